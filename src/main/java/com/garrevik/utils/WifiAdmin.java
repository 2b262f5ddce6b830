/*
 * Wraps the system WifiManager for a local hotspot scheme: one device hosts an access point whose
 * name starts with a fixed prefix, and other devices find it and join with a shared password. All
 * state is static, and init must run first to fetch the manager, take a WifiInfo snapshot and
 * build the hotspot name, since almost every method dereferences the manager. Hosting goes through
 * hidden WifiManager methods called by reflection, with createPasswordInfo supplying the access
 * point settings. Joining reads the scan results that findHot starts, picks the first matching
 * SSID and adds a client config from setWifiParams. The remaining methods turn integer addresses
 * into dotted text and read the kernel ARP table.
 */
package com.garrevik.utils;

import android.content.Context;
import android.net.DhcpInfo;
import android.net.wifi.ScanResult;
import android.net.wifi.WifiConfiguration;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;
import android.os.Build;
import android.text.TextUtils;

import com.garrevik.sheji.ShejiApplication;

import java.io.BufferedReader;
import java.io.FileReader;
import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.List;

public class WifiAdmin {
    // 定义WifiManager对象
    private static WifiManager mWifiManager;
    // 定义WifiInfo对象
    private static WifiInfo mWifiInfo;
    // 扫描出的网络连接列表
    private static List<ScanResult> mWifiList;

    /**
     * Application context taken in init; the manager is fetched from it.
     */
    private static Context context;

    /**
     * Built by init as the prefix, an underscore and the device model, e.g. "JHW_ABC" for model
     * ABC. It names the access point this device hosts.
     */
    private static String hotName = null;

    /**
     * Prefix shared by hosting and joining: clients accept any network whose name starts with it.
     */
    public static String SSID = "JHW";

    /**
     * Security styles for both config builders. Any value other than 1 or 2 takes the WPA-PSK
     * branch.
     */
    public static int NO_PASSWORD = 1;

    public static int SIMPLE_PASSWORD = 2;

    //wap
    public static int WAP_PASSWORD = 3;

    /**
     * Set to WAP_PASSWORD by init and read by both genHotSpot and connectHotSpot, so host and
     * client match only when they share the same style.
     */
    public static int pass_style;

    /**
     * Shared key used both when hosting and when joining.
     */
    public static String password = "juhuiwan";

    /**
     * Full SSID of the last network joined through connectHotSpot. It stays null until a join is
     * accepted.
     */
    private static String conName;

    /**
     * All state is static; an instance adds nothing.
     */
    public WifiAdmin() {

    }

    /**
     * Order matters: the manager must exist before updateWifiInfo reads from it.
     */
    public static void init() {
        context = ShejiApplication.getAppContext();
        mWifiManager = (WifiManager) context.getSystemService(Context.WIFI_SERVICE);
        updateWifiInfo();
        hotName = SSID + "_" + getLocalHostName();
        pass_style = WAP_PASSWORD;
    }

    public static String getApState() {
        List<WifiConfiguration> wifiConfig = mWifiManager.getConfiguredNetworks();
        return wifiConfig.toString();
    }

    /**
     * Reports the cached snapshot, which changes only when updateWifiInfo runs.
     */
    public static String getWifiInfo() {
        if (mWifiInfo == null) {
            return "NULL";
        } else {
            return mWifiInfo.toString();
        }
    }

    public static void updateWifiInfo() {
        mWifiInfo = mWifiManager.getConnectionInfo();//当前连接相关的信息 
    }

    /**
     * Asks the manager directly, unlike getNetworkId, which reads the cached snapshot and gives 0
     * before any snapshot exists.
     */
    public static int getEntryNetworkId() {
        return mWifiManager.getConnectionInfo().getNetworkId();
    }

    public static int getNetworkId() {
        return (mWifiInfo == null) ? 0 : mWifiInfo.getNetworkId();
    }

    public static String getSSID() {
        return (mWifiInfo == null) ? null : mWifiInfo.getSSID();
    }

    public static String getLastSSID() {
        updateWifiInfo();
        return getSSID();
    }

