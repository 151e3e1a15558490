package com.dianping.titans.js.jshandler;

import android.graphics.Bitmap;

/**
 * The bridge method that captures the page as an image; the host makes the capture and hands the
 * bitmap to a {@link BitmapCallbackListener}.
 */
public class CaptureJsHandler {

    public interface BitmapCallbackListener {
        void onBitmap(Bitmap bitmap);
    }
}
