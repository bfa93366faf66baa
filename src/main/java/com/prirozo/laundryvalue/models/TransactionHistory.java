/*
 * Holds one card transaction as Gson maps it from "datetime", "amount" and "card_type". The date
 * is returned as stored. The amount passes through Utils.toCurrency on each read, and the card
 * code is expanded to a card name on each read.
 */
package com.prirozo.laundryvalue.models;

import com.google.gson.annotations.SerializedName;
import com.prirozo.laundryvalue.utils.Utils;

public class TransactionHistory {
    @SerializedName("datetime")
    private final String historyDate;
    @SerializedName("amount")
    private final String historyMoney;
    @SerializedName("card_type")
    private final String historyCard;

    public TransactionHistory() {
        historyDate = null;
        historyMoney = null;
        historyCard = null;
    }

    public TransactionHistory(String date, String money, String card) {
        this.historyDate = date;
        this.historyMoney = money;
        this.historyCard = card;
    }

    public String getDate() {
        return historyDate;
    }

    public String getMoney() {
        return Utils.toCurrency(historyMoney);
    }

    public String getCard() {
        return getCardType(historyCard);
    }

    /**
     * Maps short card codes to names, with two spellings each for VISA ("V", "VI") and MASTER
     * ("M", "MC"). Any other code falls through the switch and is returned unchanged, e.g. "Z"
     * stays "Z". A null code makes the string switch throw NullPointerException, so getCard throws
     * for a record without card_type.
     */
    private String getCardType(String card) {
        switch (card) {
            case "V":
            case "VI":
                card = "VISA";
                break;
            case "M":
            case "MC":
                card = "MASTER";
                break;
            case "R":
                card = "DISCOVER";
                break;
            case "X":
                card = "AMEX";
                break;
            case "J":
                card = "JCB";
                break;
            case "I":
                card = "DINERS";
                break;
            case "D":
                card = "DEBIT";
                break;
            case "A":
                card = "ATM";
                break;
            case "G":
                card = "GIFTCARD";
                break;
            case "E":
                card = "EBT CARD";
                break;
        }
        return card;
    }
}
