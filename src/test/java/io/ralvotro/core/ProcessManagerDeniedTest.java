/*
 * Checks that ProcessManager still returns a process name when reading the running-process list
 * throws a SecurityException. The name falls back to the package name. A shadow that throws on
 * every call stands in for the platform's ActivityManager for the whole class.
 */
package io.ralvotro.core;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.ActivityManager;
import android.app.Application;

import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowActivityManager;

/**
 * Its own class, so ProcessManager (one per process) starts here with the process list denied.
 */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = ProcessManagerDeniedTest.DeniedActivityManager.class)
public class ProcessManagerDeniedTest {

    @Implements(ActivityManager.class)
    public static class DeniedActivityManager extends ShadowActivityManager {
        @Implementation
        @Override
        protected List<ActivityManager.RunningAppProcessInfo> getRunningAppProcesses() {
            // Every lookup of the running processes fails, just as when the permission is denied.
            throw new SecurityException("denied");
        }
    }

    @Test
    public void aDeniedProcessListFallsBackToThePackageName() {
        Application app = TestCore.start();
        assertEquals(app.getPackageName(), ProcessManager.getInstance().getProcessName());
        // The fallback name equals the package name, so the process counts as the package's main
        // process.
        assertTrue(ProcessManager.getInstance().isPackageProcess());
    }
}
