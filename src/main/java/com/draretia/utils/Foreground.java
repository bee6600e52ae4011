package com.draretia.utils;

import android.app.ActivityManager;
import android.content.Context;
import android.os.Process;

import com.drarano.noticeking.App;

import java.util.List;

/**
 * 判断程序是否在前台（前台时不弹出消息通知）
 */
public class Foreground {

    private static Foreground instance;

    public static Foreground get() {
        if (instance == null) {
            instance = new Foreground();
        }
        return instance;
    }

    /**
     * 本进程的重要程度为前台时返回 true
     */
    public boolean isForeground() {
        ActivityManager am = (ActivityManager) App.getContext().getSystemService(Context.ACTIVITY_SERVICE);
        if (am == null) return false;
        List<ActivityManager.RunningAppProcessInfo> processes = am.getRunningAppProcesses();
        if (processes == null) return false;
        int pid = Process.myPid();
        for (ActivityManager.RunningAppProcessInfo info : processes) {
            if (info.pid == pid) {
                return info.importance == ActivityManager.RunningAppProcessInfo.IMPORTANCE_FOREGROUND;
            }
        }
        return false;
    }
}
