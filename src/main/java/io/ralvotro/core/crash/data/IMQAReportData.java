package io.ralvotro.core.crash.data;

/**
 * One crash report: the header (SDK, app and device) and the error data.
 */
public class IMQAReportData {
    /**
     * Epoch milliseconds.
     */
    public long boottime;
    public String imqaVersion;
    public String imqaName;
    public String uuid;
    public String projectKey;
    /**
     * "yyyy-MM-dd HH:mm:ss" in UTC.
     */
    public String datetime;
    public String appversion;
    public String osversion;
    public String device;
    public String kernelversion;
    public String locale;
    public String carrier;
    public String stage;
    public String build_id;
    public long version_code;
    public String version_name;
    public String architecture;
    public int rooted;
    public int sysmemlow;
    public String manufacturer;
    public IMQAErrorData errorData;
}
