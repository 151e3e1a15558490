package com.google.zxing.client.android;

import android.app.Activity;

/**
 * Base of the code scanning screens: the capture handler hands each decoded code to
 * handleDecode, which passes it through D2 and b to H2 (as text); a screen overrides the step it
 * needs.
 */
public class BaseCaptureActivity extends Activity {

    /** Called with the decoded code; hands it on to D2. */
    public void handleDecode(DecodeResult result) {
        D2(result == null ? null : new v(result.text, result.source, result.createdAt));
    }

    /** Gets the decoded code; this base hands it to b. */
    public void D2(v rawResult) {
        b(rawResult);
    }

    /** Gets the decoded code; this base gives its text to H2. */
    public void b(v result) {
        H2(result == null ? null : result.f());
    }

    /** Gets the text of a scanned code; this base just closes the screen. */
    public void H2(String rawResult) {
        finish();
    }

    /** Called each time the preview restarts for a new scan. */
    public void onPreviewRestarted() {
    }
}
