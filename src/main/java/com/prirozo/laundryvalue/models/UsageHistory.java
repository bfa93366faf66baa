/*
 * Holds one usage record as Gson maps it from "app_trans_datetime" and "vend_price", with the
 * price passed through Utils.toCurrency on each read.
 */
package com.prirozo.laundryvalue.models;

import com.google.gson.annotations.SerializedName;
import com.prirozo.laundryvalue.utils.Utils;

public class UsageHistory {
    @SerializedName("app_trans_datetime")
    private final String historyDate;
    @SerializedName("vend_price")
    private final String historyMoney;

    public UsageHistory() {
        historyDate = null;
        historyMoney = null;
    }

    /**
     * Takes the price first and the date second, the reverse of the order in which the fields are
     * declared.
     */
    public UsageHistory(String money, String date) {
        historyMoney = money;
        historyDate = date;
    }

    public String getDate() {
        return historyDate;
    }

    public String getMoney() {
        return Utils.toCurrency(historyMoney);
    }
}
