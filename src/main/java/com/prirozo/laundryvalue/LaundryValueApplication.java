package com.prirozo.laundryvalue;

import android.app.Application;

import com.prirozo.laundryvalue.config.ConfigManager;

/**
 * Loads what ConfigManager saved into AppConfig when the app starts.
 */
public class LaundryValueApplication extends Application {

    @Override
    public void onCreate() {
        super.onCreate();
        ConfigManager.init(this);
    }
}
