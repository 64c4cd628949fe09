/*
 * Checks that ProcessManager finds this process by pid in ActivityManager's list and reports its
 * name and its foreground state. The name has a suffix after the package name, so this is not the
 * package's main process. Changing the entry's importance afterwards shows that the foreground
 * checks reread the list on each call.
 */
package io.ralvotro.core;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.ActivityManager;
import android.app.Application;
import android.content.Context;
import android.os.Process;

import java.util.Collections;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class ProcessManagerTest {

    @Test
    public void findsThisProcessAndItsForegroundState() {
        Application app = TestCore.start();
        ActivityManager activityManager = (ActivityManager) app.getSystemService(Context.ACTIVITY_SERVICE);
        ActivityManager.RunningAppProcessInfo info = new ActivityManager.RunningAppProcessInfo();
        // The suffix makes the name differ from the package name.
        info.processName = app.getPackageName() + ":remote";
        // Matching is by this process's pid, so the entry is found even though its name is not the
        // package name.
        info.pid = Process.myPid();
        info.importance = ActivityManager.RunningAppProcessInfo.IMPORTANCE_FOREGROUND;
        shadowOf(activityManager).setProcesses(Collections.singletonList(info));

        ProcessManager processManager = ProcessManager.getInstance();
        assertEquals(app.getPackageName() + ":remote", processManager.getProcessName());
        // Any name other than the bare package name is not the package process.
        assertFalse(processManager.isPackageProcess());
        assertTrue(processManager.isAppForeground());
        assertTrue(processManager.isProcessForeground());

        info.importance = ActivityManager.RunningAppProcessInfo.IMPORTANCE_BACKGROUND;
        // Both results flip after the same info object's importance changes, so neither check
        // keeps its first answer.
        assertFalse(processManager.isAppForeground());
        assertFalse(processManager.isProcessForeground());
    }
}
