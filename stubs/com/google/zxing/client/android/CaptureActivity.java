// Stand-in for ZXing's barcode scanner screen (com.google.zxing.client.android.CaptureActivity),
// which no served package holds (zxing-android-embedded names its screen
// com.journeyapps.barcodescanner.CaptureActivity). A camera is a device: this screen's picture is
// the file that the system property petro.camera.picture names. ZXing's core library decodes the
// barcode in it, and the screen closes with RESULT_OK and SCAN_RESULT / SCAN_RESULT_FORMAT, as
// the callers read them; with no picture or no barcode in it, RESULT_CANCELED.
package com.google.zxing.client.android;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import com.google.zxing.BinaryBitmap;
import com.google.zxing.MultiFormatReader;
import com.google.zxing.NotFoundException;
import com.google.zxing.RGBLuminanceSource;
import com.google.zxing.Result;
import com.google.zxing.common.HybridBinarizer;

public class CaptureActivity extends Activity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setResult(RESULT_CANCELED);
        String path = System.getProperty("petro.camera.picture");
        Bitmap picture = path == null ? null : BitmapFactory.decodeFile(path);
        if (picture != null) {
            int width = picture.getWidth();
            int height = picture.getHeight();
            int[] pixels = new int[width * height];
            picture.getPixels(pixels, 0, width, 0, 0, width, height);
            try {
                Result result = new MultiFormatReader().decode(
                        new BinaryBitmap(new HybridBinarizer(new RGBLuminanceSource(width, height, pixels))));
                setResult(RESULT_OK, new Intent().putExtra("SCAN_RESULT", result.getText())
                        .putExtra("SCAN_RESULT_FORMAT", result.getBarcodeFormat().toString()));
            } catch (NotFoundException e) {
                // no barcode in the picture: cancelled
            }
        }
        finish();
    }
}
