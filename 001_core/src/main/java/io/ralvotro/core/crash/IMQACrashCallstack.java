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
     * The error's class name, the class and line of the first frame in callStack (where it was
     * thrown) and the current screen.
     */
    public static CallStackData ParseStackTrace(Throwable e, String callStack) {
        CallStackData data = new CallStackData();
        data.errorName = e.getClass().getName();
        data.className = "";
        data.lineNum = -1;
        for (String line : callStack.split("\n")) {
            String frame = line.trim();
            if (frame.startsWith("at ")) {
                // e.g. "at a.b.C.run(C.java:12)" or, on a JVM, "at java.base/java.lang.Thread.run(...)"
                int open = frame.indexOf('(');
                String method = frame.substring(3, open);
                method = method.substring(method.lastIndexOf('/') + 1);
                data.className = method.substring(0, method.lastIndexOf('.'));
                int colon = frame.lastIndexOf(':');
                if (colon > open) {
                    data.lineNum = Integer.parseInt(frame.substring(colon + 1, frame.lastIndexOf(')')));
                }
                break;
            }
        }
        data.activityName = ActivityStack.getInstance().getCurrentActivity();
        return data;
    }
}
