/*
 * Checks which Logger calls reach logcat, by collecting Robolectric's captured lines whose tag
 * starts with IMQAAgent. A Common NETWORK line is silent before Logger.setPrintLog(true) and
 * printed after it, unless its type is turned off in the log options. MPM lines also wait for the
 * option's printLog, and Crash lines wait for printCrashLog. Each printed line is tagged IMQAAgent
 * plus its category and reads "[name] message".
 */
package io.ralvotro.core.util;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import io.ralvotro.core.CoreContext;
import io.ralvotro.core.IMQAOption;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLog;

@RunWith(RobolectricTestRunner.class)
public class LoggerTest {

    @Test
    public void printsByCategoryAndPlatform() {
        IMQAOption option = new IMQAOption();
        CoreContext.getInstance().setImqaOption(option);
        // Turns off CPU-type logging, so the CPU call below stays silent even after printing is
        // enabled.
        option.getLogOption().printCpuLog = false;

        Logger.d("Common", LogOption.Type.NETWORK, "Net", "off");
        assertTrue(imqaLogs().isEmpty());

        Logger.setPrintLog(true);
        Logger.d("Common", LogOption.Type.CPU, "Cpu", "silent");
        // The one-argument form prints nothing under IMQAAgent here.
        Logger.d("hidden");
        Logger.d("MPM", LogOption.Type.NETWORK, "Mpm", "silent until printLog");
        Logger.e("Crash", LogOption.Type.CRASH, "Crash", "silent until printCrashLog");
        assertTrue(imqaLogs().isEmpty());

        Logger.d("Common", LogOption.Type.NETWORK, "Net", "sent");
        option.setPrintLog(true);
        Logger.i("MPM", LogOption.Type.ALWAYS, "Mpm", "shown");
        option.setPrintCrashLog(true);
        Logger.e("Crash", LogOption.Type.CRASH, "Crash", "shown");

        // Only the three calls marked sent or shown are printed.
        assertEquals(3, imqaLogs().size());
        assertEquals("[Net] sent", ShadowLog.getLogsForTag("IMQAAgentCommon").get(0).msg);
        assertEquals("[Mpm] shown", ShadowLog.getLogsForTag("IMQAAgentMPM").get(0).msg);
        assertEquals("[Crash] shown", ShadowLog.getLogsForTag("IMQAAgentCrash").get(0).msg);
    }

    /**
     * Keeps only lines tagged IMQAAgent, dropping the other output that ShadowLog also captures.
     */
    private static java.util.List<ShadowLog.LogItem> imqaLogs() {
        java.util.List<ShadowLog.LogItem> logs = new java.util.ArrayList<>();
        for (ShadowLog.LogItem item : ShadowLog.getLogs()) {
            if (item.tag.startsWith("IMQAAgent")) logs.add(item);
        }
        return logs;
    }
}
