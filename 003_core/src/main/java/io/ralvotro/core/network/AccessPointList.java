/*
 * Keeps one process-wide list of allowed access points and checks it against the current Wi-Fi
 * connection. check passes when the list is empty, or when any entry matches the gateway IP, SSID
 * and BSSID; an empty field in an entry matches anything.
 */
package io.ralvotro.core.network;

import android.content.Context;
import android.net.DhcpInfo;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;

import java.util.ArrayList;
import java.util.List;

public class AccessPointList {
    private List<AccessPoint> apList = new ArrayList<>();

    private static final AccessPointList singleton = new AccessPointList();

    private AccessPointList(){
        if( null == apList ){
            apList = new ArrayList<>();
        }
    }

    public static AccessPointList getInstance(){ return singleton; }

    /**
     * Replaces the list reference itself, so later addAp calls modify the caller's list.
     */
    public void setApList( List<AccessPoint> apList ){
        this.apList = apList;
    }
    public List<AccessPoint> getApList(){ return apList; }


    public void addAp( AccessPoint ap ){
        apList.add( ap );
    }

    /**
     * Returns false when the Wi-Fi manager is unavailable, even if the list is empty, because that
     * test runs first.
     */
    public boolean check( Context context ){
        WifiManager wifiManager = NetworkInfo.getWifiManager( context );

        if( null == wifiManager ){
            return false;
        }

        if( 0 == apList.size() ) {
            return true;
        }

        if( wifiManager.isWifiEnabled() ) {
            DhcpInfo dhcpInfo = wifiManager.getDhcpInfo();
            WifiInfo wifiInfo = wifiManager.getConnectionInfo();
            int serverIP = dhcpInfo.gateway;
            String ipAddress = String.format("%d.%d.%d.%d",
                    (serverIP & 0xff),
                    (serverIP >> 8 & 0xff),
                    (serverIP >> 16 & 0xff),
                    (serverIP >> 24 & 0xff)
            );
            for( AccessPoint ap : apList ){
                // SSID and BSSID are compared exactly with the strings WifiInfo reports.
                if( ( ap.ipAddress.equals("") || ap.ipAddress.equals(ipAddress) ) && ( ap.ssid.equals("") || ap.ssid.equals( wifiInfo.getSSID() ) ) && ( ap.bssid.equals("") || ap.bssid.equals( wifiInfo.getBSSID() ) ) ){
                    return true;
                }
            }
        }

        return false;
    }
}
