/*
 * Holds one on/off switch per log category and answers, for a given LogOption.Type, whether
 * messages of that category may be printed. Logger asks isSetLog before each message, using the
 * category the caller passed or ALL for overloads without one. Every switch starts on, so
 * filtering happens only after callers turn categories off through the public fields.
 */
package io.ralvotro.core.util;

public class LogOption {
    /**
     * Each constant except ALL and ALWAYS maps to exactly one field below; ALL combines several
     * fields and ALWAYS reads a private one.
     */
    public enum Type {
        ALL,
        ALWAYS,
        INIT,
        SOCKET,
        RESOURCE,
        EVENT,
        RENDER,
        PROCESS,
        DATA_DUMP,
        DATA_UPLOAD,
        LIFE_CYCLE,
        ACTIVITY,
        CPU,
        MEMORY,
        NETWORK,
        STACKTRACE,
        STATISTICS,
        SYSTEM_SERVICE,
        MONITOR,
        FRAGMENT,
        OUTPUT_STREAM,
        INPUT_STREAM,
        DATABASE,
        ADDITIONAL_HTTP,
        BEHAVIOR,
        DUMP_SIZE,
        CRASH,
        REMOTE,
    }

    /**
     * These fields are boxed Booleans, except printRemote; setting one to null makes isSetLog
     * throw NullPointerException when it unboxes that field.
     */
    public Boolean printSocketLog = true;
    public Boolean printResourceLog = true;
    public Boolean printEventLog = true;
    public Boolean printRenderLog = true;
    public Boolean printProcessLog = true;
    public Boolean printDataDumpLog = true;
    public Boolean printDataUploadLog = true;
    public Boolean printLifeCycleLog = true;
    public Boolean printInitLog = true;
    public Boolean printActivityLog = true;
    public Boolean printCpuLog = true;
    public Boolean printMemoryLog = true;
    public Boolean printNetworkLog = true;
    public Boolean printStacktraceLog = true;
    public Boolean printStatisticsLog = true;
    public Boolean printSystemServiceLog = true;
    public Boolean printMonitorLog = true;
    public Boolean printFragmentLog = true;
    public Boolean printOutputStream = true;
    public Boolean printInputStream = true;
    public Boolean printDatabase = true;
    public Boolean printAdditionalHttp = true;
    public Boolean printBehavior = true;
    public Boolean printDumpSize = true;
    public boolean printRemote = true;
    public Boolean printCrash = true;

    /**
     * Private with no setter here, so ALWAYS stays true and messages of that type pass this check
     * whatever the public switches say.
     */
    private Boolean printAlways = true;


    public boolean isSetLog(Type type) {
        switch (type) {
            case ALL:
                // True only when every listed switch is on, so turning off any one of them
                // silences all ALL messages. printDataDumpLog and printMonitorLog are not in this
                // chain and do not affect it. Example: with only printCpuLog off, ALL returns
                // false while MEMORY still returns true.
                return printInitLog && printSocketLog && printResourceLog && printEventLog && printRenderLog && printProcessLog && printDataUploadLog && printLifeCycleLog && printActivityLog && printCpuLog && printMemoryLog && printNetworkLog && printStacktraceLog && printStatisticsLog && printSystemServiceLog && printFragmentLog && printOutputStream && printInputStream && printDatabase && printAdditionalHttp && printBehavior && printDumpSize && printCrash && printRemote;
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
            case DATABASE:
                return printDatabase;
            case ADDITIONAL_HTTP:
                return printAdditionalHttp;
            case BEHAVIOR:
                return printBehavior;
            case DUMP_SIZE:
                return printDumpSize;
            case CRASH:
                return printCrash;
            case REMOTE:
                return printRemote;
            // Every current constant has a case, so this branch is reached only by constants added
            // without one, and those print by default. A null type throws NullPointerException
            // before any case is chosen.
            default:
                return true;
        }
    }
}
