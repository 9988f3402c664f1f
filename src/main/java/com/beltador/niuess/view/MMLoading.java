package com.beltador.niuess.view;

import android.app.Dialog;
import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import com.beltador.niuess.R;

/**
 * Loading dialog: the layout dialog_loading with an optional message under the spinner. Built
 * with MMLoading.Builder.
 */
public class MMLoading extends Dialog {

    private MMLoading(Context context) {
        super(context, R.style.MyDialogStyle);
    }

    public static class Builder {
        private final Context context;
        private String message;
        private boolean cancelable = true;
        private boolean cancelOutside = true;

        public Builder(Context context) {
            this.context = context;
        }

        /**
         * Text under the spinner; empty hides it.
         */
        public Builder setMessage(String message) {
            this.message = message;
            return this;
        }

        /**
         * Whether Back closes the dialog.
         */
        public Builder setCancelable(boolean cancelable) {
            this.cancelable = cancelable;
            return this;
        }

        /**
         * Whether a touch outside closes the dialog.
         */
        public Builder setCancelOutside(boolean cancelOutside) {
            this.cancelOutside = cancelOutside;
            return this;
        }

        public MMLoading create() {
            MMLoading loading = new MMLoading(context);
            View view = View.inflate(context, R.layout.dialog_loading, null);
            TextView messageView = view.findViewById(R.id.tipTextView);
            if (messageView != null) {
                if (TextUtils.isEmpty(message)) {
                    messageView.setVisibility(View.GONE);
                } else {
                    messageView.setText(message);
                    messageView.setVisibility(View.VISIBLE);
                }
            }
            loading.setContentView(view);
            // In this order: a dialog that Back cannot close is not closed by an outside touch
            // either (setCanceledOnTouchOutside(true) would make it cancelable again).
            loading.setCanceledOnTouchOutside(cancelOutside);
            loading.setCancelable(cancelable);
            return loading;
        }
    }
}
