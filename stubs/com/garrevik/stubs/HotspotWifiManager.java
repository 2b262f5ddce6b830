package com.garrevik.stubs;

import android.content.Context;
import android.net.wifi.IWifiManager;
import android.net.wifi.WifiConfiguration;
import android.net.wifi.WifiManager;
import android.os.Looper;

import com.garrevik.utils.WifiAdmin;

import org.robolectric.util.ReflectionHelpers;

/**
 * Stand-in for a device whose WifiManager still has the hotspot API (setWifiApEnabled and
 * getWifiApState), which the SDK 35 platform lacks. Everything else goes through the platform's
 * own manager and Robolectric's ShadowWifiManager.
 */
public class HotspotWifiManager extends WifiManager {
    private WifiConfiguration apConfig;
    private int apState = WifiAdmin.WIFI_AP_STATE_DISABLED;

    public HotspotWifiManager(Context context, WifiManager platformWifiManager) {
        super(context, (IWifiManager) ReflectionHelpers.getField(platformWifiManager, "mService"),
                Looper.getMainLooper());
    }

    public boolean setWifiApEnabled(WifiConfiguration config, boolean enabled) {
        apConfig = config;
        // State switches at once and the call always returns true here; the platform's hotspot
        // passes through enabling or disabling states and can fail.
        apState = enabled ? WifiAdmin.WIFI_AP_STATE_ENABLED : WifiAdmin.WIFI_AP_STATE_DISABLED;
        return true;
    }

    @Override
    public int getWifiApState() {
        return apState;
    }

    public WifiConfiguration getApConfig() {
        return apConfig;
    }
}
