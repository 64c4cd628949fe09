/*
 * Writes a snapshot of the app and device environment to the debug log, one labelled line per
 * value read from a single DeviceData instance. The class keeps no state and returns nothing.
 * deviceCheck is its one entry point, and its only output is these log lines under the
 * DeviceChecker tag.
 */
package io.ralvotro.core.checker;

import io.ralvotro.core.dump.header.DeviceData;
import io.ralvotro.core.util.LogOption;
import io.ralvotro.core.util.Logger;

public class DeviceChecker {
    public static final String TAG = "DeviceChecker";

    /**
     * Each label is joined to a getter result by string concatenation, so an object getter that
     * returns null shows up as the text null rather than throwing.
     */
    public static void deviceCheck() {


        // A new DeviceData is built on every call, and all the getters below read from this one
        // instance.
        DeviceData deviceData = new DeviceData();
        Logger.d(LogOption.Type.ALWAYS, TAG, "Process Name: " + deviceData.getProcessName());
        Logger.d(LogOption.Type.ALWAYS, TAG, "Package Name: " + deviceData.getPackageName());
        Logger.d(LogOption.Type.ALWAYS, TAG, "Application ID: " + deviceData.getApplicationId());
        Logger.d(LogOption.Type.ALWAYS, TAG, "App Version: " + deviceData.getAppVersion());
        Logger.d(LogOption.Type.ALWAYS, TAG, "OS Version: " + deviceData.getDeviceOs());
        Logger.d(LogOption.Type.ALWAYS, TAG, "Kernel Version: " + deviceData.getKernelVersion());
        Logger.d(LogOption.Type.ALWAYS, TAG, "Locale: " + deviceData.getLocale());
        Logger.d(LogOption.Type.ALWAYS, TAG, "Carrier: " + deviceData.getCarrierName());


        Logger.d(LogOption.Type.ALWAYS, TAG, "Build Type: " + deviceData.getBuildType());
        Logger.d(LogOption.Type.ALWAYS, TAG, "Application Class: " + deviceData.getApplicationClassName());
        Logger.d(LogOption.Type.ALWAYS, TAG, "Version Code: " + deviceData.getVersionCode());
        Logger.d(LogOption.Type.ALWAYS, TAG, "Version Name: " + deviceData.getVersionName());
        Logger.d(LogOption.Type.ALWAYS, TAG, "CPU Architecture: " + deviceData.getArchitecture());
        // Two readings share one line, separated by a comma and space: horizontal first, then
        // vertical, so readings a and b log as X, Y DPI: a, b.
        Logger.d(LogOption.Type.ALWAYS, TAG, "X, Y DPI: " + deviceData.getXDPI() + ", " + deviceData.getYDPI());
        // Width is logged before height, in the same comma-separated form as the DPI line.
        Logger.d(LogOption.Type.ALWAYS, TAG, "Screen Size: " + deviceData.getWidthScreenSize() + ", " + deviceData.getHeightScreenSize());
        Logger.d(LogOption.Type.ALWAYS, TAG, "Screen Orientation: " + deviceData.getOrientation());
        Logger.d(LogOption.Type.ALWAYS, TAG, "Rooted: " + deviceData.isRooted());
        Logger.d(LogOption.Type.ALWAYS, TAG, "GPS On: " + deviceData.getGps());
        Logger.d(LogOption.Type.ALWAYS, TAG, "Wifi On: " + deviceData.getWiFiNetwork());
        Logger.d(LogOption.Type.ALWAYS, TAG, "Mobile Network On: " + deviceData.getMobileNetwork());
        Logger.d(LogOption.Type.ALWAYS, TAG, "External Memory Available: " + deviceData.isExternalMemoryAvailable());


    }
}
