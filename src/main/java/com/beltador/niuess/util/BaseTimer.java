/*
 * A single shared timer that runs once or repeats, built on a Handler. startTimer posts
 * keyRunnable after the delay, the runnable sends a message, and handleMessage calls the callback
 * with the current flag. In interval mode handleMessage re-arms the same delay, so the callback
 * repeats until killTimer is called.
 */
package com.beltador.niuess.util;

import android.os.Handler;
import android.os.Message;

/**
 * 文件名：BaseTimer.java
 * 功    能：  Timer 定时器， 一般用户发送命令后延时的生成。
 */
@SuppressWarnings("deprecation")
public class BaseTimer {

    private TimerCallBack timerCallBack = null;
    private boolean timerRun = false;
    private boolean bInterval = false;
    private long curMsecond = 0;
    /**
     * Code passed to the callback. It is set only by the int overload of startTimer and by the
     * flag overload of startInterval; other starts reuse the last value.
     */
    private int flag = -1;

    private static BaseTimer instance;

    /**
     * 功能：获取BaseTimer实例
     */
    public static synchronized BaseTimer getInstance() {
        if (instance == null) {
            synchronized (EmptyUtil.class) {
                if (instance == null) {
                    instance = new BaseTimer();
                }
            }
        }
        return instance;
    }

    public interface TimerCallBack {

        void callback(int code);

    }

    /**
     * The no-argument Handler binds to the looper of the thread that first calls getInstance, so
     * callbacks run on that thread.
     */
    private Handler timerHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            if (timerCallBack != null) {
                timerCallBack.callback(flag);
            }
            timerRun = false;
            LoggUtil.e("startTime" + "---==bInterval==" + bInterval);
            if (bInterval) {
                // startTimer calls killTimer, which clears bInterval, so repeating continues only
                // because bInterval is set to true again right after.
                startTimer(curMsecond, timerCallBack);
                bInterval = true;
            }
            super.handleMessage(msg);
        }
    };

    private BaseTimer() {

    }

    /**
     * Removes a pending keyRunnable and ends repeating. The callback and flag stay as they were.
     */
    public void killTimer() {
        bInterval = false;
        timerRun = false;
        try {
            timerHandler.removeCallbacks(keyRunnable);
        } catch (Exception e) {

        }

    }

    public void startTimer(int second, int flag, TimerCallBack cb) {
        killTimer();
        this.flag = flag;
        curMsecond = second;
        timerRun = true;
        this.timerCallBack = cb;
        // The value goes straight to postDelayed, so, despite the parameter name, it is in
        // milliseconds.
        timerHandler.postDelayed(keyRunnable, second);
    }

    public void startTimer(long second, TimerCallBack cb) {
        killTimer();
        LoggUtil.e("startTime" + "---==" + "startTimer");
        curMsecond = second;
        timerRun = true;
        this.timerCallBack = cb;
        timerHandler.postDelayed(keyRunnable, second);
    }

    private Runnable keyRunnable = new Runnable() {

        @Override
        public void run() {
            timerHandler.sendEmptyMessage(0);
        }
    };

    public void startInterval(int second, TimerCallBack cb) {
        startTimer(second, cb);
        // Must come after startTimer, because its killTimer call clears bInterval. For example,
        // startInterval(1000, 3, cb) calls cb.callback(3) about once a second.
        bInterval = true;
    }

    public void startInterval(int second, int flag, TimerCallBack cb) {
        this.flag = flag;
        startInterval(second, cb);
    }

    public boolean isRunning() {

        return timerRun;
    }
}
