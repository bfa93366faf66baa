package com.prirozo.laundryvalue.responseModels;

import com.google.gson.annotations.SerializedName;

/**
 * Sign-in reply: the user's account and session token.
 */
public class SigninResponse {
    @SerializedName("user_id")
    private String userId;
    @SerializedName("account_no")
    private String accountNo;
    @SerializedName("account_balance")
    private String accountBalance;
    @SerializedName("token")
    private String token;
    @SerializedName("card_no")
    private String cardNo;
    @SerializedName("card_balance")
    private String cardBalance;

    public String getUserId() {
        return userId;
    }

    public String getAccountNo() {
        return accountNo;
    }

    public String getAccountBalance() {
        return accountBalance;
    }

    public String getToken() {
        return token;
    }

    public String getCardNo() {
        return cardNo;
    }

    public String getCardBalance() {
        return cardBalance;
    }
}
