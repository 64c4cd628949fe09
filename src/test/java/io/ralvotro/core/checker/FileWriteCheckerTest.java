/*
 * Checks that FileWriteChecker creates the dump folder for the current process, removes the file
 * it writes, and logs that writing works.
 */
package io.ralvotro.core.checker;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertTrue;

import android.app.Application;

import io.ralvotro.core.ProcessManager;
import io.ralvotro.core.TestCore;

import java.io.File;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLog;

@RunWith(RobolectricTestRunner.class)
public class FileWriteCheckerTest {

    @Test
    public void makesTheDumpFoldersAndLeavesNoCheckFile() {
        Application app = TestCore.start();
        // Dump folders sit under the files dir, one per process name.
        File processDir = new File(app.getFilesDir(), "imqa_dump/" + ProcessManager.getInstance().getProcessName());

        FileWriteChecker.fileCheck();

        assertTrue(processDir.isDirectory());
        // An empty listing shows the folder exists and the probe file was removed afterwards.
        assertArrayEquals(new String[0], processDir.list());
        boolean written = false;
        for (ShadowLog.LogItem item : ShadowLog.getLogsForTag("IMQAAgentCommon")) {
            // Scans every log entry, so the message may appear anywhere among them.
            written |= item.msg.equals("[FileWriteChecker] File can write");
        }
        assertTrue(written);
    }
}
