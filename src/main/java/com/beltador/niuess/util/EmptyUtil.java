/*
 * Builds and updates an empty-state view from the activity_no_data layout through one process-wide
 * instance. newInstance creates it once under double-checked locking and keeps the first Context
 * it was given, ignoring any later one. Each initEmptyView call inflates a new view and rebinds
 * the icon and text fields to it. The setters therefore change only the most recently inflated
 * view and need an initEmptyView call first.
 */
package com.beltador.niuess.util;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.beltador.niuess.R;

public class EmptyUtil {
    public static volatile EmptyUtil emptyUtil;
    public static EmptyUtil newInstance(Context context) {
        if (emptyUtil == null) {
            synchronized (EmptyUtil.class) {
                if (emptyUtil == null) {
                    emptyUtil = new EmptyUtil(context);
                }
            }
        }
        return emptyUtil;
    }
    private EmptyUtil(Context context) {
        this.context = context;
    }
    private Context context;
    private ImageView tipIcon;
    private TextView textTip;

    public View initEmptyView() {
        // A null root leaves the view unattached for the caller to add.
        View emptyView = LayoutInflater.from(context).inflate(R.layout.activity_no_data, null, false);
        tipIcon = emptyView.findViewById(R.id.tipIcon);
        textTip = emptyView.findViewById(R.id.textTip);
        return emptyView;
    }

    public View initEmptyView(String msg, int drawable) {
        View emptyView = LayoutInflater.from(context).inflate(R.layout.activity_no_data, null, false);
        tipIcon = emptyView.findViewById(R.id.tipIcon);
        tipIcon.setImageDrawable(context.getResources().getDrawable(drawable));
        textTip = emptyView.findViewById(R.id.textTip);
        textTip.setText(msg);
        return emptyView;
    }

    public void setText(String msg) {
        textTip.setText(msg);
    }

    public void setText(int msg) {
        textTip.setText(context.getResources().getString(msg));
    }

    public void setDrawable(int drawable) {
        tipIcon.setImageDrawable(context.getResources().getDrawable(drawable));
    }

    /**
     * Sets text and icon together; this form takes a string resource id for the text.
     */
    public void setView(int msg, int drawable) {
        textTip.setText(context.getResources().getString(msg));
        tipIcon.setImageDrawable(context.getResources().getDrawable(drawable));
    }
    public void setView(String msg, int drawable) {
        textTip.setText(msg);
        tipIcon.setImageDrawable(context.getResources().getDrawable(drawable));
    }
}
