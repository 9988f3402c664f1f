/*
 * Part of the XXPermissions stand-in (not served by any registry): a headless androidx Fragment
 * that asks the system for permissions on behalf of XXPermissions.request and hands the answer to
 * the callback, then removes itself.
 */
package com.hjq.permissions;

import android.content.pm.PackageManager;
import android.os.Bundle;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.core.app.ActivityCompat;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;

import java.util.ArrayList;
import java.util.List;

public final class PermissionFragment extends Fragment {
    private static final int REQUEST_CODE = 0x5A1;
    private static final String ARG_PERMISSIONS = "permissions";

    private OnPermissionCallback callback;
    private boolean requested;

    static void request(FragmentActivity activity, String[] permissions, OnPermissionCallback callback) {
        PermissionFragment fragment = new PermissionFragment();
        Bundle args = new Bundle();
        args.putStringArray(ARG_PERMISSIONS, permissions);
        fragment.setArguments(args);
        fragment.callback = callback;
        activity.getSupportFragmentManager().beginTransaction()
                .add(fragment, "XXPermissions" + System.identityHashCode(fragment))
                .commitAllowingStateLoss();
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Recreated after a configuration change or process death: the callback is gone.
        if (callback == null || savedInstanceState != null) {
            detach();
            return;
        }
        if (!requested) {
            requested = true;
            String[] permissions = requireArguments().getStringArray(ARG_PERMISSIONS);
            XXPermissions.markRequested(requireContext(), permissions);
            requestPermissions(permissions, REQUEST_CODE);
        }
    }

    @Override
    @SuppressWarnings("deprecation")
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions,
            @NonNull int[] grantResults) {
        if (requestCode != REQUEST_CODE) {
            return;
        }
        FragmentActivity activity = getActivity();
        OnPermissionCallback cb = callback;
        callback = null;
        detach();
        if (cb == null || activity == null) {
            return;
        }
        // An interrupted request returns empty arrays; the state is then read afresh.
        String[] asked = permissions.length > 0 ? permissions : requireArguments().getStringArray(ARG_PERMISSIONS);
        List<String> granted = new ArrayList<>();
        List<String> denied = new ArrayList<>();
        for (int i = 0; i < asked.length; i++) {
            boolean ok = i < grantResults.length
                    ? grantResults[i] == PackageManager.PERMISSION_GRANTED
                    : XXPermissions.isGranted(activity, asked[i]);
            (ok ? granted : denied).add(asked[i]);
        }
        if (!granted.isEmpty()) {
            cb.onGranted(granted, denied.isEmpty());
        }
        if (!denied.isEmpty()) {
            boolean never = false;
            for (String permission : denied) {
                never |= !ActivityCompat.shouldShowRequestPermissionRationale(activity, permission);
            }
            cb.onDenied(denied, never);
        }
    }

    private void detach() {
        if (isAdded()) {
            getParentFragmentManager().beginTransaction().remove(this).commitAllowingStateLoss();
        }
    }
}
