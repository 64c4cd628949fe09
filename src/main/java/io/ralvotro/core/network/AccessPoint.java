package io.ralvotro.core.network;

/**
 * One Wi-Fi access point of the limit list. An empty field matches any value.
 */
public class AccessPoint {
    public String ssid = "";
    public String bssid = "";
    public String ipAddress = "";

    public void setSsid(String ssid) {
        this.ssid = ssid;
    }

    public void setBssid(String bssid) {
        this.bssid = bssid;
    }
}
