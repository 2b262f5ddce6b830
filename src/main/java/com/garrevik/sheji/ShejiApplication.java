package com.garrevik.sheji;

import android.app.Application;
import android.content.Context;

import com.garrevik.utils.TCFileUtils;
import com.garrevik.utils.WifiAdmin;

/**
 * Keeps the application context for the utils, then sets TCFileUtils and WifiAdmin going.
 */
public class ShejiApplication extends Application {
    private static Context appContext;

    @Override
    public void onCreate() {
        super.onCreate();
        // Set before the utils start; getAppContext returns null until onCreate has run this line.
        appContext = this;
        TCFileUtils.init(this);
        WifiAdmin.init();
    }

    public static Context getAppContext() {
        return appContext;
    }
}
