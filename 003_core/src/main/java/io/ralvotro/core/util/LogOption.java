/*
 * Holds per-category switches that decide whether a log message may print, keyed by the Type enum.
 * Every switch starts true, and all but printAlways are public fields that callers flip directly.
 * isSetLog maps a Type to its switch, and ALL combines most switches into one answer.
 */
package io.ralvotro.core.util;

public class LogOption {

    /**
     * ALL and ALWAYS are aggregate or special keys, while the rest each map to exactly one public
     * flag below.
     */
    public enum Type {
        ALL,
        ALWAYS,

        INIT, SOCKET, RESOURCE, EVENT, RENDER, PROCESS, DATA_DUMP, DATA_UPLOAD,

        LIFE_CYCLE, ACTIVITY, CPU, MEMORY, NETWORK, STACKTRACE, STATISTICS, SYSTEM_SERVICE, MONITOR, FRAGMENT, OUTPUT_STREAM, INPUT_STREAM
    }

    /**
     * Private with no setter in this class, so ALWAYS always answers true and messages tagged
     * ALWAYS are never filtered here.
     */
    private Boolean printAlways = true;

    //최초 실행 Log
    public Boolean printInitLog = true;

    //소켓 Log
    public Boolean printSocketLog = true;

    //Resource Log
    public Boolean printResourceLog = true;

    //Event Log
    public Boolean printEventLog = true;

    //Render Log
    public Boolean printRenderLog = true;

    //Process Log
    public Boolean printProcessLog = true;

    //Dump Log
    public Boolean printDataDumpLog = true;

    //Data Upload Log
    public Boolean printDataUploadLog = true;

    //LifeCycle Log
    public Boolean printLifeCycleLog = true;

    //Activity Log
    public Boolean printActivityLog = true;

    //Cpu Log
    public Boolean printCpuLog = true;

    //Memory Log
    public Boolean printMemoryLog = true;

    //Network Log
    public Boolean printNetworkLog = true;

    //Stack Trace Log
    public Boolean printStacktraceLog = true;

    //Statistics Log
    public Boolean printStatisticsLog = true;

    //System Service Log
    public Boolean printSystemServiceLog = true;

    //Monitor Log
    public Boolean printMonitorLog = true;

    //Fragment Log
    public Boolean printFragmentLog = true;

    //Output Stream Log
    public Boolean printOutputStream = true;

    //Input Stream Log
    public Boolean printInputStream = true;

    /**
     * Reads the fields at call time, so flipping a flag takes effect on the next check. Because
     * the fields are boxed Booleans, a flag set to null makes this throw NullPointerException on
     * unboxing instead of returning false.
     */
    public boolean isSetLog(Type tag) {
        switch (tag) {
            case ALL:
                // True only when every flag in this conjunction is true, for example setting
                // printCpuLog to false makes ALL false. printDataDumpLog, printMonitorLog and
                // printAlways are not part of it, so turning those off leaves ALL unchanged.
                return printInitLog && printSocketLog && printResourceLog && printEventLog && printRenderLog && printProcessLog
                        && printDataUploadLog && printLifeCycleLog && printActivityLog && printCpuLog
                        && printMemoryLog && printNetworkLog && printStacktraceLog && printStatisticsLog && printSystemServiceLog
                        && printFragmentLog && printOutputStream && printInputStream;
            case ALWAYS:
                return printAlways;
            case INIT:
                return printInitLog;
            case SOCKET:
                return printSocketLog;
            case RESOURCE:
                return printResourceLog;
            case EVENT:
                return printEventLog;
            case RENDER:
                return printRenderLog;
            case PROCESS:
                return printProcessLog;
            case DATA_DUMP:
                return printDataDumpLog;
            case DATA_UPLOAD:
                return printDataUploadLog;
            case LIFE_CYCLE:
                return printLifeCycleLog;
            case ACTIVITY:
                return printActivityLog;
            case CPU:
                return printCpuLog;
            case MEMORY:
                return printMemoryLog;
            case NETWORK:
                return printNetworkLog;
            case STACKTRACE:
                return printStacktraceLog;
            case STATISTICS:
                return printStatisticsLog;
            case SYSTEM_SERVICE:
                return printSystemServiceLog;
            case MONITOR:
                return printMonitorLog;
            case FRAGMENT:
                return printFragmentLog;
            case OUTPUT_STREAM:
                return printOutputStream;
            case INPUT_STREAM:
                return printInputStream;
            // Each current constant has its own case, so this branch is reached only by a constant
            // added to Type without a matching case, which then prints by default.
            default:
                return true;
        }
    }

}
