/*
 * Finds the name of the running process, chiefly to tell whether the code runs in the app's main
 * process. getProcessName(int) searches ActivityManager's running-process list for a pid. The
 * no-argument getProcessName does the same for its own pid and falls back to reading
 * /proc/<pid>/cmdline when the list gives no match.
 */
package com.ralrilor.app.hunter.utils;

import android.app.ActivityManager;
import android.content.Context;
import android.text.TextUtils;

import com.ralrilor.app.hunter.HApplication;

import java.io.FileInputStream;
import java.util.List;

public class ProcessUtil {
    public static boolean isMainProcess() {
        try {
            int pid = android.os.Process.myPid();
            String processName = getProcessName(pid);
            // A pid missing from the list gives an empty name, which counts as main, and any
            // exception falls through to true. A name such as "com.app:push" differs from the
            // package name and gives false.
            return TextUtils.isEmpty(processName) || HApplication.getContext().getPackageName().equalsIgnoreCase(processName);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return true;
    }

    public static String getProcessName(int pid) {
        List<ActivityManager.RunningAppProcessInfo> list = ((ActivityManager) HApplication.getContext().getSystemService(Context.ACTIVITY_SERVICE)).getRunningAppProcesses();
        for (ActivityManager.RunningAppProcessInfo info : list) {
            if (info.pid == pid) {
                return info.processName;
            }
        }
        return "";
    }


    public static String getProcessName() {
        int pid = android.os.Process.myPid();
        // A non-positive pid yields "" without touching ActivityManager or /proc.
        if (pid <= 0) {
            return "";
        }
        ActivityManager.RunningAppProcessInfo info = null;
        ActivityManager am = null;
        List<ActivityManager.RunningAppProcessInfo> runningApps = null;
        Context context = HApplication.getContext();
        am = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
        if (am != null) {
            runningApps = am.getRunningAppProcesses();
            if (runningApps != null) {
                try {
                    for (ActivityManager.RunningAppProcessInfo appInfo : runningApps) {
                        if (appInfo.pid == pid) {
                            info = appInfo;
                            break;
                        }
                    }
                } catch (Exception e) {

                }
                if (info != null) {
                    return info.processName;
                }
            }
        }
        // 回退读取 /proc/<pid>/cmdline
        byte[] buffer = new byte[128];
        String result = null;
        FileInputStream in = null;
        try {
            in = new FileInputStream("/proc/" + pid + "/cmdline");
            // Reads at most 128 bytes. The name ends at the first byte that is zero or negative,
            // and Java bytes are signed, so a NUL or a non-ASCII byte cuts it. For example,
            // "com.app:push\0…" keeps 12 bytes, giving "com.app:push".
            int len = in.read(buffer);
            if (len > 0) {
                for (int i = 0; i < len; i++) {
                    if (buffer[i] > 128 || buffer[i] <= 0) {
                        len = i;
                        break;
                    }
                }
                result = new String(buffer, 0, len);
            }
        } catch (Exception e) {
            if (in != null) {
                try {
                    in.close();
                    in = null;
                } catch (Exception e1) {
                }
            }
        } finally {
            if (in != null) {
                try {
                    in.close();
                    in = null;
                } catch (Exception e) {
                }
            }
        }
        // A failed read or an empty name leaves result null or empty, and both are returned as "".
        if (TextUtils.isEmpty(result)) {
            result = "";
        }
        return result;
    }
}
