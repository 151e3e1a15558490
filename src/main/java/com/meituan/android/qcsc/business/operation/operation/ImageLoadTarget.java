package com.meituan.android.qcsc.business.operation.operation;

import android.util.Log;

import com.squareup.picasso.Callback;

/**
 * Picasso callback of a remote image load: a failed load is logged with its url, and both ends
 * are passed on to the listener when one is given.
 */
public class ImageLoadTarget implements Callback {
    private static final String TAG = "ImageLoadTarget";

    /**
     * Told when an image load ends.
     */
    public interface ImageLoadListener {
        void onSuccess();

        void onError();
    }

    /**
     * Told by a view that shows its content only with its image: onDataLoaded once the image is
     * shown, onClose when it failed and the view should go.
     */
    public interface Listener {
        void onDataLoaded();

        void onClose();
    }

    public final String url;
    public final ImageLoadListener listener;

    public ImageLoadTarget(String url) {
        this(url, null);
    }

    public ImageLoadTarget(String url, ImageLoadListener listener) {
        this.url = url;
        this.listener = listener;
    }

    @Override
    public void onSuccess() {
        if (listener != null) {
            listener.onSuccess();
        }
    }

    @Override
    public void onError() {
        Log.w(TAG, "image load failed: " + url);
        if (listener != null) {
            listener.onError();
        }
    }
}
