/*
 * Keeps a process-wide list of live activities so callers can finish every instance of one class,
 * finish them all, or end the process. Activities join through addActivity and leave through
 * removeActivity, and the list holds strong references until they are removed.
 */
package com.beltador.niuess.util;

import android.app.Activity;
import android.os.Handler;

import java.util.ArrayList;
import java.util.List;

/**
 * 功能： Android  Activity 管理工具类
 */
@SuppressWarnings({"unused", "ALL"})
public class ActivityUtil {

    /**
     * Activity 列表
     **/
    private List<Activity> activityList = new ArrayList<>();


    private static ActivityUtil instance;

    /**
     * 功能：获取ActivityUtil实例
     */
    public static synchronized ActivityUtil getInstance() {
        if (instance == null) {
            instance = new ActivityUtil();
        }
        return instance;
    }

    /**
     * Activity 入栈
     *
     * @param activity
     */
    public void addActivity(Activity activity) {
        activityList.add(activity);
    }

    /**
     * Activity 出栈
     *
     * @param activity
     */
    public void removeActivity(Activity activity) {
        if (activityList != null) {
            activityList.remove(activity);
        }
    }

    public void clearActivity() {
    }

    /**
     * 关闭指定 Activity
     *
     * @param cla
     */
    public void finishDesignatedActivity(Class<?> cla) {
        // Compares exact runtime classes, so subclasses of cla are not finished. Every matching
        // instance is finished, but none is removed from the list.
        for (Activity act : activityList) {
            if (act.getClass() == cla) {
                act.finish();
            }
        }
    }

    /**
     * 关闭 系统
     */
    public void exitSystem() {
        boolean post = false;
        for (Activity activity : activityList) {
            if (activity != null) {
                if (!post) {
                    post = true;
                    // The 800 ms process kill is scheduled on the main looper only once, through
                    // the first non-null activity. All activities stay in the list.
                    new Handler(activity.getApplication().getMainLooper()).postDelayed(() -> android.os.Process.killProcess(android.os.Process.myPid()), 800);
                }
                activity.finish();
            }
        }
    }

    /**
     * 退出应用
     */
    public void exit() {
        // The process is killed right after this, so the delayed kill from exitSystem never runs.
        // System.exit is reached only if killProcess returns.
        getInstance().exitSystem();
        BaseTimer.getInstance().killTimer();
        android.os.Process.killProcess(android.os.Process.myPid());    //结束当前进程
        System.exit(0);   //常规java、c#的标准退出法，返回值为0代表正常退出
    }

    public void finishAll() {
        LoggUtil.e("aaaa" + activityList);
        // Iterates over a copy because removeActivity changes activityList; looping over the list
        // itself would throw ConcurrentModificationException.
        for (Activity activity : new ArrayList<>(activityList)) {
            removeActivity(activity);
            activity.finish();
        }
    }
}
