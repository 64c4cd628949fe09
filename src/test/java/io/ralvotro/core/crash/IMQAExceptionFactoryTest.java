/*
 * Builds a crash report from an exception thrown inside a resumed activity. The test sets the
 * package version, battery capacity and screen qualifiers, and waits for a CPU sample first. It
 * then checks the report header (keys, uuid, versions, UTC time) and the error body (exception
 * names, stack, threads, screen, battery, CPU and memory) against those inputs or the platform's
 * own values. It also checks that header times use ASCII digits under an Arabic locale.
 */
package io.ralvotro.core.crash;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.res.Configuration;
import android.os.BatteryManager;
import android.os.Build;
import android.os.Looper;
import android.util.DisplayMetrics;

import io.ralvotro.core.BuildConfig;
import io.ralvotro.core.IMQAOption;
import io.ralvotro.core.TestCore;
import io.ralvotro.core.crash.data.IMQAErrorData;
import io.ralvotro.core.crash.data.IMQAReportData;
import io.ralvotro.core.monitor.MonitoringThread;
import io.ralvotro.core.monitor.item.CPUMonitorItem;
import io.ralvotro.core.notify.LifecycleReceiver;
import io.ralvotro.core.util.MetaInfo;

import java.io.IOException;
import java.text.SimpleDateFormat;
import java.time.Duration;
import java.util.Locale;
import java.util.TimeZone;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

@RunWith(RobolectricTestRunner.class)
public class IMQAExceptionFactoryTest {

    /**
     * crash() wraps an IOException, so the call stack must show the outer exception, this frame
     * and a "Caused by" line for the inner one.
     */
    public static class CrashActivity extends Activity {
        void crash() {
            throw new IllegalStateException("outer", new IOException("inner"));
        }
    }

