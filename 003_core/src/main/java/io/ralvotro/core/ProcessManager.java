/*
 * Resolves and caches the name of the current process. It answers whether this is the app's main
 * process and whether the app, or this process, is in the foreground. A lazily created singleton
 * runs initProcess once: it finds the running process whose pid matches this one and stores its
 * name in a static field. Every query goes through CoreContext's app context, so that context must
 * be set by CoreContext.init or setContext before the first getInstance call.
 */
package io.ralvotro.core;

import android.app.ActivityManager;
import android.content.Context;

import io.ralvotro.core.util.LogOption;
import io.ralvotro.core.util.Logger;

import java.util.List;

public class ProcessManager {
    private static ProcessManager processManager;
    private static String processName = "";
    private static List<ActivityManager.RunningAppProcessInfo> allAppProcessName;

    private ProcessManager() { initProcess(); }

    /**
     * The instance is created on the first call, and that call also fixes processName for the life
     * of the class.
     */
    public static ProcessManager getInstance(){
        if(processManager == null){
            processManager = new ProcessManager();
        }
        return processManager;
    }

    private void initProcess(){
        ActivityManager manager = (ActivityManager) CoreContext.getInstance().getAppContext().getSystemService(Context.ACTIVITY_SERVICE);
        List<ActivityManager.RunningAppProcessInfo> tasks = manager.getRunningAppProcesses();
        int pid = android.os.Process.myPid();
        // The package name is the default when no running process matches this pid, so processName
        // falls back to it.
        String tempProcName = CoreContext.getInstance().getAppContext().getPackageName();
        for (ActivityManager.RunningAppProcessInfo task : tasks) {
            if(pid == task.pid){
                tempProcName = task.processName;
            }
        }
        processName = tempProcName;
    }

    private void setAllProcessName(){
        ActivityManager manager = (ActivityManager) CoreContext.getInstance().getAppContext().getSystemService(Context.ACTIVITY_SERVICE);

        if(manager != null) {
            allAppProcessName = manager.getRunningAppProcesses();
        }
    }

    public String getProcessName(){
        return processName;
    }

    /**
     * On Android the main process is named after the package, so a secondary process such as
     * "pkg:remote" returns false.
     */
    public boolean isPackageProcess(){
        Logger.d(LogOption.Type.PROCESS, "IS PACKAGE PROC", processName + " " + CoreContext.getInstance().getAppContext().getPackageName());
        return this.processName.equals(CoreContext.getInstance().getAppContext().getPackageName());
    }

    /**
     * Returns true if any entry in the list from getRunningAppProcesses has foreground importance;
     * a null list gives false.
     */
    public boolean isAppForeground() {
        boolean isForeground = false;
        ActivityManager manager = (ActivityManager) CoreContext.getInstance().getAppContext().getSystemService(Context.ACTIVITY_SERVICE);
        List<ActivityManager.RunningAppProcessInfo> appProcesses = manager.getRunningAppProcesses();
        if(appProcesses == null) return false;
        for (ActivityManager.RunningAppProcessInfo appProcess : appProcesses) {
            if (appProcess.importance == ActivityManager.RunningAppProcessInfo.IMPORTANCE_FOREGROUND) {
                isForeground = true;
                break;
            }
        }

        return isForeground;
    }

    /**
     * Works like isAppForeground, but counts only entries whose name equals the cached
     * processName.
     */
    public boolean isProcessForeground(){
        boolean isForeground = false;
        ActivityManager manager = (ActivityManager) CoreContext.getInstance().getAppContext().getSystemService(Context.ACTIVITY_SERVICE);
        List<ActivityManager.RunningAppProcessInfo> appProcesses = manager.getRunningAppProcesses();
        if(appProcesses == null) return false;

        for (ActivityManager.RunningAppProcessInfo appProcess : appProcesses) {
            if (appProcess.processName.equals(processName)&&
                    appProcess.importance == ActivityManager.RunningAppProcessInfo.IMPORTANCE_FOREGROUND) {
                isForeground = true;
                break;
            }
        }

        return isForeground;
    }
}
