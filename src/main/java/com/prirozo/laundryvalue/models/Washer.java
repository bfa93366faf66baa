/*
 * Represents one washer as Gson maps it from JSON, with the label from "LabelID" and the status
 * from "LMCStatus"; the no-argument constructor leaves both null.
 */
package com.prirozo.laundryvalue.models;

import com.google.gson.annotations.SerializedName;

public class Washer {
    @SerializedName("LabelID")
    String washerName;
    @SerializedName("LMCStatus")
    String washerStatus;

    public Washer() {
        washerName = null;
        washerStatus = null;
    }

    public Washer(String name, String status) {
        this.washerStatus = status;
        this.washerName = name;
    }

    public String getWasherName() {
        return washerName;
    }

    public String getWasherStatus() {
        return washerStatus;
    }
}