    @Test
    @Config(qualifiers = "w360dp-h640dp-port-hdpi")
    public void reportsACrashInAnActivity() throws Exception {
        IMQAOption option = new IMQAOption();
        // a long interval, so the CPU figures stay put while the report is built and checked
        option.setMonitorInterval(1000);
        Application app = TestCore.start(option);
        // The lifecycle receiver must be initialised before the activity starts, so that the
        // report can name CrashActivity as the last activity.
        LifecycleReceiver.getInstance().init();
        // Sets the version name and code that the report must copy into appversion, version_name
        // and version_code.
        PackageInfo info = shadowOf(app.getPackageManager()).getInternalMutablePackageInfo(app.getPackageName());
        info.versionName = "3.1.4";
        info.setLongVersionCode(31);
        shadowOf((BatteryManager) app.getSystemService(Context.BATTERY_SERVICE)).setIntProperty(BatteryManager.BATTERY_PROPERTY_CAPACITY, 42);
        CrashActivity activity = Robolectric.buildActivity(CrashActivity.class).setup().get();
        CPUMonitorItem cpu = (CPUMonitorItem) MonitoringThread.getInstance().getMonitorItem("CPUMonitor");
        // Advances the main looper and real time in 20 ms steps, for at most 5 s, until the CPU
        // monitor has a sample to report.
        long end = System.currentTimeMillis() + 5000;
        while (cpu.isNew() && System.currentTimeMillis() < end) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(20));
            Thread.sleep(20);
        }
        assertFalse(cpu.isNew());

        IMQAReportData report = null;
        RuntimeException thrown = null;
        // The report time has whole seconds only, so the lower bound is rounded down, for example
        // 12345 ms becomes 12000.
        long before = System.currentTimeMillis() / 1000 * 1000;
        try {
            activity.crash();
        } catch (RuntimeException e) {
            thrown = e;
            report = IMQAExceptionFactory.createErrorReport(e, "test-tag");
        }
        // The expected value is the user share of all CPU time as a truncated percentage. For
        // example, user 30, nice 0, system 10 and idle 60 give 30 * 100 / 100 = 30.
        int cpuUsage = (int) (cpu.getUserUsage() * 100f / (cpu.getUserUsage() + cpu.getNiceUsage() + cpu.getSystemUsage() + cpu.getIdleUsage()));

        assertEquals("test-project-key", report.projectKey);
        assertEquals(MetaInfo.readDataFromFile(app).getString("imqa_uuid"), report.uuid);
        assertEquals(BuildConfig.PUBLISH_VERSION, report.imqaVersion);
        assertEquals("3.1.4", report.appversion);
        assertEquals("3.1.4", report.version_name);
        assertEquals(31, report.version_code);
        assertEquals(app.getPackageName(), report.build_id);
        assertEquals("test", report.stage);
        assertEquals(Build.VERSION.RELEASE, report.osversion);
        assertEquals(Build.MODEL, report.device);
        SimpleDateFormat utc = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.US);
        utc.setTimeZone(TimeZone.getTimeZone("UTC"));
        // The report datetime is parsed as UTC, and it must fall between the rounded start and
        // now.
        long at = utc.parse(report.datetime).getTime();
        assertTrue(report.datetime, at >= before && at <= System.currentTimeMillis());
        // ASCII digits whatever the device's language
        Locale deviceLocale = Locale.getDefault();
        Locale.setDefault(new Locale("ar", "EG"));
        try {
            String datetime = IMQAExceptionFactory.setHeader(new IMQAReportData()).datetime;
            assertTrue(datetime, datetime.matches("[0-9]{4}-[0-9]{2}-[0-9]{2} [0-9]{2}:[0-9]{2}:[0-9]{2}"));
        } finally {
            // The finally block restores the default locale, so later code runs with the device's
            // own locale.
            Locale.setDefault(deviceLocale);
        }

        IMQAErrorData error = report.errorData;
        assertEquals("java.lang.IllegalStateException", error.errorName);
        assertEquals(CrashActivity.class.getName(), error.errorClassName);
        // lineNum is the line of the top stack frame, the throw inside crash().
        assertEquals(thrown.getStackTrace()[0].getLineNumber(), error.lineNum);
        assertTrue(error.crashCallstack.startsWith("java.lang.IllegalStateException: outer"));
        assertTrue(error.crashCallstack.contains("\tat " + CrashActivity.class.getName() + ".crash("));
        assertTrue(error.crashCallstack.contains("Caused by: java.io.IOException: inner"));
        assertEquals("CrashActivity", error.lastActivity);
        assertEquals("test-tag", error.tag);
        Thread self = Thread.currentThread();
        // all_callstack maps "name (id)" to each thread's stack, and it holds this thread and the
        // IMQAMonitoringThread.
        assertTrue(error.all_callstack.get(self.getName() + " (" + self.getId() + ")").contains("reportsACrashInAnActivity"));
        boolean monitorThread = false;
        for (String thread : error.all_callstack.keySet()) {
            monitorThread |= thread.startsWith("IMQAMonitoringThread (");
        }
        assertTrue(error.all_callstack.keySet().toString(), monitorThread);

        // hdpi is 240 dpi: 360 x 640 dp are 540 x 960 px
        DisplayMetrics metrics = app.getResources().getDisplayMetrics();
        assertEquals(540, error.scrwidth);
        assertEquals(960, error.scrheight);
        // xdpi is copied as-is from the display metrics, so it is compared with no tolerance.
        assertEquals(metrics.xdpi, error.xdpi, 0);
        assertEquals(Configuration.ORIENTATION_PORTRAIT, error.scrorientation);
        assertEquals(42, error.batterylevel);
        assertEquals(cpuUsage, error.cpuusage);
        // appmemmax is in MiB, so maxMemory is divided by 1024 twice.
        assertEquals(Runtime.getRuntime().maxMemory() / 1024 / 1024, error.appmemmax);
        assertTrue(error.appmemalloc > 0 && error.appmemalloc <= error.appmemtotal);
        assertTrue(error.eventpaths.isEmpty());
    }
}
