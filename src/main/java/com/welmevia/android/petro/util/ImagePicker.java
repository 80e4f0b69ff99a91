package com.welmevia.android.petro.util;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;

/**
 * Picking an image from the gallery or any other app that offers images.
 */
public class ImagePicker {

    public static Intent getPickImageIntent(Context context) {
        Intent pick = new Intent(Intent.ACTION_GET_CONTENT);
        pick.setType("image/*");
        pick.addCategory(Intent.CATEGORY_OPENABLE);
        return Intent.createChooser(pick, null);
    }

    /** The picked image, or null when nothing was picked. */
    public static Uri getUriFromResult(Context context, int resultCode, Intent data) {
        if (resultCode != Activity.RESULT_OK || data == null) {
            return null;
        }
        return data.getData();
    }
}
