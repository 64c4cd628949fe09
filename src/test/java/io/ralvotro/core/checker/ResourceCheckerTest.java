/*
 * Starts the core with a one-second monitor interval and waits until the CPU, network and frame
 * monitors hold samples. It then runs each ResourceChecker check in turn and compares what the
 * check logs with the monitor's own log string or with runtime figures. The logged helper reads
 * the check's output back from the shared log tag. Each check must run just before its logged
 * lookup, because the lookup returns the newest line with that label.
 */
package io.ralvotro.core.checker;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import io.ralvotro.core.IMQAOption;
import io.ralvotro.core.TestCore;
import io.ralvotro.core.monitor.MonitoringThread;
import io.ralvotro.core.monitor.item.CPUMonitorItem;
import io.ralvotro.core.monitor.item.FrameMonitorItem;
import io.ralvotro.core.monitor.item.NetworkMonitorItem;

import java.time.Duration;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowTrafficStats;

@RunWith(RobolectricTestRunner.class)
public class ResourceCheckerTest {

    @Test
    public void eachCheckLogsItsFigures() throws Exception {
        // The received-bytes counter reads 1000 at start and 1800 afterwards, so samples taken
        // after start see a total that differs from the one at start.
        ShadowTrafficStats.setTotalRxBytes(1000);
        IMQAOption option = new IMQAOption();
        // a long interval, so no new sample lands between a check and the assert on it
        option.setMonitorInterval(1000);
        TestCore.start(option);
        ShadowTrafficStats.setTotalRxBytes(1800);
        MonitoringThread monitor = MonitoringThread.getInstance();
        CPUMonitorItem cpu = (CPUMonitorItem) monitor.getMonitorItem("CPUMonitor");
        NetworkMonitorItem network = (NetworkMonitorItem) monitor.getMonitorItem("NetworkMonitor");
        FrameMonitorItem frame = (FrameMonitorItem) monitor.getMonitorItem("FrameMonitor");
        // Each round moves the paused main looper on by 20 ms and also sleeps 20 ms of real time.
        // The 5 s deadline bounds the wait, so a monitor that never samples fails the asserts
        // below instead of hanging the test.
        long end = System.currentTimeMillis() + 5000;
        while ((network.isNew() || frame.getFps() <= 0) && System.currentTimeMillis() < end) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(20));
            Thread.sleep(20);
        }
        // The CPU monitor is checked here too, although the loop only waits on the network and
        // frame monitors.
        assertFalse(cpu.isNew() || network.isNew());
        assertTrue(frame.getFps() > 0);

        ResourceChecker.cpuCheck();
        assertEquals(cpu.toLogString(), logged("OS CPU collected: "));
        ResourceChecker.networkUsageCheck();
        assertEquals(network.toLogString(), logged("Network usage collected: "));
        ResourceChecker.fpsCheck();
        assertEquals(frame.toLogString(), logged("FPS collected: "));

        // Spins for 200 ms (200_000_000 ns) so the process uses some CPU before cpuAppCheck. The
        // sum is kept in spin so the loop has work to do.
        long busy = System.nanoTime() + 200_000_000L;
        double spin = 0;
        while (System.nanoTime() < busy) spin += Math.sqrt(spin + 1);
        ResourceChecker.cpuAppCheck();
        // 0 where /proc/cpuinfo gives no clock speed (Arm)
        assertTrue(new JSONObject(logged("App CPU collected: ")).getDouble("usage") >= 0);

        ResourceChecker.memoryCheck();
        JSONObject memory = new JSONObject(logged("Memory collected: "));
        // The memory check reports max as exactly Runtime.maxMemory(), while alloc must be
        // positive and no larger than total.
        assertEquals(Runtime.getRuntime().maxMemory(), memory.getLong("max"));
        assertTrue(memory.getLong("alloc") > 0 && memory.getLong("alloc") <= memory.getLong("total"));
        assertTrue(memory.getLong("free") < memory.getLong("total"));
        assertFalse(memory.getBoolean("lowmemory"));

        ResourceChecker.meminfoCheck();
        assertTrue(new JSONObject(logged("Meminfo collected: ")).has("totalPss"));

        ResourceChecker.stackCheck();
        Thread self = Thread.currentThread();
        // The stack dump is keyed by thread name and id, for example "main (1)", and this thread's
        // frames must include the running test method.
        JSONArray frames = new JSONObject(logged("Stacktrace collected: ")).getJSONArray(self.getName() + " (" + self.getId() + ")");
        assertTrue(frames.toString().contains("ResourceCheckerTest.eachCheckLogsItsFigures"));
    }

    /** The text of the last ResourceChecker line that starts with the label. */
    private static String logged(String label) {
        // The loop overwrites text on every match, so the last matching line wins and earlier
        // checks with the same label are ignored.
        String text = null;
        for (ShadowLog.LogItem item : ShadowLog.getLogsForTag("IMQAAgentCommon")) {
            if (item.msg.startsWith("[ResourceChecker] " + label)) {
                text = item.msg.substring(("[ResourceChecker] " + label).length());
            }
        }
        // If no line matches, the assert fails with the label followed by "logged".
        assertTrue(label + "logged", text != null);
        return text;
    }
}
