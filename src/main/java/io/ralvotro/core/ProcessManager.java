/*
 * Works out which Android process the code is running in, once, the first time getInstance is
 * called: the constructor matches Process.myPid() against the ActivityManager's list of running
 * processes. If the list is unavailable or has no match, it falls back to the package name. That
 * name sits in a static field that isPackageProcess and isProcessForeground both read.
 * isAppForeground asks the system afresh on every call. CoreContext must already hold an
 * application context before the first getInstance, because construction reads it.
 */
package io.ralvotro.core;

import android.app.ActivityManager;
import android.content.ComponentName;
import android.content.Context;
import android.os.Build;
import android.os.Process;

import io.ralvotro.core.util.LogOption;
import io.ralvotro.core.util.Logger;

import java.util.List;

public class ProcessManager {
    /**
     * Written only by setAllAppProcesses; stays null until that runs, and keeps its old value if
     * the query throws SecurityException.
     */
    private static List<ActivityManager.RunningAppProcessInfo> allAppProcesses = null;

    /**
     * Empty only until the constructor runs; after that it holds the matched process name or the
     * package name, never null.
     */
    private static String processName = "";
    private static ProcessManager processManager;

    private ProcessManager() {
        initProcess();
    }

    public static ProcessManager getInstance() {
        if (processManager == null) {
            processManager = new ProcessManager();
        }
        return processManager;
    }

    private void initProcess() {
        ActivityManager activityManager = (ActivityManager) CoreContext.getInstance().getAppContext().getSystemService(Context.ACTIVITY_SERVICE);
        List<ActivityManager.RunningAppProcessInfo> processInfos;
        try {
            processInfos = activityManager.getRunningAppProcesses();
        }  catch (SecurityException e) {
            Logger.d("Common", LogOption.Type.PROCESS, "Security Exception", "Permission Denied");
            // A null list here leaves the package-name default below in place.
            processInfos = null;
        }
        int myPid = Process.myPid();
        // Default used when the list is null or no entry's pid matches this process.
        String processName = CoreContext.getInstance().getAppContext().getPackageName();
        if(processInfos != null) {
            for (ActivityManager.RunningAppProcessInfo processInfo : processInfos) {
                // The loop does not break, so if several entries share the pid, the last one wins.
                if(myPid == processInfo.pid) {
                    processName = processInfo.processName;
                }
            }
        }

        ProcessManager.processName = processName;
    }

    private void setAllAppProcesses() {
        ActivityManager am = (ActivityManager) CoreContext.getInstance().getAppContext().getSystemService(Context.ACTIVITY_SERVICE);
        try {
            if (am != null) {
                allAppProcesses = am.getRunningAppProcesses();
            }
        } catch (SecurityException e) {
            Logger.d("Common", LogOption.Type.PROCESS, "Security Exception", "Permission Denied");
        }
    }

    public String getProcessName() {
        return processName;
    }

    public boolean isPackageProcess() {
        Logger.d("Common", LogOption.Type.PROCESS, "IS PACKAGE PROC", processName+ " " + CoreContext.getInstance().getAppContext().getPackageName());
        // True only in the process named exactly like the package; a secondary process such as
        // "com.example:worker" gives false.
        return processName.equals(CoreContext.getInstance().getAppContext().getPackageName());
    }

    public boolean isAppForeground() {
        boolean isForeground = false;
        ActivityManager activityManager = (ActivityManager) CoreContext.getInstance().getAppContext().getSystemService(Context.ACTIVITY_SERVICE);

        // API levels above KITKAT_WATCH (20) judge by process importance; older releases check the
        // top activity of the top task.
        if(Build.VERSION.SDK_INT > Build.VERSION_CODES.KITKAT_WATCH) {
            List< ActivityManager.RunningAppProcessInfo > tasks = null;
            try {
                tasks = activityManager.getRunningAppProcesses();
            } catch (SecurityException e) {
                Logger.d("Common", LogOption.Type.PROCESS, "Security Exception", "Permission Denied");
                return false;
            }

            if (tasks == null) {
                return false;
            }

            // Sets the flag if any returned entry is IMPORTANCE_FOREGROUND; entries are not
            // matched by name here, unlike isProcessForeground.
            for (final ActivityManager.RunningAppProcessInfo task : tasks) {
                if(task.importance == ActivityManager.RunningAppProcessInfo.IMPORTANCE_FOREGROUND)
                isForeground = true;
            }
        } else {
            List< ActivityManager.RunningTaskInfo > tasks = activityManager.getRunningTasks(1);
            if (tasks != null) {
                ComponentName componentInfo = tasks.get(0).topActivity;
                if(componentInfo.getPackageName().equals(CoreContext.getInstance().getAppContext().getPackageName())) {
                    isForeground = true;
                }
            }
        }


        return isForeground;
    }

    public boolean isProcessForeground() {
        ActivityManager am = (ActivityManager) CoreContext.getInstance().getAppContext().getSystemService(Context.ACTIVITY_SERVICE);
        List<ActivityManager.RunningAppProcessInfo> tasks;
        try {
            tasks = am.getRunningAppProcesses();
        } catch (SecurityException e) {
            Logger.d("Common", LogOption.Type.PROCESS, "Security Exception", "Permission Denied");
            return false;
        }

        if(tasks == null) {
            return false;
        }

        for (final ActivityManager.RunningAppProcessInfo task : tasks) {
            // Looks up the cached processName in a fresh list and returns true at the first
            // foreground match.
            if(task.processName.equals(processName)) {
                if(task.importance == ActivityManager.RunningAppProcessInfo.IMPORTANCE_FOREGROUND) {
                    return true;
                }
            }
        }

        return false;
    }
}
