package com.prirozo.laundryvalue.responseModels;

import com.google.gson.annotations.SerializedName;
import com.prirozo.laundryvalue.models.TransactionHistory;

import java.util.List;

/**
 * Refill history reply.
 */
public class TransactionResponse {
    @SerializedName("transactions")
    private List<TransactionHistory> transactions;

    public List<TransactionHistory> getTransactions() {
        return transactions;
    }
}
