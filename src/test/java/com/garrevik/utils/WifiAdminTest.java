/*
 * Drives the static WifiAdmin helpers through Robolectric's ShadowWifiManager. The tests switch
 * wifi, host a hotspot through a HotspotWifiManager installed as the wifi service, join the first
 * scanned network whose SSID starts with JHW_, and read addresses and ids from the current
 * connection and DHCP data. Each test sets up state on the shadow first and then reads it back
 * through WifiAdmin.
 */
package com.garrevik.utils;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Context;
import android.net.DhcpInfo;
import android.net.wifi.ScanResult;
import android.net.wifi.WifiConfiguration;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;
import android.os.Build;

import com.garrevik.stubs.HotspotWifiManager;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowWifiInfo;

import java.net.InetAddress;
import java.util.Arrays;
import java.util.Collections;

@RunWith(RobolectricTestRunner.class)
public class WifiAdminTest {

    /**
     * This is the manager WifiAdmin holds, so changes made through its shadow are what WifiAdmin
     * sees.
     */
    private final WifiManager wifi = WifiAdmin.getWifiManager();

    private static ScanResult scan(String ssid) {
        ScanResult result = new ScanResult();
        result.SSID = ssid;
        return result;
    }

    private static WifiInfo connection(String ssid) {
        WifiInfo info = ShadowWifiInfo.newInstance();
        shadowOf(info).setSSID(ssid);
        return info;
    }

    @Test
    public void switchTurnsWifiOnAndOffAndScansOnlyWhileOn() {
        WifiAdmin.closeWifi();
        assertTrue(WifiAdmin.isWifiClosed());
        assertFalse(WifiAdmin.isWifiEnabled());
        // With wifi closed findHot reports false; once wifi is opened it reports true.
        assertFalse(WifiAdmin.findHot());

        WifiAdmin.openWifi();
        assertTrue(WifiAdmin.isWifiEnabled());
        assertEquals(WifiManager.WIFI_STATE_ENABLED, WifiAdmin.getWifiState());
        assertFalse(WifiAdmin.isWifiClosed());
        assertTrue(WifiAdmin.findHot());
    }

    @Test
    public void hostingTurnsTheHotspotOnAndOff() {
        // The unmodified platform manager has no hotspot API, so hosting fails until the service
        // is replaced below.
        assertFalse(WifiAdmin.genHotSpot("true"));
        assertFalse(WifiAdmin.isApEnabled());

        Application app = RuntimeEnvironment.getApplication();
        HotspotWifiManager device = new HotspotWifiManager(app, wifi);
        shadowOf(app).setSystemService(Context.WIFI_SERVICE, device);
        // init runs again after the swap; the assertions that follow expect WifiAdmin to use the
        // new manager.
        WifiAdmin.init();

        assertTrue(WifiAdmin.genHotSpot("true"));
        WifiConfiguration config = device.getApConfig();
        // The hotspot config carries its SSID and key unquoted, unlike the client config checked
        // in the next test.
        assertEquals("JHW_" + Build.MODEL, config.SSID);
        assertEquals("juhuiwan", config.preSharedKey);
        assertTrue(config.allowedKeyManagement.get(WifiConfiguration.KeyMgmt.WPA_PSK));
        assertTrue(WifiAdmin.isApEnabled());

        assertTrue(WifiAdmin.genHotSpot("false"));
        assertEquals(WifiAdmin.WIFI_AP_STATE_DISABLED, WifiAdmin.getWifiApState());
        assertFalse(WifiAdmin.isApEnabled());
    }

    @Test
    public void joiningPicksTheFirstJhwNetwork() {
        shadowOf(wifi).setScanResults(Arrays.asList(scan("Home"), scan("JHW_first"), scan("JHW_second")));
        // Home is skipped, and JHW_first wins over JHW_second because it comes first in the scan
        // list.
        assertTrue(WifiAdmin.connectHotSpot());
        assertEquals("JHW_first", WifiAdmin.getConName());
        WifiConfiguration added = wifi.getConfiguredNetworks().get(0);
        // The added client network has its SSID and key wrapped in double quotes.
        assertEquals("\"JHW_first\"", added.SSID);
        assertEquals("\"juhuiwan\"", added.preSharedKey);
        assertTrue(added.allowedKeyManagement.get(WifiConfiguration.KeyMgmt.WPA_PSK));
        assertTrue(WifiAdmin.getApState().contains("JHW_first"));

        shadowOf(wifi).setScanResults(Collections.singletonList(scan("Home")));
        // With no JHW_ network in range, connectHotSpot fails and the previous name is kept.
        assertFalse(WifiAdmin.connectHotSpot());
        assertEquals("JHW_first", WifiAdmin.getConName());

        shadowOf(wifi).setConnectionInfo(connection("JHW_first"));
        assertTrue(WifiAdmin.isConnectedOnHot());
        shadowOf(wifi).setConnectionInfo(connection("Home"));
        assertFalse(WifiAdmin.isConnectedOnHot());
    }

    @Test
    public void connectionInfoFollowsTheManager() throws Exception {
        DhcpInfo dhcp = new DhcpInfo();
        // DhcpInfo stores an address low byte first: 0x0100A8C0 splits into C0, A8, 00, 01, which
        // reads as 192.168.0.1.
        dhcp.serverAddress = 0x0100A8C0;
        dhcp.ipAddress = 0x0700A8C0;
        shadowOf(wifi).setDhcpInfo(dhcp);
        assertEquals("192.168.0.1", WifiAdmin.getHotSpotIPAddress());
        assertEquals("192.168.0.7", WifiAdmin.getConnectedIp());

        WifiInfo info = connection("JHW_first");
        shadowOf(info).setNetworkId(5);
        shadowOf(wifi).setConnectionInfo(info);
        assertEquals(5, WifiAdmin.getEntryNetworkId());
        // getEntryNetworkId reads the live connection, while getSSID and getNetworkId return what
        // updateWifiInfo last stored, so updateWifiInfo must run before them.
        WifiAdmin.updateWifiInfo();
        assertEquals("\"JHW_first\"", WifiAdmin.getSSID());
        assertEquals(5, WifiAdmin.getNetworkId());
        assertEquals("0.0.0.0", WifiAdmin.getLocalIpAddress());
        assertFalse(WifiAdmin.isWifiOpened());

        shadowOf(info).setInetAddress(InetAddress.getByName("192.168.0.9"));
        assertEquals("192.168.0.9", WifiAdmin.getLocalIpAddress());
        assertTrue(WifiAdmin.isWifiOpened());
        assertSame(wifi, WifiAdmin.getWifiManager());

        // The first entry of the connected hotspot list is the literal "IP".
        assertEquals("IP", WifiAdmin.getConnectedHotIPs().get(0));
    }
}
