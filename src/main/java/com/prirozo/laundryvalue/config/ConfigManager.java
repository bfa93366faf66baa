package com.prirozo.laundryvalue.config;

import android.content.Context;
import android.content.SharedPreferences;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.prirozo.laundryvalue.responseModels.LocationResponse;

import java.util.ArrayList;
import java.util.List;

/**
 * Keeps AppConfig in the app's SharedPreferences. init loads what was saved at the last run, and
 * each save method writes the AppConfig values of its group.
 */
public class ConfigManager {

    private static SharedPreferences sharedPref;

    public static void init(Context context) {
        sharedPref = context.getSharedPreferences("com.ubix.prirozo.PREFERENCE_FILE_KEY", Context.MODE_PRIVATE);

        AppConfig.SRC = sharedPref.getString("SRC", "");
        AppConfig.VENDOR_ID = sharedPref.getString("VENDOR_ID", "");
        AppConfig.WASHBOARD_URL = sharedPref.getString("WASHBOARD_URL", "");
        AppConfig.WASHBOARD_KEY = sharedPref.getString("WASHBOARD_KEY", "");
        AppConfig.VALUE_URL = sharedPref.getString("VALUE_URL", "");
        AppConfig.API_STATUS = sharedPref.getString("API_STATUS", "");

        AppConfig.LOCATION_NAME = sharedPref.getString("LOCATION_NAME", "");
        AppConfig.SITE_CODE = sharedPref.getString("SITE_CODE", "");
        AppConfig.ZIPCODE = sharedPref.getString("ZIPCODE", "");
        AppConfig.DEVICE_TYPE = sharedPref.getString("DEVICE_TYPE", "");
        AppConfig.MACHINE_METHOD = sharedPref.getString("MACHINE_METHOD", "");
        AppConfig.LOCATION_CODE = sharedPref.getString("LOCATION_CODE", "");
        AppConfig.BT_CAPABILITY = sharedPref.getString("BT_CAPABILITY", "");
        AppConfig.MOBIL_CAPABILITY = sharedPref.getString("MOBIL_CAPABILITY", "");

        AppConfig.USER_ID = sharedPref.getString("USER_ID", "");
        AppConfig.ACNT_NO = sharedPref.getString("ACNT_NO", "");
        AppConfig.ACNT_BALANCE = sharedPref.getString("ACNT_BALANCE", "");
        AppConfig.USER_TOKEN = sharedPref.getString("USER_TOKEN", "");
        AppConfig.USER_NAME = sharedPref.getString("USER_NAME", "");
        AppConfig.PWD = sharedPref.getString("PWD", "");
        AppConfig.CARD_NO = sharedPref.getString("CARD_NO", "");
        AppConfig.CARD_BALANCE = sharedPref.getString("CARD_BALANCE", "");
    }

    public static void saveSrc(String src) {
        AppConfig.SRC = src;
        sharedPref.edit().putString("SRC", src).apply();
    }

    public static void removeSrc() {
        AppConfig.SRC = "";
        sharedPref.edit().remove("SRC").apply();
    }

    /**
     * Also sets AppConfig.VENDOR_ID, which ConfigApiModule reads for the next request.
     */
    public static void saveVendorId(String vendorId) {
        AppConfig.VENDOR_ID = vendorId;
        sharedPref.edit().putString("VENDOR_ID", vendorId).apply();
    }

    public static void saveWashboardConfig() {
        sharedPref.edit()
                .putString("WASHBOARD_URL", AppConfig.WASHBOARD_URL)
                .putString("WASHBOARD_KEY", AppConfig.WASHBOARD_KEY)
                .putString("VALUE_URL", AppConfig.VALUE_URL)
                .apply();
    }

    public static void saveIsNewApi(String apiStatus) {
        sharedPref.edit().putString("API_STATUS", apiStatus).apply();
    }

    public static void saveLocationInfo() {
        sharedPref.edit()
                .putString("LOCATION_NAME", AppConfig.LOCATION_NAME)
                .putString("SITE_CODE", AppConfig.SITE_CODE)
                .putString("ZIPCODE", AppConfig.ZIPCODE)
                .putString("DEVICE_TYPE", AppConfig.DEVICE_TYPE)
                .putString("MACHINE_METHOD", AppConfig.MACHINE_METHOD)
                .putString("LOCATION_CODE", AppConfig.LOCATION_CODE)
                .putString("BT_CAPABILITY", AppConfig.BT_CAPABILITY)
                .putString("MOBIL_CAPABILITY", AppConfig.MOBIL_CAPABILITY)
                .apply();
    }

    public static void saveRoomList(List<LocationResponse.Room> roomList) {
        sharedPref.edit().putString("ROOM_LIST", new Gson().toJson(roomList)).apply();
    }

    /**
     * The saved room list; empty when none was saved.
     */
    public static List<LocationResponse.Room> getRoomList() {
        List<LocationResponse.Room> roomList = new Gson().fromJson(sharedPref.getString("ROOM_LIST", ""),
                new TypeToken<List<LocationResponse.Room>>() {}.getType());
        return roomList == null ? new ArrayList<LocationResponse.Room>() : roomList;
    }

    public static void saveNoRooms(String noRooms) {
        sharedPref.edit().putString("NO_ROOMS", noRooms).apply();
    }

    public static void saveUserInfo() {
        sharedPref.edit()
                .putString("USER_ID", AppConfig.USER_ID)
                .putString("ACNT_NO", AppConfig.ACNT_NO)
                .putString("ACNT_BALANCE", AppConfig.ACNT_BALANCE)
                .putString("USER_TOKEN", AppConfig.USER_TOKEN)
                .putString("USER_NAME", AppConfig.USER_NAME)
                .putString("PWD", AppConfig.PWD)
                .putString("CARD_NO", AppConfig.CARD_NO)
                .putString("CARD_BALANCE", AppConfig.CARD_BALANCE)
                .apply();
    }
}
