package com.google.zxing.client.android;

import android.app.Activity;

/**
 * Base of the code scanning screens: the capture handler hands each decoded code to
 * handleDecode, which gives its text to H2.
 */
public class BaseCaptureActivity extends Activity {

    /** Called with the decoded code. */
    public void handleDecode(DecodeResult result) {
        H2(result == null ? null : result.text);
    }

    /** Gets the text of a scanned code; this base just closes the screen. */
    public void H2(String rawResult) {
        finish();
    }

    /** Called each time the preview restarts for a new scan. */
    public void onPreviewRestarted() {
    }
}
