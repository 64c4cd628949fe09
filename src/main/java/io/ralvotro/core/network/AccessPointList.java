/*
 * Decides whether the device's current Wi-Fi connection matches one of a shared list of allowed
 * access points. A single instance holds the list. Callers fill it through addAp or setApList,
 * then call check with any Context to get a yes or no answer.
 */
package io.ralvotro.core.network;

import android.content.Context;
import android.net.DhcpInfo;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;

import java.util.ArrayList;
import java.util.List;

public class AccessPointList {
    /**
     * Every caller of getInstance shares this list, and getApList hands out this same object, so
     * changes made through it affect check.
     */
    private List<AccessPoint> apList = new ArrayList<>();


    private static final AccessPointList singleton = new AccessPointList();

    private AccessPointList() {
        if (apList == null) {
            apList = new ArrayList<>();
        }
    }

    public static AccessPointList getInstance() {
        return singleton;
    }

    public List<AccessPoint> getApList() {
        return apList;
    }

    public void setApList(List<AccessPoint> apList) {
        this.apList = apList;
    }

    public void addAp(AccessPoint ap) {
        apList.add(ap);
    }

    public boolean check(Context context) {
        WifiManager wifiManager = NetworkInfo.getWifiManager(context);

        if (wifiManager == null) {
            return false;
        }

        // An empty list imposes no restriction, so check passes even when Wi-Fi is off.
        if (apList.size() == 0) {
            return true;
        }

        if (wifiManager.isWifiEnabled()) {
            DhcpInfo dhcpInfo = wifiManager.getDhcpInfo();
            WifiInfo wifiInfo = wifiManager.getConnectionInfo();
            int gateway = dhcpInfo.gateway;
            // The gateway int holds the address lowest byte first, so 0x0101A8C0 becomes
            // 192.168.1.1.
            String ipAddress = String.format("%d.%d.%d.%d",
                    (gateway & 0xff),
                    (gateway >> 8 & 0xff),
                    (gateway >> 16 & 0xff),
                    (gateway >> 24 & 0xff));

            // An empty field in an access point entry matches any value
            for (AccessPoint ap : apList) {
                if ((!ap.ipAddress.equals("") && !ap.ipAddress.equals(ipAddress)) ||
                        (!ap.ssid.equals("") && !ap.ssid.equals(wifiInfo.getSSID())) ||
                        (!ap.bssid.equals("") && !ap.bssid.equals(wifiInfo.getBSSID()))) {
                    continue;
                }

                return true;
            }
        }

        // Reached when Wi-Fi is disabled or when no entry matches.
        return false;
    }

}
