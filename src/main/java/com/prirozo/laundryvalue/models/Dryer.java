/*
 * Represents one dryer as Gson maps it from JSON, with the label from "LabelID" and the status
 * from "LMCStatus"; the no-argument constructor leaves both null.
 */
package com.prirozo.laundryvalue.models;

import com.google.gson.annotations.SerializedName;

public class Dryer {
    @SerializedName("LabelID")
    String dryerName;
    @SerializedName("LMCStatus")
    String dryerStatus;

    public Dryer() {
        dryerName = null;
        dryerStatus = null;
    }

    public Dryer(String name, String status) {
        this.dryerName = name;
        this.dryerStatus = status;
    }

    public String getDryerName() {
        return dryerName;
    }

    public String getDryerStatus() {
        return dryerStatus;
    }
}
