/*
 * Static helpers that return the Wi-Fi manager, the connection info and the DHCP info; each
 * returns null when the Wi-Fi state permission is missing or the lookup fails.
 */
package io.ralvotro.core.network;

import android.Manifest;
import android.content.Context;
import android.content.pm.PackageManager;
import android.net.DhcpInfo;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;

public class NetworkInfo {

    /**
     * Returns null instead of throwing, both when the permission is not granted and on any
     * exception, such as a null context. The service comes from the application context, not from
     * the one passed in.
     */
    public static WifiManager getWifiManager( Context context ){
        try {
            PackageManager packageManager = context.getPackageManager();

            if (packageManager.checkPermission(Manifest.permission.ACCESS_WIFI_STATE, context.getPackageName()) != PackageManager.PERMISSION_GRANTED) {
                return null;
            }

            return (WifiManager) context.getApplicationContext().getSystemService(Context.WIFI_SERVICE);
        }catch( Exception e ){
            return null;
        }
    }

    /**
     * Returns null whenever getWifiManager does; otherwise it returns whatever the manager
     * reports.
     */
    public static WifiInfo getWifiInfo( Context context ){
        WifiManager wifiManager = NetworkInfo.getWifiManager( context );

        if( null == wifiManager ){
            return null;
        }

        return wifiManager.getConnectionInfo();
    }

    public static DhcpInfo getDhcpInfo( Context context ){
        WifiManager wifiManager = NetworkInfo.getWifiManager( context );

        if( null == wifiManager ){
            return null;
        }

        return wifiManager.getDhcpInfo();
    }
}
