/*
 * Runs DeviceChecker under a fixed Robolectric device configuration and checks that its log lines
 * report the package, version, OS, locale, density, pixel size and orientation. The version fields
 * are written into the package manager's own PackageInfo before the check reads them.
 */
package io.ralvotro.core.checker;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.pm.PackageInfo;
import android.content.res.Configuration;
import android.os.Build;

import io.ralvotro.core.TestCore;

import java.util.ArrayList;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowLog;

@RunWith(RobolectricTestRunner.class)
public class DeviceCheckerTest {

    @Test
    @Config(qualifiers = "fr-rCA-w400dp-h700dp-land-xhdpi")
    public void logsTheDeviceRobolectricGives() {
        Application app = TestCore.start();
        // The mutable internal PackageInfo is what the package manager returns, so these edits
        // reach DeviceChecker.
        PackageInfo info = shadowOf(app.getPackageManager()).getInternalMutablePackageInfo(app.getPackageName());
        info.versionName = "3.1.4";
        info.setLongVersionCode(31);

        DeviceChecker.deviceCheck();

        List<String> lines = new ArrayList<>();
        for (ShadowLog.LogItem item : ShadowLog.getLogsForTag("IMQAAgentCommon")) {
            // Only lines with the checker's prefix are kept, without the prefix, so they compare
            // directly with the expected strings.
            if (item.msg.startsWith("[DeviceChecker] ")) lines.add(item.msg.substring("[DeviceChecker] ".length()));
        }
        String[] expected = {
                "Package Name: io.ralvotro.core.testapp",
                "Version Name: 3.1.4",
                "Version Code: 31",
                "OS Version: " + Build.VERSION.RELEASE,
                "Locale: fr_CA",
                // xhdpi is 320 dpi, so 400 x 700 dp in landscape are 1400 x 800 px
                "X, Y DPI: 320.0, 320.0",
                "Screen Size: 1400, 800",
                "Screen Orientation: " + Configuration.ORIENTATION_LANDSCAPE,
        };
        for (String line : expected) {
            // Each expected line must appear somewhere, so order and extra lines do not matter.
            assertTrue(line + " in " + lines, lines.contains(line));
        }
    }
}
