/*
 * Wraps a caller-supplied view in a plain dialog that fills the screen width and sizes its height
 * to the content. The constructors only hold the view; it is placed into the shared container's
 * frame in onCreate.
 */
package com.beltador.niuess.view;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;
import android.widget.FrameLayout;

import com.beltador.niuess.R;

public class DialogCommon extends Dialog {

    private View view;
    private boolean isCancel = true;
    public DialogCommon(Context context, int ResId) {
        super(context, R.style.dialog);
        view = LayoutInflater.from(context).inflate(ResId, null, false);
    }

    public DialogCommon(Context context, View view) {
        super(context, R.style.dialog);
        this.view = view;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.currency_dialog_layout);
        FrameLayout frameLayout = (FrameLayout) findViewById(R.id.frameLayout);
        // The width matches the parent and the height wraps the content. These attributes take
        // effect only once they are written back to the window, after the view is added.
        WindowManager.LayoutParams lp = getWindow().getAttributes();
        lp.alpha = 1f;
        lp.width = WindowManager.LayoutParams.MATCH_PARENT;
        lp.height = WindowManager.LayoutParams.WRAP_CONTENT;
        frameLayout.addView(view);
        getWindow().setAttributes(lp);
    }

    public boolean isCancel() {
        return isCancel;
    }

    /**
     * Unlike the bottom sheet variant, the flag controls both back-key and touch-outside
     * cancellation.
     */
    public void setCancel(boolean cancel) {
        isCancel = cancel;
        setCancelable(isCancel);
        setCanceledOnTouchOutside(isCancel);
    }

    public View getView() {
        return view;
    }
}
