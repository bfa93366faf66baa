package com.prirozo.laundryvalue.responseModels;

import com.google.gson.annotations.SerializedName;

/**
 * Config service reply: the vendor that serves an SRC code.
 */
public class VendorIdResponse {
    @SerializedName("vendor_id")
    private String vendorId;

    public String getVendorId() {
        return vendorId;
    }
}
