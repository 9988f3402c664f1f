/*
 * Stand-in for XXPermissions' OnPermissionCallback (not served by any registry): the result of a
 * permission request.
 */
package com.hjq.permissions;

import java.util.List;

public interface OnPermissionCallback {
    /** @param permissions the granted ones; @param all whether every requested one was granted */
    void onGranted(List<String> permissions, boolean all);

    /** @param permissions the denied ones; @param never whether any of them is denied for good */
    default void onDenied(List<String> permissions, boolean never) {
    }
}
