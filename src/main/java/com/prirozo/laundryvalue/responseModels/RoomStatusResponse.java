package com.prirozo.laundryvalue.responseModels;

import com.google.gson.annotations.SerializedName;
import com.prirozo.laundryvalue.models.Dryer;
import com.prirozo.laundryvalue.models.Washer;

import java.util.List;

/**
 * Status of one room's machines.
 */
public class RoomStatusResponse {
    @SerializedName("status")
    private String status;
    @SerializedName("dryers")
    private List<Dryer> dryers;
    @SerializedName("washers")
    private List<Washer> wahsers;

    public String getStatus() {
        return status;
    }

    public List<Dryer> getDryers() {
        return dryers;
    }

    public List<Washer> getWahsers() {
        return wahsers;
    }
}
