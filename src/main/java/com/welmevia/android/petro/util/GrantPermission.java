package com.welmevia.android.petro.util;

import android.Manifest;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.provider.Settings;
import android.support.v4.app.ActivityCompat;
import android.support.v4.app.Fragment;
import android.support.v4.content.ContextCompat;

/**
 * Asks for the runtime permissions that the screens need: storage for exports, PDFs and images,
 * and, for the main screen, the phone state that the device serial needs.
 */
public class GrantPermission {
    public static final int REQUEST_PERMISSION = 100;
    private static final String[] STORAGE = {Manifest.permission.WRITE_EXTERNAL_STORAGE,
            Manifest.permission.READ_EXTERNAL_STORAGE};
    private static final String[] ALL = {Manifest.permission.WRITE_EXTERNAL_STORAGE,
            Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.READ_PHONE_STATE};

    private Fragment fragment;
    private Activity activity;

    public GrantPermission(Fragment fragment) {
        this.fragment = fragment;
    }

    public GrantPermission(Activity activity) {
        this.activity = activity;
    }

    private static boolean granted(Context context, String[] permissions) {
        for (String permission : permissions) {
            if (ContextCompat.checkSelfPermission(context, permission) != PackageManager.PERMISSION_GRANTED) {
                return false;
            }
        }
        return true;
    }

    /**
     * True when storage may be used now; otherwise asks for it (the answer comes to the
     * fragment's onRequestPermissionsResult) and gives false.
     */
    public boolean requestPermissions() {
        if (granted(fragment.getContext(), STORAGE)) {
            return true;
        }
        fragment.requestPermissions(STORAGE, REQUEST_PERMISSION);
        return false;
    }

    public void askAgainPermission() {
        fragment.requestPermissions(STORAGE, REQUEST_PERMISSION);
    }

    /** Opens the app's page in the system settings, where a permission denied for good is given. */
    public void forcePermissionSetting() {
        Context context = fragment != null ? fragment.getContext() : activity;
        Intent intent = new Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS,
                Uri.fromParts("package", context.getPackageName(), null));
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        context.startActivity(intent);
    }

    public boolean hasPermissions(Context context) {
        return granted(context, ALL);
    }

    public void requestPermissionsActivity(Context context) {
        ActivityCompat.requestPermissions(activity, ALL, REQUEST_PERMISSION);
    }
}
