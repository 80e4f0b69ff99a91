// Stand-in for ZXing's barcode scanner screen (com.google.zxing.client.android.CaptureActivity),
// which no served package holds (zxing-android-embedded names its screen
// com.journeyapps.barcodescanner.CaptureActivity). A camera is a device: this screen reads
// nothing and closes at once with RESULT_CANCELED, so the callers keep their barcode field as it is.
package com.google.zxing.client.android;

import android.app.Activity;
import android.os.Bundle;

public class CaptureActivity extends Activity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setResult(RESULT_CANCELED);
        finish();
    }
}
