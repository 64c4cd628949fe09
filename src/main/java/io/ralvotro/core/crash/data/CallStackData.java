package io.ralvotro.core.crash.data;

/**
 * The summary of one crash's call stack: the error, where it was thrown and the screen shown then.
 */
public class CallStackData {
    public String errorName;
    public String className;
    /**
     * -1 when the frame gives no line.
     */
    public int lineNum;
    public String activityName;
}
