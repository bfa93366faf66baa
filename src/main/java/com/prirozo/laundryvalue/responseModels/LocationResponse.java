package com.prirozo.laundryvalue.responseModels;

import com.google.gson.annotations.SerializedName;

import java.util.List;

/**
 * Location of an SRC code, with its capabilities and rooms.
 */
public class LocationResponse {
    @SerializedName("location_name")
    private String locationName;
    @SerializedName("sitecode")
    private String siteCode;
    @SerializedName("zipcode")
    private String zipCode;
    @SerializedName("device_type")
    private String deviceType;
    @SerializedName("method")
    private String method;
    @SerializedName("uln")
    private String uln;
    @SerializedName("bt_capability")
    private String btCapability;
    @SerializedName("mobil_capability")
    private String mobilCapability;
    @SerializedName("rooms")
    private List<Room> rooms;

    public String getLocationName() {
        return locationName;
    }

    public String getSiteCode() {
        return siteCode;
    }

    public String getZipCode() {
        return zipCode;
    }

    public String getDeviceType() {
        return deviceType;
    }

    public String getMethod() {
        return method;
    }

    public String getUln() {
        return uln;
    }

    public String getBtCapability() {
        return btCapability;
    }

    public String getMobilCapability() {
        return mobilCapability;
    }

    public List<Room> getRooms() {
        return rooms;
    }

    /**
     * A room of the location: the same thing as models.Room.
     */
    public static class Room extends com.prirozo.laundryvalue.models.Room {
    }
}
