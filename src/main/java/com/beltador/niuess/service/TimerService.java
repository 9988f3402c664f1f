/*
 * Counts down from 60 once per second while the service exists and sends each new value as a
 * broadcast with action TIMER_ACTION and an int extra "time". The timer is created in onCreate and
 * cancelled in onDestroy, so the countdown lasts as long as the service instance does.
 */
package com.beltador.niuess.service;

import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.os.IBinder;

import com.hjq.language.MultiLanguages;

import java.util.Timer;
import java.util.TimerTask;

public class TimerService extends Service {
    private Timer timer = null;
    private TimerTask timerTask = null;
    public static final String TIMER_ACTION = "SEND_MESSAGE";
    /**
     * Decremented before each broadcast and never reset or clamped. Because the first run has no
     * delay, receivers see 59, 58, and so on, and after sixty ticks the value goes below zero.
     */
    private int secondsLeft = 60;

    @Override
    public void onCreate() {
        super.onCreate();
        if (timer == null && timerTask == null) {
            timer = new Timer();
            timerTask = new TimerTask() {
                @Override
                public void run() {
                    secondsLeft--;
                    Intent intent = new Intent();
                    intent.putExtra("time", secondsLeft);
                    intent.setAction(TIMER_ACTION);
                    sendBroadcast(intent);
                }
            };
            // With a zero delay and a 1000 ms period, the first tick fires at once and then once a
            // second. Ticks run on the Timer's own thread, which is also where secondsLeft
            // changes.
            timer.schedule(timerTask, 0, 1000);
        }
    }

    @Override
    protected void attachBaseContext(Context newBase) {
        super.attachBaseContext(MultiLanguages.attach(newBase));
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        if (timerTask != null) {
            timerTask.cancel();
            timerTask = null;
        }
        if (timer != null) {
            timer.cancel();
            timer = null;
        }
    }

    @Override
    public IBinder onBind(Intent intent) {
        // Returns null, so binding gives no interface and the service is only used by starting it.
        return null;
    }

}
