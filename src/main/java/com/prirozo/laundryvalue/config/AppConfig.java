package com.prirozo.laundryvalue.config;

/**
 * Values shared by every screen. Each starts as "" so the code can test them with "".equals;
 * ConfigManager saves them and loads them again at start.
 */
public class AppConfig {

    /**
     * Base URL of the vendor configuration service: System property config.url, so a run or test
     * can point it at this machine.
     */
    public static String CONFIG_URL = System.getProperty("config.url", "https://config.vendor.example:7005/api/vendors/");

    // Location code and the washboard configuration it leads to
    public static String SRC = "";
    public static String VENDOR_ID = "";
    public static String WASHBOARD_KEY = "";
    public static String WASHBOARD_URL = "";
    public static String VALUE_URL = "";
    public static String API_STATUS = "";

    // Location
    public static String LOCATION_NAME = "";
    public static String SITE_CODE = "";
    public static String ZIPCODE = "";
    public static String DEVICE_TYPE = "";
    public static String MACHINE_METHOD = "";
    public static String LOCATION_CODE = "";
    public static String BT_CAPABILITY = "";
    public static String MOBIL_CAPABILITY = "";

    // User
    public static String USER_ID = "";
    public static String ACNT_NO = "";
    public static String ACNT_BALANCE = "";
    public static String USER_TOKEN = "";
    public static String USER_NAME = "";
    public static String PWD = "";
    public static String CARD_NO = "";
    public static String CARD_BALANCE = "";
    public static String DEVICE_UUID = "";
    public static String TOKEN_LIST = "";
}
