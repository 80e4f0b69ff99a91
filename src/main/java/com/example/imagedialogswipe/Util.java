/*
 * Decodes an encoded image byte array into a Bitmap with BitmapFactory and returns null for null
 * input; BitmapFactory itself returns null when the bytes cannot be decoded.
 */
package com.example.imagedialogswipe;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.support.annotation.NonNull;
import android.util.Log;

import java.io.ByteArrayInputStream;

public class Util {
    public static Bitmap getBitmapFromByteArray(@NonNull byte[] bytes) {
        if (bytes != null) {

            Log.w("image is not"," null");
            return BitmapFactory.decodeStream(new ByteArrayInputStream(bytes));
        }
        return null;
    }
}