    /**
     * WifiInfo reports a UTF-8 SSID wrapped in double quotes, so the quotes are stripped first.
     * For example, "\"JHW_ABC\"" becomes JHW_ABC, which matches the prefix.
     */
    public static boolean isConnectedOnHot() {
        String ssid = getLastSSID();
        if (!TextUtils.isEmpty(ssid)) {
            ssid = ssid.replaceAll("\"", "");
            if (ssid.startsWith(SSID)) {
                return true;
            }
        }
        return false;
    }

    public static int getWifiIPAddress() {
        return (mWifiInfo == null) ? 0 : mWifiInfo.getIpAddress();
    }

    /**
     * DhcpInfo stores the first octet in the low byte, so bytes are read from the bottom up;
     * 0x0101A8C0 gives 192.168.1.1. Masking with 0xFF drops the sign bits that the right shift
     * brings in.
     */
    public static String getHotSpotIPAddress() {
        DhcpInfo info = mWifiManager.getDhcpInfo();
        int ipAdress = info.serverAddress;
        return (ipAdress & 0xFF) + "." + (ipAdress >> 8 & 0xFF) + "." + (ipAdress >> 16 & 0xFF) + "." + (ipAdress >> 24 & 0xFF);
    }

    /**
     * Same byte order as above, but for this device's own address from DHCP.
     */
    public static String getConnectedIp() {
        int ipAdress = mWifiManager.getDhcpInfo().ipAddress;
        return (ipAdress & 0xFF) + "." + (ipAdress >> 8 & 0xFF) + "." + (ipAdress >> 16 & 0xFF) + "." + (ipAdress >> 24 & 0xFF);
    }

    public static void closeWifi() {
        if (mWifiManager.isWifiEnabled())
            mWifiManager.setWifiEnabled(false);
    }

    public static void openWifi() {
        if (!mWifiManager.isWifiEnabled())
            mWifiManager.setWifiEnabled(true);
    }

    public static boolean isWifiEnabled() {
        return mWifiManager.isWifiEnabled();
    }

    /**
     * Builds the settings for the access point this device hosts. The SSID and key are plain text
     * here, whereas setWifiParams wraps them in double quotes for the joining side.
     */
    public static WifiConfiguration createPasswordInfo(int style) {
        WifiConfiguration config = new WifiConfiguration();
        config.allowedAuthAlgorithms.clear();
        config.allowedGroupCiphers.clear();
        config.allowedKeyManagement.clear();
        config.allowedPairwiseCiphers.clear();
        config.allowedProtocols.clear();
        config.SSID = hotName;
        if (style == NO_PASSWORD) {
            config.wepKeys[0] = "";
            config.allowedKeyManagement.set(WifiConfiguration.KeyMgmt.NONE);
            config.wepTxKeyIndex = 0;
            config.priority = 0;
        } else if (style == SIMPLE_PASSWORD) {
            // Unlike the client-side config for the same style, this branch hides the SSID.
            config.hiddenSSID = true;
            config.wepKeys[0] = password;
            config.allowedAuthAlgorithms.set(WifiConfiguration.AuthAlgorithm.SHARED);
            config.allowedGroupCiphers.set(WifiConfiguration.GroupCipher.CCMP);
            config.allowedGroupCiphers.set(WifiConfiguration.GroupCipher.TKIP);
            config.allowedGroupCiphers.set(WifiConfiguration.GroupCipher.WEP40);
            config.allowedGroupCiphers.set(WifiConfiguration.GroupCipher.WEP104);
            config.allowedKeyManagement.set(WifiConfiguration.KeyMgmt.NONE);
            config.wepTxKeyIndex = 0;
        } else {
            // Default branch, the one init selects: WPA-PSK allowing TKIP and CCMP.
            config.preSharedKey = password;
            config.hiddenSSID = false;

            config.allowedAuthAlgorithms.set(WifiConfiguration.AuthAlgorithm.OPEN);
            config.allowedGroupCiphers.set(WifiConfiguration.GroupCipher.TKIP);
            config.allowedKeyManagement.set(WifiConfiguration.KeyMgmt.WPA_PSK);
            config.allowedPairwiseCiphers.set(WifiConfiguration.PairwiseCipher.TKIP);
            config.allowedGroupCiphers.set(WifiConfiguration.GroupCipher.CCMP);
            config.allowedPairwiseCiphers.set(WifiConfiguration.PairwiseCipher.CCMP);
            config.status = WifiConfiguration.Status.ENABLED;
        }
        return config;
    }

