/*
 * Builds an error report for a throwable, made of a header that describes the app, device and
 * core, and error data that describes the throw. createErrorReport calls setHeader and then
 * createSendData. createSendData first fills device, memory, CPU, thread-stack and event-path
 * state through setCommonData, then adds the throw's parsed call stack and the tag. Both helpers
 * fill the object passed in and return it, so either part can be built on its own.
 */
package io.ralvotro.core.crash;

import android.content.Context;

import io.ralvotro.core.CoreContext;
import io.ralvotro.core.crash.data.CallStackData;
import io.ralvotro.core.crash.data.IMQAErrorData;
import io.ralvotro.core.crash.data.IMQAReportData;
import io.ralvotro.core.dump.Resource.memory.MemoryResource;
import io.ralvotro.core.dump.Resource.stacktrace.ThreadTraceResource;
import io.ralvotro.core.dump.header.DeviceData;
import io.ralvotro.core.eventpath.EventPathManager;
import io.ralvotro.core.monitor.CPUMonitor;
import io.ralvotro.core.monitor.MonitoringThread;
import io.ralvotro.core.monitor.item.CPUMonitorItem;
import io.ralvotro.core.util.UnitCalculator;

import java.text.DateFormat;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Set;
import java.util.Locale;
import java.util.TimeZone;

public class IMQAExceptionFactory {
    /**
     * The app context, launch time, core version and project key are read from the CoreContext
     * singleton, so it must be set up before a report is made.
     */
    public static IMQAReportData createErrorReport(Throwable e, String tag) {
        // 데이터 설정
        IMQAReportData report = new IMQAReportData();
        // setHeader fills the object it is given and returns it, so this reassignment keeps report
        // pointing at the same object.
        report = setHeader(report);
        report.errorData = createSendData(e, tag, CoreContext.getInstance().getAppContext());
        return report;
    }

    public static IMQAReportData setHeader(IMQAReportData report) {
        DeviceData deviceData = new DeviceData();
        MemoryResource memoryResource = new MemoryResource();

        /**
         * startup 날짜와 크래시 발생날짜 정보 UTC+0000 을 기준으로 수집함.
         */
        Calendar cal = Calendar.getInstance(TimeZone.getTimeZone("UTC"));
        // The Calendar and the formatter both use UTC, so a throw at 09:30 in a UTC+9 zone is
        // written with the time 00:30. Locale.US keeps the formatted digits ASCII whatever the
        // device locale is.
        Date now = cal.getTime();
        DateFormat dateFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.US);
        dateFormat.setTimeZone(TimeZone.getTimeZone("UTC"));
        String utcTime = dateFormat.format(now);

