/*
 * Shows a caller-supplied view inside a bottom sheet dialog. Either constructor places that view
 * into the frame of a shared container layout straight away, and onCreate then opens the sheet
 * fully expanded. Callers read the view back to wire its widgets, and can choose whether a touch
 * outside dismisses the sheet.
 */
package com.beltador.niuess.view;

import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;

import com.google.android.material.bottomsheet.BottomSheetBehavior;
import com.google.android.material.bottomsheet.BottomSheetDialog;
import com.beltador.niuess.R;

public class BottomDialogCommon extends BottomSheetDialog {
    private View view;
    private boolean isCancel = true;
    public BottomDialogCommon(Context context, int ResId) {
        super(context, R.style.BottomSheetDialogStyle);
        // With no parent passed, layout attributes on the resource's root element are dropped, and
        // the view takes the frame's default params when it is added.
        view = LayoutInflater.from(context).inflate(ResId, null, false);
        setContentView(R.layout.currency_dialog_layout);
        FrameLayout frameLayout = findViewById(R.id.frameLayout);
        frameLayout.addView(view);
        setCancelable(true);
    }

    /**
     * The passed view must not already have a parent, or adding it to the frame throws.
     */
    public BottomDialogCommon(Context context, View view) {
        super(context, R.style.BottomSheetDialogStyle);
        this.view = view;
        setContentView(R.layout.currency_dialog_layout);
        FrameLayout frameLayout = findViewById(R.id.frameLayout);
        frameLayout.addView(view);
        setCancelable(true);
    }

    /**
     * Setting the expanded state here makes the sheet open at full height instead of at its peek
     * height.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        //获得Behavior
        BottomSheetBehavior<FrameLayout> behavior = getBehavior();
        //设置置顶
        behavior.setState(BottomSheetBehavior.STATE_EXPANDED);
    }

    public boolean isCancel() {
        return isCancel;
    }

    /**
     * Only touch-outside dismissal follows the flag, and back-key cancellation stays enabled.
     */
    public void setCancel(boolean cancel) {
        isCancel = cancel;
        setCanceledOnTouchOutside(isCancel);
    }

    public View getView() {
        return view;
    }
}