    /**
     * flag goes through Boolean.parseBoolean, so only "true" in any letter case turns the hotspot
     * on; null or any other text turns it off. Any reflection failure, including a missing method,
     * is swallowed and gives false.
     */
    public static boolean genHotSpot(String flag) {

        JLog.d("call actionHotSpot");
        boolean isApEnabled = false;

        Method method;
        WifiConfiguration config = createPasswordInfo(pass_style);
        try {
            method = mWifiManager.getClass().getMethod("setWifiApEnabled", WifiConfiguration.class, boolean.class);
            JLog.d("Boolean.parseBoolean(flag):" + Boolean.parseBoolean(flag));
            isApEnabled = (Boolean) method.invoke(mWifiManager, config, Boolean.parseBoolean(flag));

        } catch (Exception e) {
        }
        return isApEnabled;
    }

    /**
     * Reads the results of the last scan, so findHot must have run and finished before new
     * hotspots appear. The first SSID starting with the prefix wins, and each call that finds a
     * match adds a network config. conName is set only when enableNetwork reports success.
     */
    public static boolean connectHotSpot() {
        boolean isConn = false;
        mWifiList = mWifiManager.getScanResults();
        String name = null;
        if (mWifiList != null && mWifiList.size() > 0) {
            for (int i = 0; i < mWifiList.size(); i++) {
                ScanResult result = mWifiList.get(i);
                if (result.SSID.startsWith(SSID)) {
                    name = result.SSID;
                    break;
                }
            }
            if (name != null) {
                WifiConfiguration wifiConfig = setWifiParams(name, pass_style);
                int wcgID = mWifiManager.addNetwork(wifiConfig);
                isConn = mWifiManager.enableNetwork(wcgID, true);
                if (isConn) {
                    conName = name;
                }
            }
        }
        return isConn;
    }

    /**
     * Client-side twin of createPasswordInfo. The SSID and keys are wrapped in double quotes, so
     * name JHW_ABC becomes "\"JHW_ABC\"", and the SSID is never hidden.
     */
    private static WifiConfiguration setWifiParams(String name, int style) {

        WifiConfiguration apConfig = new WifiConfiguration();
        apConfig.allowedAuthAlgorithms.clear();
        apConfig.allowedGroupCiphers.clear();
        apConfig.allowedKeyManagement.clear();
        apConfig.allowedPairwiseCiphers.clear();
        apConfig.allowedProtocols.clear();
        apConfig.SSID = "\"" + name + "\"";
        if (style == NO_PASSWORD) {
            apConfig.priority = 0;
            apConfig.wepKeys[0] = "\"\"";
            apConfig.allowedKeyManagement.set(WifiConfiguration.KeyMgmt.NONE);
            apConfig.wepTxKeyIndex = 0;
        } else if (style == SIMPLE_PASSWORD) {
            apConfig.hiddenSSID = false;
            apConfig.wepKeys[0] = "\"" + password + "\"";
            apConfig.allowedAuthAlgorithms.set(WifiConfiguration.AuthAlgorithm.SHARED);
            apConfig.allowedGroupCiphers.set(WifiConfiguration.GroupCipher.CCMP);
            apConfig.allowedGroupCiphers.set(WifiConfiguration.GroupCipher.TKIP);
            apConfig.allowedGroupCiphers.set(WifiConfiguration.GroupCipher.WEP40);
            apConfig.allowedGroupCiphers.set(WifiConfiguration.GroupCipher.WEP104);
            apConfig.allowedKeyManagement.set(WifiConfiguration.KeyMgmt.NONE);
            apConfig.wepTxKeyIndex = 0;
        } else {
            apConfig.preSharedKey = "\"" + password + "\"";
            apConfig.hiddenSSID = false;
            apConfig.allowedAuthAlgorithms.set(WifiConfiguration.AuthAlgorithm.OPEN);
            apConfig.allowedGroupCiphers.set(WifiConfiguration.GroupCipher.TKIP);
            apConfig.allowedKeyManagement.set(WifiConfiguration.KeyMgmt.WPA_PSK);
            apConfig.allowedPairwiseCiphers.set(WifiConfiguration.PairwiseCipher.TKIP);
            apConfig.allowedGroupCiphers.set(WifiConfiguration.GroupCipher.CCMP);
            apConfig.allowedPairwiseCiphers.set(WifiConfiguration.PairwiseCipher.CCMP);
            apConfig.status = WifiConfiguration.Status.ENABLED;
        }
        return apConfig;
    }

