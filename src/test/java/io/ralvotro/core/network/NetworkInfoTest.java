/*
 * Checks that NetworkInfo's Wi-Fi getters return null, and AccessPointList.check fails, until the
 * app declares ACCESS_WIFI_STATE. It then checks how check matches the connected Wi-Fi against the
 * listed access points. With the permission, the shadow WifiManager is given a DHCP gateway and an
 * SSID. Check passes with an empty list and with a listed point whose SSID and IP match. It fails
 * when Wi-Fi is off, when the IP differs, or when the point carries a BSSID and an empty IP.
 */
package io.ralvotro.core.network;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Application;
import android.content.Context;
import android.net.DhcpInfo;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowWifiInfo;

@RunWith(RobolectricTestRunner.class)
public class NetworkInfoTest {

    @Test
    public void wifiIsReadOnlyWithThePermission() {
        Application app = RuntimeEnvironment.getApplication();
        assertNull(NetworkInfo.getWifiManager(app));
        assertNull(NetworkInfo.getWifiInfo(app));
        assertNull(NetworkInfo.getDhcpInfo(app));
        assertFalse(AccessPointList.getInstance().check(app));

        // Declares the permission in the app's package info. The getters that returned null above
        // are expected to return values after this.
        shadowOf(app.getPackageManager()).getInternalMutablePackageInfo(app.getPackageName()).requestedPermissions =
                new String[]{Manifest.permission.ACCESS_WIFI_STATE};
        WifiManager wifiManager = (WifiManager) app.getSystemService(Context.WIFI_SERVICE);
        DhcpInfo dhcpInfo = new DhcpInfo();
        dhcpInfo.gateway = 1 | 168 << 8 | 1 << 16 | 192 << 24; // 1.168.1.192, low byte first
        shadowOf(wifiManager).setDhcpInfo(dhcpInfo);
        WifiInfo wifiInfo = ShadowWifiInfo.newInstance();
        shadowOf(wifiInfo).setSSID("office");
        shadowOf(wifiManager).setConnectionInfo(wifiInfo);

        assertNotNull(NetworkInfo.getWifiManager(app));
        // The SSID is compared through getSSID rather than as "office", since the platform may
        // wrap an SSID in quotes.
        assertEquals(wifiInfo.getSSID(), NetworkInfo.getWifiInfo(app).getSSID());
        assertEquals(dhcpInfo.gateway, NetworkInfo.getDhcpInfo(app).gateway);
        // an empty limit list allows any Wi-Fi
        assertTrue(AccessPointList.getInstance().check(app));

        AccessPoint ap = new AccessPoint();
        ap.setSsid(wifiInfo.getSSID());
        ap.ipAddress = "1.168.1.192";
        AccessPointList.getInstance().addAp(ap);
        // With Wi-Fi off, check fails even though the listed point matches.
        wifiManager.setWifiEnabled(false);
        assertFalse(AccessPointList.getInstance().check(app));
        wifiManager.setWifiEnabled(true);
        assertTrue(AccessPointList.getInstance().check(app));
        // The same four bytes in the other order no longer match the gateway.
        ap.ipAddress = "192.168.1.1";
        assertFalse(AccessPointList.getInstance().check(app));
        ap.ipAddress = "";
        // With its IP cleared and a BSSID set, the point no longer matches the connection.
        ap.setBssid("00:11:22:33:44:55");
        assertFalse(AccessPointList.getInstance().check(app));
    }
}
