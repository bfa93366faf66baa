package com.prirozo.laundryvalue.responseModels;

import com.google.gson.annotations.SerializedName;

/**
 * Registration reply; its message is shown in the success dialog.
 */
public class RegisterResponse {
    @SerializedName("msg")
    private String msg;

    public String getMsg() {
        return msg;
    }
}
