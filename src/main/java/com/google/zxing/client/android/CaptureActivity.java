package com.google.zxing.client.android;

import android.content.Intent;

/**
 * The plain code scanning screen: the text of a decoded code goes to b, which returns it to the
 * caller under {@link #EXTRA_RESULT} and closes the screen; h closes the screen when the camera
 * can't be used.
 */
public class CaptureActivity extends BaseCaptureActivity {

    public static final String EXTRA_RESULT = "result_url";

    @Override
    public void H2(String rawResult) {
        b(rawResult);
    }

    public void b(String url) {
        Intent intent = new Intent();
        intent.putExtra(EXTRA_RESULT, url);
        setResult(RESULT_OK, intent);
        finish();
    }
}
