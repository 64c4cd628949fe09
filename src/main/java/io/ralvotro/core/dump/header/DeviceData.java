/*
 * Supplies device, OS and app facts without holding any state of its own. Most getters reach the
 * app context through getContext, so they need CoreContext to hold one first. getVersionName and
 * getVersionCode both go through getPackageInfo and fall back to null and -1 when it fails. The
 * Wi-Fi and mobile flags share isConnected, and the install UUID comes from the meta file that
 * MetaInfo reads.
 */
package io.ralvotro.core.dump.header;

import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.location.LocationManager;
import android.net.ConnectivityManager;
import android.os.BatteryManager;
import android.os.Build;
import android.os.Environment;
import android.os.StatFs;
import android.telephony.TelephonyManager;

import io.ralvotro.core.CoreContext;
import io.ralvotro.core.ProcessManager;
import io.ralvotro.core.util.LogOption;
import io.ralvotro.core.util.Logger;
import io.ralvotro.core.util.MetaInfo;

import java.io.File;

import org.json.JSONObject;

/**
 * The device, OS and host app facts that go into dump headers, crash reports and the device
 * check. Each getter reads its value afresh from the app context, Build or a system service.
 */
public class DeviceData {
    private static final String TAG = "DeviceData";

    /**
     * Looked up on every call rather than cached, so a context set after construction is picked
     * up.
     */
    private Context getContext() {
        return CoreContext.getInstance().getAppContext();
    }

    /**
     * The host app's package info, or null when the package manager does not know it.
     */
    private PackageInfo getPackageInfo() {
        try {
            // Flags 0 asks for the basic package info only, which is enough for the version name
            // and code.
            return getContext().getPackageManager().getPackageInfo(getContext().getPackageName(), 0);
        } catch (PackageManager.NameNotFoundException e) {
            Logger.d("Common", LogOption.Type.SYSTEM_SERVICE, TAG, "Package info not found");
            return null;
        }
    }

    public String getProcessName() {
        return ProcessManager.getInstance().getProcessName();
    }

    public String getPackageName() {
        return getContext().getPackageName();
    }

    public String getApplicationId() {
        return getContext().getApplicationInfo().packageName;
    }

    public String getProjectKey() {
        return CoreContext.getInstance().getProjectKey();
    }

    /**
     * The build flavor the host app gave CoreContext.init.
     */
    public String getBuildType() {
        return CoreContext.getInstance().getFlavor();
    }

    /**
     * The install UUID kept in the meta file, "" when there is none.
     */
    public String getDevicesUUID() {
        // The file is read afresh on each call; a null result and a missing imqa_uuid key both
        // give "".
        JSONObject metaData = MetaInfo.readDataFromFile(getContext());
        if (metaData == null) {
            return "";
        }
        return metaData.optString("imqa_uuid", "");
    }

    public String getAppVersion() {
        return getVersionName();
    }

    public String getVersionName() {
        PackageInfo info = getPackageInfo();
        // Gives null rather than "" when the package info is missing, unlike getDevicesUUID.
        return info == null ? null : info.versionName;
    }

