/*
 * Sends the configuration requests for vendor id, washboard key and washboard URLs through one
 * Retrofit client built from AppConfig.CONFIG_URL. The client sits in a static field that the
 * private constructor sets once, during class initialization, which the first call to any static
 * method here triggers. Each method enqueues its call asynchronously and hands the result to the
 * caller's callback. The key and URL requests send whatever AppConfig.VENDOR_ID holds at call
 * time.
 */
package com.prirozo.laundryvalue.modules;

import android.util.Log;

import com.prirozo.laundryvalue.config.AppConfig;
import com.prirozo.laundryvalue.interfaces.ApiInterface;
import com.prirozo.laundryvalue.responseModels.VendorIdResponse;
import com.prirozo.laundryvalue.responseModels.WashboardKeyResponse;
import com.prirozo.laundryvalue.responseModels.WashboardUrlResponse;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Retrofit;

public class ConfigApiModule {

    /**
     * Declared before retrofit and created eagerly, so the constructor assigns retrofit during
     * class initialization; retrofit has no initializer of its own, so that assignment is not
     * overwritten afterwards.
     */
    private static ConfigApiModule configApiModule = new ConfigApiModule();
    private static Retrofit retrofit;

    private ConfigApiModule() {
        retrofit = RetrofitModule.getRetrofitModule(AppConfig.CONFIG_URL);
    }

    public static ConfigApiModule getInstance() {
        return configApiModule;
    }

    public static void getVendorId(Callback<VendorIdResponse> vendorIdCallback) {
        Log.d("Retrofit", "Getting vendor id...");
        Call<VendorIdResponse> vendorIdCall = retrofit.create(ApiInterface.class).getVendorId(AppConfig.SRC);
        vendorIdCall.enqueue(vendorIdCallback);
    }

    public static void getWashboardKey(Callback<WashboardKeyResponse> washboardKeyCallback) {
        Log.d("Retrofit", "Getting washboard key...");
        Call<WashboardKeyResponse> washboardKeyCall = retrofit.create(ApiInterface.class).getWashboardKey(AppConfig.VENDOR_ID);
        washboardKeyCall.enqueue(washboardKeyCallback);
    }

    public static void getWashboardUrls(Callback<WashboardUrlResponse> wahshboardUrlCallback) {
        Log.d("Retrofit", "Getting washboard urls...");
        Call<WashboardUrlResponse> washboardUrlCall = retrofit.create(ApiInterface.class).getWashboardUrls(AppConfig.VENDOR_ID);
        washboardUrlCall.enqueue(wahshboardUrlCallback);
    }
}
