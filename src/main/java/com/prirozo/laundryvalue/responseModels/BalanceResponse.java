package com.prirozo.laundryvalue.responseModels;

import com.google.gson.annotations.SerializedName;

/**
 * Reply whose members the app does not read; only its status is kept.
 */
public class BalanceResponse {
    @SerializedName("status")
    private String status;
}
