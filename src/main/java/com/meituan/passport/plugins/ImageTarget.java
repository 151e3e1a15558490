package com.meituan.passport.plugins;

import android.graphics.Bitmap;

import com.squareup.picasso.SizeReadyCallback;

/**
 * Where a loaded image goes. The image loader asks for the wanted size through getSize, calls
 * onPrepareLoad before it starts, and hands the bitmap to onBitmapLoaded (which passes it to
 * onLoaded), or calls onLoadFailed. Subclasses override the steps they care about.
 */
public abstract class ImageTarget implements ImageLoader.ImageCallback {

    public void getSize(SizeReadyCallback callback) {
        onSizeReady(callback);
    }

    public void onSizeReady(SizeReadyCallback callback) {
    }

    public void onPrepareLoad() {
    }

    public void onBitmapLoaded(Bitmap bitmap) {
        onLoaded(bitmap);
    }

    public void onLoaded(Bitmap bitmap) {
    }

    public void onLoadFailed() {
    }

    @Override
    public final void onSuccess(Bitmap bitmap) {
        onBitmapLoaded(bitmap);
    }

    @Override
    public final void onFailed() {
        onLoadFailed();
    }
}
