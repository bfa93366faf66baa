package com.prirozo.laundryvalue.modules;

import java.util.concurrent.TimeUnit;

import okhttp3.OkHttpClient;
import retrofit2.Retrofit;
import retrofit2.converter.gson.GsonConverterFactory;

/**
 * Builds the Retrofit clients of the modules. An empty URL (no washboard configured yet) gives
 * null; WbApiModule.initRetrofit builds the clients again once the URL is known.
 */
public class RetrofitModule {

    public static Retrofit getRetrofitModule(String url) {
        return build(url, new OkHttpClient());
    }

    public static Retrofit getRetrofitModuleWith15sTimeout(String url) {
        return build(url, withTimeout(15));
    }

    public static Retrofit getRetrofitModuleWith7sTimeout(String url) {
        return build(url, withTimeout(7));
    }

    private static OkHttpClient withTimeout(int seconds) {
        return new OkHttpClient.Builder()
                .connectTimeout(seconds, TimeUnit.SECONDS)
                .readTimeout(seconds, TimeUnit.SECONDS)
                .writeTimeout(seconds, TimeUnit.SECONDS)
                .build();
    }

    private static Retrofit build(String url, OkHttpClient client) {
        if ("".equals(url)) {
            return null;
        }
        return new Retrofit.Builder()
                .baseUrl(url)
                .client(client)
                .addConverterFactory(GsonConverterFactory.create())
                .build();
    }
}
