/* Stand-in for VerificationCodeEditText's VerificationAction (not served by any registry): holds the code listener. */
package com.jkb.vcedittext;

public interface VerificationAction {
    void setOnVerificationCodeChangedListener(OnVerificationCodeChangedListener listener);

    interface OnVerificationCodeChangedListener {
        /** Called on each change of the text, with TextWatcher.onTextChanged's arguments. */
        void onVerCodeChanged(CharSequence s, int start, int before, int count);

        /** Called when all digits are entered. */
        void onInputCompleted(CharSequence s);
    }
}
