package com.prirozo.laundryvalue.responseModels;

import com.google.gson.annotations.SerializedName;
import com.prirozo.laundryvalue.models.UsageHistory;

import java.util.List;

/**
 * Usage history reply.
 */
public class UsageResponse {
    @SerializedName("usage_histories")
    private List<UsageHistory> usageHistories;

    public List<UsageHistory> getUsageHistories() {
        return usageHistories;
    }
}
