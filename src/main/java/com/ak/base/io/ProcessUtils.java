/*
 * Lists running processes or packages through the ActivityManager from AppUtils. getProcessName
 * maps a pid to its process name. getRunningProcesses chooses by SDK level between process names
 * from getRunningAppProcesses and package names of running services.
 */
package com.ak.base.io;

import android.app.ActivityManager;
import android.os.Build;

import com.ak.base.app.AppUtils;

import java.util.ArrayList;
import java.util.List;

public final class ProcessUtils {
    /**
     * Returns null when the system gives no process list or when no entry has that pid.
     */
    public static String getProcessName(final int pid) {
        List<
                ActivityManager.RunningAppProcessInfo>
                processInfoList =
                AppUtils.getActivityManager().getRunningAppProcesses();
        if (null == processInfoList) {
            return null;
        }
        for (ActivityManager.RunningAppProcessInfo
                process : processInfoList) {
            if (process.pid == pid) {
                return process.processName;
            }
        }
        return null;
    }

    public static List<String> getRunningProcesses() {
        // From API 23 (M) the result holds package names of running services instead of process
        // names, so the two branches return different kinds of strings.
        if (AppUtils.isSdkAtLeast(Build.VERSION_CODES.M)) {
            return getRunningServicePackages();
        } else {
            List<
                    ActivityManager.RunningAppProcessInfo>
                    processInfoList = AppUtils
                    .getActivityManager()
                    .getRunningAppProcesses();
            ArrayList<String> resultProcessList = new ArrayList<>();
            if (processInfoList != null) {
                for (
                        ActivityManager.RunningAppProcessInfo processInfo
                        : processInfoList) {
                    resultProcessList.add(processInfo.processName);
                }
            }
            return resultProcessList;
        }
    }

    public static List<String> getRunningServicePackages() {
        List<String> resultProcessList = new ArrayList<>();
        ActivityManager activityManager = AppUtils.getActivityManager();

        // 3 * 3 * 1111 is 9999, the maximum number of services requested.
        List<ActivityManager.RunningServiceInfo> serviceInfo = activityManager.getRunningServices(3 * 3 * 1111);

        // Keeps each package once, in order of first appearance, using a linear contains check for
        // each service.
        for (
                ActivityManager.RunningServiceInfo serviceProcessInfo
                : serviceInfo) {
            if (!resultProcessList.contains(serviceProcessInfo
                    .service.getPackageName())) {
                resultProcessList.add(serviceProcessInfo
                        .service.getPackageName());
            }
        }
        return resultProcessList;
    }
}
