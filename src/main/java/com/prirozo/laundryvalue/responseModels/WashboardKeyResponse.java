package com.prirozo.laundryvalue.responseModels;

import com.google.gson.annotations.SerializedName;

/**
 * Config service reply: the vendor's washboard API key.
 */
public class WashboardKeyResponse {
    @SerializedName("washboard_api_key")
    private String washboardApiKey;

    public String getWashboardApiKey() {
        return washboardApiKey;
    }
}
