/*
 * Static helpers that keep no state, so they can be called in any order: a connectivity check,
 * switching screens, reading the error message of a failed Retrofit reply, hex conversion both
 * ways, currency formatting and turning machine status codes into the text the screens show.
 */
package com.prirozo.laundryvalue.utils;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

import org.json.JSONObject;

import java.util.Locale;

import retrofit2.Response;

public class Utils {

    /**
     * True only when an active network exists and reports itself connected; with no active network
     * getActiveNetworkInfo gives null, and so the result is false.
     */
    public static boolean isNetworkAvailable(Context context) {
        ConnectivityManager cm = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo info = cm.getActiveNetworkInfo();
        return info != null && info.isConnected();
    }

    /**
     * Starts the given screen and finishes the current one.
     */
    public static void changeActivity(Activity activity, Class<?> cls) {
        activity.startActivity(new Intent(activity, cls));
        activity.finish();
    }

    /**
     * The "message" of an error reply's JSON body; "" for a successful reply or a body without one.
     */
    public static String getErrorFromResponse(Response<?> response) {
        if (response.isSuccessful()) {
            return "";
        }
        try {
            // Any failure here is caught and gives "", such as a missing error body, an unreadable
            // stream or text that is not JSON; optString also gives "" when the key is absent.
            return new JSONObject(response.errorBody().string()).optString("message");
        } catch (Exception e) {
            e.printStackTrace();
            return "";
        }
    }

    /**
     * Reads the text two characters at a time as base-16 bytes, so "0A1f" gives {0x0A, 0x1F}; an
     * odd length drops the last character, and a pair that is not hex throws
     * NumberFormatException.
     */
    public static byte[] hexStringToByteArray(String hex) {
        byte[] data = new byte[hex.length() / 2];
        for (int i = 0; i < data.length; i++) {
            data[i] = (byte) Integer.parseInt(hex.substring(2 * i, 2 * i + 2), 16);
        }
        return data;
    }

    public static String byteToHexString(byte[] data) {
        StringBuilder sb = new StringBuilder();
        for (byte b : data) {
            // A Byte formatted with %X is taken as unsigned, so (byte) -1 becomes "FF"; each byte
            // always gives two upper-case digits.
            sb.append(String.format("%02X", b));
        }
        return sb.toString();
    }

    /**
     * "$" and two decimals: "2.5" gives "$2.50". An amount that already has its "$" comes back
     * unchanged.
     */
    public static String toCurrency(String amount) {
        // Locale.US keeps a dot as the decimal mark whatever the device locale; text that is still
        // not a number once "$" is removed makes parseDouble throw NumberFormatException.
        return String.format(Locale.US, "$%.2f", Double.parseDouble(amount.replace("$", "")));
    }

    /**
     * Raw LMCStatus of a machine to the text the screens compare: 0 free, 1 running, 2 done,
     * anything else out of order.
     */
    public static String machineStatusMap(String lmcStatus) {
        // A null status throws NullPointerException from the switch instead of reaching the
        // default.
        switch (lmcStatus) {
            case "0":
                return "Available";
            case "1":
                return "In Use";
            case "2":
                return "Finished";
            default:
                return "Out of Order";
        }
    }
}