    /**
     * -1 when the package info cannot be read.
     */
    public long getVersionCode() {
        PackageInfo info = getPackageInfo();
        if (info == null) {
            return -1;
        }
        // From API 28 (P) the long version code also carries the major version in its upper 32
        // bits; older releases have only the int versionCode.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.P) {
            return info.getLongVersionCode();
        }
        return info.versionCode;
    }

    public String getApplicationClassName() {
        return getContext().getApplicationContext().getClass().getName();
    }

    public String getDeviceOs() {
        return Build.VERSION.RELEASE;
    }

    public String getKernelVersion() {
        // On Android the os.version property holds the Linux kernel release string.
        return System.getProperty("os.version");
    }

    public String getDeviceModel() {
        return Build.MODEL;
    }

    public String getDeviceBrand() {
        return Build.BRAND;
    }

    public String getManufacturer() {
        return Build.MANUFACTURER;
    }

    /**
     * The preferred ABI, e.g. "arm64-v8a".
     */
    public String getArchitecture() {
        // SUPPORTED_ABIS lists the ABIs in order of preference, so index 0 is the primary one.
        return Build.SUPPORTED_ABIS[0];
    }

    public String getLocale() {
        // Configuration.locale holds the primary locale; toString gives forms such as en_US.
        return getContext().getResources().getConfiguration().locale.toString();
    }

    public String getCarrierName() {
        TelephonyManager telephonyManager = (TelephonyManager) getContext().getSystemService(Context.TELEPHONY_SERVICE);
        // Gives "" when the telephony service is missing.
        return telephonyManager == null ? "" : telephonyManager.getNetworkOperatorName();
    }

    public float getXDPI() {
        return getContext().getResources().getDisplayMetrics().xdpi;
    }

    public float getYDPI() {
        return getContext().getResources().getDisplayMetrics().ydpi;
    }

    /**
     * Width and height in pixels.
     */
    public int getWidthScreenSize() {
        return getContext().getResources().getDisplayMetrics().widthPixels;
    }

    public int getHeightScreenSize() {
        return getContext().getResources().getDisplayMetrics().heightPixels;
    }

    /**
     * Configuration.ORIENTATION_PORTRAIT (1) or ORIENTATION_LANDSCAPE (2).
     */
    public int getOrientation() {
        return getContext().getResources().getConfiguration().orientation;
    }

    /**
     * True when an su binary lies in one of the PATH folders.
     */
    public boolean isRooted() {
        // Splits PATH on ':' and checks each folder for a file named su; a PATH of
        // "/sbin:/system/bin" checks /sbin/su, then /system/bin/su. Only the file's existence is
        // tested.
        String path = System.getenv("PATH");
        if (path == null) {
            return false;
        }
        for (String dir : path.split(":")) {
            if (new File(dir, "su").exists()) {
                return true;
            }
        }
        return false;
    }

    public boolean getGps() {
        LocationManager locationManager = (LocationManager) getContext().getSystemService(Context.LOCATION_SERVICE);
        // False both when there is no LocationManager and when the GPS provider is off.
        return locationManager != null && locationManager.isProviderEnabled(LocationManager.GPS_PROVIDER);
    }

    public boolean getWiFiNetwork() {
        return isConnected(ConnectivityManager.TYPE_WIFI);
    }

    public boolean getMobileNetwork() {
        return isConnected(ConnectivityManager.TYPE_MOBILE);
    }

    /**
     * False as well when the app lacks the network state permission.
     */
    private boolean isConnected(int type) {
        ConnectivityManager connectivityManager = (ConnectivityManager) getContext().getSystemService(Context.CONNECTIVITY_SERVICE);
        try {
            // No service, or no network of the requested type, gives null info and so false.
            android.net.NetworkInfo info = connectivityManager == null ? null : connectivityManager.getNetworkInfo(type);
            return info != null && info.isConnected();
        } catch (SecurityException e) {
            Logger.d("Common", LogOption.Type.NETWORK, TAG, "Permission Denied");
            return false;
        }
    }

    /**
     * Battery charge in %.
     */
    public int getBatteryLevel() {
        BatteryManager batteryManager = (BatteryManager) getContext().getSystemService(Context.BATTERY_SERVICE);
        // Gives -1 when no BatteryManager is found, so callers must not read the value as a
        // percentage without checking.
        return batteryManager == null ? -1 : batteryManager.getIntProperty(BatteryManager.BATTERY_PROPERTY_CAPACITY);
    }

    public boolean isExternalMemoryAvailable() {
        return Environment.MEDIA_MOUNTED.equals(Environment.getExternalStorageState());
    }

    /**
     * Free bytes on the external storage, 0 when it is not mounted.
     */
    public long getAvailableExternalMemorySize() {
        if (!isExternalMemoryAvailable()) {
            return 0;
        }
        // getAvailableBytes counts the bytes free on that file system that apps may use, which is
        // not the whole free space.
        return new StatFs(Environment.getExternalStorageDirectory().getPath()).getAvailableBytes();
    }
}
