/*
 * Takes one DeviceData snapshot and writes each property to the debug log under the ALWAYS type,
 * one line per item. The lines cover process and package identity, app version and build data, OS
 * and kernel version, locale, carrier, CPU architecture, screen metrics, root status and
 * connectivity. Every value comes from the same instance, so the whole dump describes a single
 * moment. The method keeps no state and returns nothing.
 */
package io.ralvotro.core.checker;

import io.ralvotro.core.dump.header.DeviceData;
import io.ralvotro.core.util.LogOption;
import io.ralvotro.core.util.Logger;

public class DeviceChecker {
    public static final String TAG = "DeviceChecker";

    public static void deviceCheck() {
        // Built fresh on each call; nothing is cached between calls.
        DeviceData device = new DeviceData();
        Logger.d("Common", LogOption.Type.ALWAYS, TAG, "Process Name: " + device.getProcessName());
        Logger.d("Common", LogOption.Type.ALWAYS, TAG, "Package Name: " + device.getPackageName());
        Logger.d("Common", LogOption.Type.ALWAYS, TAG, "Application ID: " + device.getApplicationId());
        Logger.d("Common", LogOption.Type.ALWAYS, TAG, "App Version: " + device.getAppVersion());
        Logger.d("Common", LogOption.Type.ALWAYS, TAG, "OS Version: " + device.getDeviceOs());
        Logger.d("Common", LogOption.Type.ALWAYS, TAG, "Kernel Version: " + device.getKernelVersion());
        Logger.d("Common", LogOption.Type.ALWAYS, TAG, "Locale: " + device.getLocale());
        Logger.d("Common", LogOption.Type.ALWAYS, TAG, "Carrier: " + device.getCarrierName());
        Logger.d("Common", LogOption.Type.ALWAYS, TAG, "Build Type: " + device.getBuildType());
        Logger.d("Common", LogOption.Type.ALWAYS, TAG, "Application Class: " + device.getApplicationClassName());
        Logger.d("Common", LogOption.Type.ALWAYS, TAG, "Version Code: " + device.getVersionCode());
        Logger.d("Common", LogOption.Type.ALWAYS, TAG, "Version Name: " + device.getVersionName());
        Logger.d("Common", LogOption.Type.ALWAYS, TAG, "CPU Architecture: " + device.getArchitecture());
        // Paired values share a line, with the x or width value first, then y or height.
        Logger.d("Common", LogOption.Type.ALWAYS, TAG, "X, Y DPI: " + device.getXDPI() + ", " + device.getYDPI());
        Logger.d("Common", LogOption.Type.ALWAYS, TAG, "Screen Size: " + device.getWidthScreenSize() + ", " + device.getHeightScreenSize());
        Logger.d("Common", LogOption.Type.ALWAYS, TAG, "Screen Orientation: " + device.getOrientation());
        // Values are concatenated as they are returned, so booleans print as "true" or "false".
        Logger.d("Common", LogOption.Type.ALWAYS, TAG, "Rooted: " + device.isRooted());
        Logger.d("Common", LogOption.Type.ALWAYS, TAG, "GPS On: " + device.getGps());
        Logger.d("Common", LogOption.Type.ALWAYS, TAG, "Wifi On: " + device.getWiFiNetwork());
        Logger.d("Common", LogOption.Type.ALWAYS, TAG, "Mobile Network On: " + device.getMobileNetwork());
        Logger.d("Common", LogOption.Type.ALWAYS, TAG, "External Memory Available: " + device.isExternalMemoryAvailable());
    }
}