    /**
     * Reads the kernel ARP table and returns the first field of every line that has at least four
     * space-separated columns. An unreadable file gives an empty list, and a read error returns
     * whatever was gathered so far.
     */
    public static ArrayList<String> getConnectedHotIPs() {
        ArrayList<String> connectedIP = new ArrayList<String>();
        BufferedReader bufferedReader;
        try {
            bufferedReader = new BufferedReader(new FileReader("/proc/net/arp"));
        } catch (Exception e) {

            return connectedIP;
        }
        String line;
        try {
            while ((line = bufferedReader.readLine()) != null) {
                // Columns are padded with runs of spaces, hence the " +" pattern.
                String[] splitted = line.split(" +");
                if (splitted != null && splitted.length >= 4) {
                    String ip = splitted[0];
                    connectedIP.add(ip);

                }
            }

            if (bufferedReader != null) {
                bufferedReader.close();
            }
        } catch (Exception e) {

        }

        return connectedIP;
    }

    /**
     * Calls the hidden getWifiApState by reflection and unboxes its Integer result.
     */
    public static int getWifiApState() {
        // Defaults to WIFI_AP_STATE_FAILED when the reflective call fails.
        int state = WIFI_AP_STATE_FAILED;
        try {
            Method method = mWifiManager.getClass().getMethod(
                    "getWifiApState");

            state = (Integer) method.invoke(mWifiManager);

        } catch (Exception e) {
        }
        return state;
    }

    // Hotspot states as returned by getWifiApState()
    public static final int WIFI_AP_STATE_DISABLING = 10;
    public static final int WIFI_AP_STATE_DISABLED = 11;
    public static final int WIFI_AP_STATE_ENABLING = 12;
    public static final int WIFI_AP_STATE_ENABLED = 13;
    public static final int WIFI_AP_STATE_FAILED = 14;

    /**
     * Only the fully enabled state counts; enabling, disabling and the failure default all give
     * false.
     */
    public static boolean isApEnabled() {
        int state = getWifiApState();

        if (WIFI_AP_STATE_ENABLED == state) {
            return true;
        }
        return false;
    }

    public static String getHotName() {
        return hotName;
    }

    public static String getConName() {
        return conName;
    }

    private static String getLocalHostName() {
        return Build.MODEL;
    }

    public static WifiManager getWifiManager() {
        return mWifiManager;
    }

    public static int getWifiState() {
        return mWifiManager.getWifiState();
    }

    /**
     * A scan is requested only when Wi-Fi is fully on. True means the request was accepted; the
     * results arrive later for connectHotSpot to read.
     */
    public static boolean findHot() {
        if (getWifiState() == WifiManager.WIFI_STATE_ENABLED) {

            return getWifiManager().startScan();
        }

        return false;
    }

    /**
     * Only the fully disabled state counts, so a radio that is switching or in an unknown state is
     * not reported as closed.
     */
    public static boolean isWifiClosed() {
        return getWifiState() == WifiManager.WIFI_STATE_DISABLED;
    }

    public static String getLocalIpAddress() {

        updateWifiInfo();
        int inetAddress = mWifiInfo.getIpAddress();
        String ip = intToIp(inetAddress);
        if (TextUtils.isEmpty(ip)) {
            ip = "127.0.0.1";
        }
        return ip;
    }

    /**
     * Uses the same low-byte-first order as the DHCP conversions; e.g. 0x6401A8C0 gives
     * 192.168.1.100.
     */
    private static String intToIp(int i) {
        return (i & 0xFF) + "." + ((i >> 8) & 0xFF) + "." + ((i >> 16) & 0xFF)
                + "." + (0xFF & (i >> 24));
    }

    public static boolean isWifiOpened() {
        String ip = getLocalIpAddress();
        if (ip.equals("0.0.0.0") || ip.equals("127.0.0.1")) {
            return false;
        }

        return true;
    }
}
