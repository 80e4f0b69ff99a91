package com.welmevia.android.petro.util;

import android.graphics.Bitmap;

/**
 * The printer bytes of a bitmap for the app's screens: the same ESC/POS raster image as the
 * print api's PrintImage, which PrintCanvas uses.
 */
public class PrintImage extends com.veltenix.printapi.PrintImage {

    public PrintImage(Bitmap bitmap) {
        super(bitmap);
    }
}
