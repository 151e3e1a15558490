package com.meituan.android.qcsc.business.operation.image;

import android.util.Log;

import com.meituan.android.qcsc.business.operation.CouponViewData;
import com.squareup.d.l;

/**
 * Load callback for a remote image; a failed load is logged with its url and, for an operation
 * image, the ad it shows.
 */
public class ImageLoadTarget implements l.Callback {
    private static final String TAG = "ImageLoadTarget";

    public final String url;

    public final CouponViewData viewData;

    public ImageLoadTarget(String url) {
        this(url, null);
    }

    public ImageLoadTarget(String url, CouponViewData viewData) {
        this.url = url;
        this.viewData = viewData;
    }

    @Override
    public void onSuccess() {
    }

    @Override
    public void onError() {
        Log.w(TAG, "image load failed: " + url + (viewData != null ? ", ad " + viewData.adId : ""));
    }
}
