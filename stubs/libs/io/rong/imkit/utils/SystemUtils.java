/*
 * Stands in for the RongCloud IM SDK's system helper (imkit 2.x): here the name of the process the
 * app runs in, so the app connects only from its main process.
 */
package io.rong.imkit.utils;

import android.app.ActivityManager;
import android.content.Context;

import java.util.List;

public class SystemUtils {

    /** The running process with this pid, else the package name (the main process's name). */
    public static String getCurProcessName(Context context) {
        int pid = android.os.Process.myPid();
        ActivityManager manager = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
        List<ActivityManager.RunningAppProcessInfo> processes = manager == null ? null : manager.getRunningAppProcesses();
        if (processes != null) {
            for (ActivityManager.RunningAppProcessInfo process : processes) {
                if (process.pid == pid) {
                    return process.processName;
                }
            }
        }
        return context.getPackageName();
    }
}
