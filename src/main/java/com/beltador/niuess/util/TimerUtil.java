package com.beltador.niuess.util;

import android.os.Handler;
import android.os.Looper;

/**
 * One app-wide, one-shot timer on the main thread: start(flag, delay) calls doing(flag) on the
 * listener once the delay has passed. A new start replaces a pending one.
 */
public class TimerUtil {
    private static volatile TimerUtil instance;

    private final Handler handler = new Handler(Looper.getMainLooper());
    private TimerListenerCallback listenerCallback;
    private Runnable pending;

    public static TimerUtil getInstance() {
        if (instance == null) {
            synchronized (TimerUtil.class) {
                if (instance == null) {
                    instance = new TimerUtil();
                }
            }
        }
        return instance;
    }

    private TimerUtil() {
    }

    /**
     * Null removes the listener; a later tick then reaches nobody.
     */
    public void setListenerCallback(TimerListenerCallback listenerCallback) {
        this.listenerCallback = listenerCallback;
    }

    public void start(int flag, long delayMillis) {
        cancelPending();
        pending = new Runnable() {
            @Override
            public void run() {
                if (pending == this) {
                    pending = null;
                }
                if (listenerCallback != null) {
                    listenerCallback.doing(flag);
                }
            }
        };
        handler.postDelayed(pending, delayMillis);
    }

    /**
     * Cancels a pending tick and tells the listener.
     */
    public void stop() {
        cancelPending();
        if (listenerCallback != null) {
            listenerCallback.stopSuccess();
        }
    }

    private void cancelPending() {
        if (pending != null) {
            handler.removeCallbacks(pending);
            pending = null;
        }
    }

    public interface TimerListenerCallback {
        /**
         * The flag given to start.
         */
        void doing(int flag);

        void stopSuccess();
    }
}
