package com.beltador.niuess.util;

import android.content.Context;

/**
 * Status bar measurements.
 */
public class StatusBarTool {

    /**
     * Status bar height in px, from the system dimension status_bar_height (0 if it is missing).
     */
    public static int getStatusBarHeight(Context context) {
        int resId = context.getResources().getIdentifier("status_bar_height", "dimen", "android");
        return resId > 0 ? context.getResources().getDimensionPixelSize(resId) : 0;
    }
}
