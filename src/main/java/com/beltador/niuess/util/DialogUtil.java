/*
 * Keeps one lazily created shared instance with a single listener slot; each setConfirmListener
 * call replaces the previous listener, so the last one set wins.
 */
package com.beltador.niuess.util;

import android.content.DialogInterface;

/**
 * Holds the app-wide listener for confirmations.
 */
public class DialogUtil {
    /**
     * Volatile is what makes the double-checked locking in getInstance sound: without it another
     * thread could see a reference to a partly constructed object.
     */
    private static volatile DialogUtil instance;

    private ConfirmListener confirmListener;

    public static DialogUtil getInstance() {
        if (instance == null) {
            synchronized (DialogUtil.class) {
                // This second check inside the lock stops two threads that both passed the first
                // check from creating two instances.
                if (instance == null) {
                    instance = new DialogUtil();
                }
            }
        }
        return instance;
    }

    private DialogUtil() {
    }

    /**
     * Null removes the listener.
     */
    public void setConfirmListener(ConfirmListener confirmListener) {
        this.confirmListener = confirmListener;
    }

    public interface ConfirmListener {
        void confirm(DialogInterface dialog, int which);
    }
}
