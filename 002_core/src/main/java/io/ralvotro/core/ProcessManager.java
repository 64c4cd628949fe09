/*
 * Resolves and caches the name of the process this code runs in, and answers foreground questions
 * through the platform ActivityManager. getInstance creates the single instance on first use, and
 * its constructor calls initProcess. initProcess looks up the current pid among the running app
 * processes and stores the matching name in a static field, or the package name if nothing matches
 * or the list is null. Every lookup goes through CoreContext's application context, so that
 * context must be available before the first getInstance call. isPackageProcess compares the
 * cached name with the package name, while the two foreground checks query the system afresh on
 * each call.
 */
package io.ralvotro.core;

import android.app.ActivityManager;
import android.content.ComponentName;
import android.content.Context;
import android.os.Build;

import io.ralvotro.core.util.LogOption;
import io.ralvotro.core.util.Logger;

import java.util.List;

/**
 * This class manage to do with process
 */
public class ProcessManager {
    private static List<ActivityManager.RunningAppProcessInfo> allAppProcessName;
    private static ProcessManager processManager;
    /**
     * Empty until the constructor runs initProcess. Every public method is reached through
     * getInstance, so callers see the resolved name.
     */
    private static String processName = "";

    private ProcessManager(){
        initProcess();
    }

    public static ProcessManager getInstance(){
        // Only the first call runs the process lookup; later calls reuse the instance and never
        // refresh the cached name.
        if(processManager==null) {
            processManager = new ProcessManager();
        }
        return processManager;
    }

    /**
     * get current process name
     */
    private void initProcess(){

        ActivityManager activityManager = (ActivityManager) CoreContext.getInstance().getAppContext().getSystemService(Context.ACTIVITY_SERVICE);

        List<ActivityManager.RunningAppProcessInfo> appProcesses = activityManager.getRunningAppProcesses();
        int pid = android.os.Process.myPid();
        // Starts as the package name, so that name stands when no running process has this pid.
        String processName = CoreContext.getInstance().getAppContext().getPackageName();
        if(appProcesses != null){
            for (ActivityManager.RunningAppProcessInfo appProcess : appProcesses) {
                if(pid == appProcess.pid){
                    processName = appProcess.processName;
                }
            }
        }
        ProcessManager.processName = processName;
    }

    /**
     * save all process name
     */
    private void setAllProcessName(){

        ActivityManager activityManager = (ActivityManager) CoreContext.getInstance().getAppContext().getSystemService(Context.ACTIVITY_SERVICE);
        if(activityManager!=null){
            allAppProcessName = activityManager.getRunningAppProcesses();
        }
    }

    /**
     * get current process name
     * @return process name
     */
    public String getProcessName(){
        return processName;
    }

    /**
     * check is package name process
     * @return if package name process, true, else - false
     */
    public boolean isPackageProcess(){
        Logger.d("Common", LogOption.Type.PROCESS,"IS PACKAGE PROC",processName+" "+CoreContext.getInstance().getAppContext().getPackageName());
        // True only in the process named exactly like the package, so a secondary process named
        // with a ":suffix" returns false.
        return processName.equals(CoreContext.getInstance().getAppContext().getPackageName());
    }

    /**
     * Method checking the app is still in foreground.
     *
     * @return true: foreground, false: background
     */
    public boolean isAppForeground() {
        boolean isInForeground = false;

        ActivityManager activityManager = (ActivityManager) CoreContext.getInstance().getAppContext().getSystemService(Context.ACTIVITY_SERVICE);

        // Above KITKAT_WATCH the running-process list is used; older releases instead check the
        // package of the top activity in the most recent task.
        if (Build.VERSION.SDK_INT > Build.VERSION_CODES.KITKAT_WATCH) {
            List< ActivityManager.RunningAppProcessInfo > appProcesses = activityManager.getRunningAppProcesses();
            if(appProcesses==null){
                return false;
            }
            for (ActivityManager.RunningAppProcessInfo appProcess : appProcesses) {
                // Any listed process at this importance makes the result true, not only the one
                // running this code.
                if (appProcess.importance == 100/* ActivityManager.RunningAppProcessInfo.IMPORTANCE_FOREGROUND*/) {
                    isInForeground = true;
                }
            }
        } else {
            List<ActivityManager.RunningTaskInfo> taskInfo = activityManager.getRunningTasks(1);
            if(taskInfo!=null) {
                ComponentName componentInfo = taskInfo.get(0).topActivity;
                if (componentInfo.getPackageName().equals(CoreContext.getInstance().getAppContext().getPackageName())) {
                    isInForeground = true;
                }
            }
        }
        return isInForeground;
    }

    /**
     * check is this process is foreground
     * @return foreground - true, else - false
     */
    public boolean isProcessForeground(){
        // get the info from the ActivityManager
        ActivityManager activityManager = (ActivityManager) CoreContext.getInstance().getAppContext().getSystemService(Context.ACTIVITY_SERVICE);
        List<ActivityManager.RunningAppProcessInfo> appProcesses = activityManager.getRunningAppProcesses();

        // go through the List of running processes
        if(appProcesses==null){
            return false;
        }
        for (ActivityManager.RunningAppProcessInfo appProcess : appProcesses) {
            // Unlike isAppForeground, only the entry whose name equals the cached processName
            // counts, so another foreground process of the same app yields false.
            if (appProcess.processName.equals(processName) && appProcess.importance == 100) {
                return true;
            }
        }
        return false;
    }


}
