/*
 * Holds the fields of one traced HTTP request. Code in the same package fills the fields directly,
 * since they are package-private, and everything else reads them through getters. isComplete
 * decides whether the record is ready to be handed on.
 */
package io.ralvotro.core.http;

/**
 * The record of one traced request, handed to HttpCollector once complete and dumped as a
 * NetworkResponseData.
 */
public class HttpData {
    String hostName;
    String pathName;
    String protocol;
    /**
     * -1 means no port was recorded; toString prints it as it is.
     */
    int port = -1;
    String method;
    String status;
    String params;
    /**
     * 0 means not yet set, which isComplete treats as incomplete.
     */
    long startTime = 0L;
    long endTime = 0L;
    private AddonData addonData;

    public String getHostName() {
        return hostName;
    }

    public String getPathName() {
        return pathName;
    }

    public String getProtocol() {
        return protocol;
    }

    public int getPort() {
        return port;
    }

    public String getMethod() {
        return method;
    }

    public String getStatus() {
        return status;
    }

    public String getParams() {
        return params;
    }

    public long getStartTime() {
        return startTime;
    }

    public long getEndTime() {
        return endTime;
    }

    public AddonData getAddonData() {
        return addonData;
    }

    public void setAddonData(AddonData addonData) {
        this.addonData = addonData;
    }

    /**
     * The request is named, started and answered (a failed answer counts, with status "-1").
     */
    public boolean isComplete() {
        // Example: start 1000 with end 1250 passes, end 0 fails, and start 0 fails whatever the
        // end.
        return hostName != null && method != null && status != null && startTime > 0 && endTime >= startTime;
    }

    @Override
    public String toString() {
        return "HttpData{" + method + " " + protocol + "://" + hostName + ":" + port + pathName
                + ", status=" + status + ", params=" + params
                + ", startTime=" + startTime + ", endTime=" + endTime + "}";
    }
}
