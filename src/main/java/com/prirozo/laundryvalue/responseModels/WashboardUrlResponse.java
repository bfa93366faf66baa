package com.prirozo.laundryvalue.responseModels;

import com.google.gson.annotations.SerializedName;

/**
 * Config service reply: where the vendor's washboard and value code site are.
 */
public class WashboardUrlResponse {
    @SerializedName("washboard_url")
    private String washboardUrl;
    @SerializedName("washboard_port")
    private String washboardPort;
    @SerializedName("value_code_url")
    private String valueCodeUrl;
    @SerializedName("value_code_port")
    private String valueCodePort;

    public String getWashboardUrl() {
        return washboardUrl;
    }

    public String getWashboardPort() {
        return washboardPort;
    }

    public String getValueCodeUrl() {
        return valueCodeUrl;
    }

    public String getValueCodePort() {
        return valueCodePort;
    }
}
