/*
 * Stand-in for XXPermissions (not served by any registry): checks runtime permissions, asks the
 * system for them through a headless Fragment (PermissionFragment) and opens the app's settings
 * page. Which permissions were ever asked for is kept in the stand-in's own SharedPreferences, so
 * that "denied for good" can be told from "never asked".
 */
package com.hjq.permissions;

import android.app.Activity;
import android.content.Context;
import android.content.ContextWrapper;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.provider.Settings;

import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashSet;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Set;

public final class XXPermissions {
    private static final String PREFS = "xxpermissions_standin";
    private static final String KEY_REQUESTED = "requested";

    private final Context context;
    private final Set<String> permissions = new LinkedHashSet<>();

    private XXPermissions(Context context) {
        this.context = context;
    }

    public static XXPermissions with(Context context) {
        return new XXPermissions(context);
    }

    public static XXPermissions with(Fragment fragment) {
        return new XXPermissions(fragment.requireActivity());
    }

    public XXPermissions permission(String... permissions) {
        this.permissions.addAll(Arrays.asList(permissions));
        return this;
    }

    /**
     * Reports at once when all are granted already; otherwise asks the system. With no activity
     * to ask from, the current state is reported.
     */
    public void request(OnPermissionCallback callback) {
        String[] wanted = permissions.toArray(new String[0]);
        List<String> denied = new ArrayList<>();
        for (String permission : wanted) {
            if (!isGranted(context, permission)) {
                denied.add(permission);
            }
        }
        if (denied.isEmpty()) {
            callback.onGranted(new ArrayList<>(permissions), true);
            return;
        }
        FragmentActivity activity = findActivity(context);
        if (activity != null && !activity.isFinishing() && !activity.isDestroyed()) {
            PermissionFragment.request(activity, wanted, callback);
            return;
        }
        List<String> granted = new ArrayList<>(permissions);
        granted.removeAll(denied);
        if (!granted.isEmpty()) {
            callback.onGranted(granted, false);
        }
        callback.onDenied(denied, false);
    }

    public static boolean isGranted(Context context, String... permissions) {
        for (String permission : permissions) {
            if (ContextCompat.checkSelfPermission(context, permission) != PackageManager.PERMISSION_GRANTED) {
                return false;
            }
        }
        return true;
    }

    /**
     * True when one of the permissions is denied and the system will no longer ask for it: it was
     * asked for before and no rationale is to be shown.
     */
    public static boolean isPermanentDenied(Activity activity, String... permissions) {
        Set<String> requested = prefs(activity).getStringSet(KEY_REQUESTED, new HashSet<>());
        for (String permission : permissions) {
            if (!isGranted(activity, permission) && requested.contains(permission)
                    && !ActivityCompat.shouldShowRequestPermissionRationale(activity, permission)) {
                return true;
            }
        }
        return false;
    }

    /** Opens the app's details page in the system settings, where permissions are granted by hand. */
    public static void startPermissionActivity(Activity activity, String... permissions) {
        activity.startActivity(settingsIntent(activity));
    }

    public static void startPermissionActivity(Fragment fragment, String... permissions) {
        fragment.startActivity(settingsIntent(fragment.requireContext()));
    }

    static void markRequested(Context context, String[] permissions) {
        SharedPreferences prefs = prefs(context);
        Set<String> requested = new HashSet<>(prefs.getStringSet(KEY_REQUESTED, new HashSet<>()));
        requested.addAll(Arrays.asList(permissions));
        prefs.edit().putStringSet(KEY_REQUESTED, requested).apply();
    }

    private static Intent settingsIntent(Context context) {
        return new Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS,
                Uri.fromParts("package", context.getPackageName(), null));
    }

    private static SharedPreferences prefs(Context context) {
        return context.getApplicationContext().getSharedPreferences(PREFS, Context.MODE_PRIVATE);
    }

    private static FragmentActivity findActivity(Context context) {
        while (context instanceof ContextWrapper) {
            if (context instanceof FragmentActivity) {
                return (FragmentActivity) context;
            }
            context = ((ContextWrapper) context).getBaseContext();
        }
        return null;
    }
}
