/*
 * Logs a warning with the icon's url when Picasso reports a failed load, so a broken menu icon
 * leaves a trace in the log.
 */
package com.meituan.android.qcsc.business.operation.picture;

import android.util.Log;

import com.squareup.picasso.Callback;

/**
 * Logs a menu icon that failed to load.
 */
public class MenuImageCallback implements Callback {
    private static final String TAG = "MenuImageCallback";

    public final String url;

    public MenuImageCallback(String url) {
        this.url = url;
    }

    @Override
    public void onError() {
        Log.w(TAG, "menu icon load failed: " + url);
    }
}
