package com.veltenix.printapi;

import android.graphics.Bitmap;
import android.graphics.Color;

/**
 * A bitmap as the ESC/POS raster bit image command GS v 0: the header
 * 1D 76 30 00 xL xH yL yH, then (width + 7) / 8 bytes a row, top to bottom, one bit a pixel,
 * the high bit on the left, 1 for a dark dot. A pixel is dark when its luminance, on white
 * paper (transparent counts as white), is below the middle.
 */
public class PrintImage {
    private final Bitmap bitmap;

    public PrintImage(Bitmap bitmap) {
        this.bitmap = bitmap;
    }

    public byte[] getPrintImageData() {
        int width = bitmap.getWidth();
        int height = bitmap.getHeight();
        int bytesPerRow = (width + 7) / 8;
        byte[] data = new byte[8 + bytesPerRow * height];
        data[0] = 0x1D;
        data[1] = 0x76;
        data[2] = 0x30;
        data[3] = 0x00;
        data[4] = (byte) (bytesPerRow & 0xFF);
        data[5] = (byte) ((bytesPerRow >> 8) & 0xFF);
        data[6] = (byte) (height & 0xFF);
        data[7] = (byte) ((height >> 8) & 0xFF);

        int[] row = new int[width];
        for (int y = 0; y < height; y++) {
            bitmap.getPixels(row, 0, width, 0, y, width, 1);
            for (int x = 0; x < width; x++) {
                if (isDark(row[x])) {
                    data[8 + y * bytesPerRow + x / 8] |= (byte) (0x80 >> (x % 8));
                }
            }
        }
        return data;
    }

    private static boolean isDark(int pixel) {
        int alpha = Color.alpha(pixel);
        // blend on white
        int r = (Color.red(pixel) * alpha + 255 * (255 - alpha)) / 255;
        int g = (Color.green(pixel) * alpha + 255 * (255 - alpha)) / 255;
        int b = (Color.blue(pixel) * alpha + 255 * (255 - alpha)) / 255;
        return (r * 299 + g * 587 + b * 114) / 1000 < 128;
    }
}
