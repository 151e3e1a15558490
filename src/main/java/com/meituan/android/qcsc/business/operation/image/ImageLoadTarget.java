package com.meituan.android.qcsc.business.operation.image;

import android.util.Log;

import com.squareup.d.l;

/**
 * Load callback for a remote image; a failed load is logged with its url.
 */
public class ImageLoadTarget implements l.Callback {
    private static final String TAG = "ImageLoadTarget";

    public final String url;

    public ImageLoadTarget(String url) {
        this.url = url;
    }

    @Override
    public void onSuccess() {
    }

    @Override
    public void onError() {
        Log.w(TAG, "image load failed: " + url);
    }
}
