package com.welmevia.android.petro.util;

import android.Manifest;
import android.app.Activity;
import android.content.pm.PackageManager;
import android.support.v4.app.ActivityCompat;
import android.support.v4.content.ContextCompat;

/**
 * Storage permission for an activity that picks an image.
 */
public class GrantPermissionFromActivity {
    private static final String[] STORAGE = {Manifest.permission.WRITE_EXTERNAL_STORAGE,
            Manifest.permission.READ_EXTERNAL_STORAGE};
    private Activity activity;

    public GrantPermissionFromActivity(Activity activity) {
        this.activity = activity;
    }

    /** True when storage may be read now; otherwise asks for it and gives false. */
    public boolean permission() {
        for (String permission : STORAGE) {
            if (ContextCompat.checkSelfPermission(activity, permission) != PackageManager.PERMISSION_GRANTED) {
                ActivityCompat.requestPermissions(activity, STORAGE, GrantPermission.REQUEST_PERMISSION);
                return false;
            }
        }
        return true;
    }
}
