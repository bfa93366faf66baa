/*
 * Holds the single status string that Gson reads from a coin collection reply's "status" field.
 */
package com.prirozo.laundryvalue.models;

import com.google.gson.annotations.SerializedName;

public class CoinCollectionResponse {
    @SerializedName("status")
    private String status;

    public String getStatus() {
        return status;
    }
}