        // Epoch milliseconds at which the core started.
        report.boottime = CoreContext.getInstance().getLaunchTime();
        report.imqaVersion = CoreContext.getInstance().getCoreVersion();
        report.imqaName = "io.ralvotro.core";
        report.uuid = deviceData.getDevicesUUID();
        report.projectKey = CoreContext.getInstance().getProjectKey();
        report.datetime = utcTime;
        report.appversion = deviceData.getAppVersion();
        report.osversion = deviceData.getDeviceOs();
        report.device = deviceData.getDeviceModel();
        report.kernelversion = deviceData.getKernelVersion();
        report.locale = deviceData.getLocale();
        report.carrier = deviceData.getCarrierName();
        report.stage = deviceData.getBuildType();
        report.build_id = deviceData.getApplicationId();
        report.version_code = deviceData.getVersionCode();
        report.version_name = deviceData.getVersionName();
        report.architecture = deviceData.getArchitecture();
        // Boolean device flags are sent as 1 or 0, both here and in setCommonData.
        report.rooted = deviceData.isRooted() ? 1 : 0;
        report.sysmemlow = memoryResource.isLowMemory() ? 1 : 0;
        report.manufacturer = deviceData.getManufacturer();
        return report;
    }

    /**
     * The tag is stored unchanged and rank is always 0. The context is only passed on to
     * setCommonData.
     */
    public static IMQAErrorData createSendData(Throwable e, String tag, Context context) {
        IMQAErrorData senddata = new IMQAErrorData();
        senddata = setCommonData(senddata, context);

        // 크래시 콜스택정보 설정
        String crashCallStack = IMQACrashCallstack.getCallStack(e);
        // Read from the same throw as crashCallstack, so the summary fields and the full stack
        // stay consistent.
        CallStackData crashData = IMQACrashCallstack.ParseStackTrace(e, crashCallStack);
        senddata.errorName = crashData.errorName;
        senddata.errorClassName = crashData.className;
        senddata.lineNum = crashData.lineNum;
        senddata.lastActivity = crashData.activityName;
        senddata.crashCallstack = crashCallStack;

        senddata.tag = tag;
        senddata.rank = 0;

        return senddata;
    }

    /**
     * Takes a snapshot of every thread's stack plus device, CPU and memory state at the moment of
     * the call. None of it depends on the throwable itself.
     */
    public static IMQAErrorData setCommonData(IMQAErrorData senddata, Context context) {
        ThreadTraceResource threadTrace = new ThreadTraceResource();
        HashMap<String, List<StackTraceElement>> allCallstackList = threadTrace.getAllThreadTracing();
        Set<String> keys = allCallstackList.keySet();

        HashMap<String, String> allCallstack = new HashMap<String, String>();
        for (String key : keys) {
            StringBuilder sb = new StringBuilder();

            for (StackTraceElement element : allCallstackList.get(key)) {
                sb.append(element);
                // This appends the four characters backslash, n, backslash, t rather than a real
                // newline and tab, so two frames a and b become the text a\n\tb\n\t, with a
                // trailing separator.
                sb.append("\\n\\t");
            }
            allCallstack.put(key, sb.toString());
        }
        DeviceData deviceData = new DeviceData();

        senddata.all_callstack = allCallstack;
        senddata.gpson = deviceData.getGps() ? 1 : 0;
        senddata.wifion = deviceData.getWiFiNetwork() ? 1 : 0;
        senddata.mobileon = deviceData.getMobileNetwork() ? 1 : 0;
        senddata.scrwidth = deviceData.getWidthScreenSize();
        senddata.scrheight = deviceData.getHeightScreenSize();
        senddata.batterylevel = deviceData.getBatteryLevel();
        senddata.availsdcard = UnitCalculator.byteToMegaByte(deviceData.getAvailableExternalMemorySize());
        senddata.rooted = deviceData.isRooted() ? 1 : 0;

        // The CPU item is looked up in the MonitoringThread registry under the simple class name
        // of CPUMonitor and then cast. Its values are whatever that thread has stored by now.
        CPUMonitorItem cpuMonitorItem = (CPUMonitorItem) MonitoringThread.getInstance().getMonitorItem(CPUMonitor.class.getSimpleName());
        // The total adds user, nice, system and idle usage, so user 25, nice 5, system 20 and idle
        // 50 give a total of 100 and a cpuusage of 25.
        float cpuTotalUsage = cpuMonitorItem.getUserUsage() + cpuMonitorItem.getNiceUsage() + cpuMonitorItem.getSystemUsage() + cpuMonitorItem.getIdleUsage();
        float cpuUserUsage = cpuMonitorItem.getUserUsage();
        // This is float division truncated to int, so 30/100 gives 30. Before the first sample
        // (every usage -1) or with a total of 0, the usage is 0.
        int cpuUsage = cpuTotalUsage > 0 ? (int) ((cpuUserUsage / cpuTotalUsage) * 100) : 0;
        senddata.cpuusage = cpuUsage;

        MemoryResource memoryResource = new MemoryResource();
        // All four app memory figures come from MemoryResource in bytes and are sent in megabytes.
        senddata.appmemtotal = UnitCalculator.byteToMegaByte(memoryResource.getTotalMemory());
        senddata.appmemfree = UnitCalculator.byteToMegaByte(memoryResource.getFreeMemory());
        senddata.appmemmax = UnitCalculator.byteToMegaByte(memoryResource.getMaxMemory());
        senddata.appmemalloc = UnitCalculator.byteToMegaByte(memoryResource.getAllocMemory());
        senddata.sysmemlow = memoryResource.isLowMemory() ? 1 : 0;

        senddata.xdpi = deviceData.getXDPI();
        senddata.ydpi = deviceData.getYDPI();
        senddata.scrorientation = deviceData.getOrientation();
        senddata.eventpaths = EventPathManager.getInstance().getEventPathList();
        return senddata;
    }

}
