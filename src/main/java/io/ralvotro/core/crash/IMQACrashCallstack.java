package io.ralvotro.core.crash;

import io.ralvotro.core.crash.data.CallStackData;
import io.ralvotro.core.dump.Resource.activity.ActivityStack;

import java.io.PrintWriter;
import java.io.StringWriter;

/**
 * Formats a Throwable's call stack and sums it up for a crash report.
 */
public class IMQACrashCallstack {

    /**
     * The stack trace as printStackTrace writes it, causes included.
     */
    public static String getCallStack(Throwable e) {
        StringWriter writer = new StringWriter();
        e.printStackTrace(new PrintWriter(writer));
        return writer.toString();
    }

    /**
     * The error's class name, the class and line of its top frame (where it was thrown; the first
     * frame of callStack) and the current screen.
     */
    public static CallStackData ParseStackTrace(Throwable e, String callStack) {
        CallStackData data = new CallStackData();
        data.errorName = e.getClass().getName();
        data.className = "";
        data.lineNum = -1;
        StackTraceElement[] frames = e.getStackTrace();
        if (frames.length > 0) {
            data.className = frames[0].getClassName();
            data.lineNum = frames[0].getLineNumber();
        }
        data.activityName = ActivityStack.getInstance().getCurrentActivity();
        return data;
    }
}
