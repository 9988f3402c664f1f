/* Stand-in for XPopup's OnCancelListener (not served by any registry): the cancel button's callback. */
package com.lxj.xpopup.interfaces;

public interface OnCancelListener {
    void onCancel();
}
