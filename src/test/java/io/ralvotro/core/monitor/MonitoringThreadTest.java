/*
 * Checks that the CPU, network and frame monitor items held by the MonitoringThread singleton
 * exist in their new state before sampling starts and hold readings after one interval. Starting
 * the core with a 1000 ms interval starts sampling. The test then polls until the network item
 * reports a transmit usage, advancing the main looper between polls, and gives up after 5 seconds.
 */
package io.ralvotro.core.monitor;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import io.ralvotro.core.IMQAOption;
import io.ralvotro.core.TestCore;
import io.ralvotro.core.monitor.item.CPUMonitorItem;
import io.ralvotro.core.monitor.item.FrameMonitorItem;
import io.ralvotro.core.monitor.item.NetworkMonitorItem;

import java.time.Duration;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowTrafficStats;

@RunWith(RobolectricTestRunner.class)
public class MonitoringThreadTest {

    @Test
    public void itemsAreThereBeforeTheFirstSampleAndFilledAfterAnInterval() throws Exception {
        MonitoringThread monitor = MonitoringThread.getInstance();
        CPUMonitorItem cpu = (CPUMonitorItem) monitor.getMonitorItem("CPUMonitor");
        NetworkMonitorItem network = (NetworkMonitorItem) monitor.getMonitorItem("NetworkMonitor");
        FrameMonitorItem frame = (FrameMonitorItem) monitor.getMonitorItem("FrameMonitor");
        assertTrue(cpu.isNew() && network.isNew() && frame.isNew());
        // Before any sample, the CPU item's JSON gives -1 for user.
        assertEquals(-1, new JSONObject(cpu.toJsonString()).getInt("user"));

        ShadowTrafficStats.setTotalRxBytes(1000);
        ShadowTrafficStats.setTotalTxBytes(400);
        // CoreContext.init starts the thread; its first readings are the baseline
        IMQAOption option = new IMQAOption();
        option.setMonitorInterval(1000);
        TestCore.start(option);
        // Set after start so the next sample differs from the baseline: received 1800 - 1000 =
        // 800, sent 400 - 400 = 0.
        ShadowTrafficStats.setTotalRxBytes(1800);
        long end = System.currentTimeMillis() + 5000;
        // A negative transmit usage means the second sample has not come yet. Each pass idles the
        // main looper and also sleeps in real time, so the sampling thread can run.
        while (network.getTtbUsage() < 0 && System.currentTimeMillis() < end) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(20));
            Thread.sleep(20);
        }

        assertEquals(1800, network.getTrb());
        assertEquals(800, network.getTrbUsage());
        assertEquals(0, network.getTtbUsage());
        // getMrbUsage stays -1 after the interval.
        assertEquals(-1, network.getMrbUsage());
        assertFalse(cpu.isNew());
        int total = 0;
        for (int usage : cpu.itemUsages) {
            assertTrue(usage >= 0 && usage <= 100);
            total += usage;
        }
        // Each CPU usage lies in 0..100, and together they must come to between 90 and 100.
        assertTrue("usages share the change: " + total, total <= 100 && total >= 90);
        assertTrue(frame.getFps() > 0);
        // The fps in the frame item's JSON equals its getter.
        assertEquals(frame.getFps(), frame.toJson().getInt("fps"));
    }
}
