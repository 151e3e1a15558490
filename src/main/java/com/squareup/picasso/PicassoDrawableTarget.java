package com.squareup.picasso;

import android.graphics.drawable.Drawable;

/**
 * Target of a Picasso request that wants the image as a PicassoDrawable.
 */
public abstract class PicassoDrawableTarget {

    /**
     * Tells the size to load the image at; by default none (Integer.MIN_VALUE both ways: the
     * image's own size), as BaseTarget.
     */
    public void getSize(SizeReadyCallback cb) {
        cb.a(Integer.MIN_VALUE, Integer.MIN_VALUE);
    }

    /** The image is ready; subclasses show it. */
    public void onResourceReady(PicassoDrawable drawable, Picasso.LoadedFrom from) {
    }

    /** The image could not be loaded; the same as onLoadFailed(e, null). */
    public void onLoadFailed(Exception e) {
        onLoadFailed(e, null);
    }

    /** The image could not be loaded; errorDrawable is the one to show instead, if any. */
    public void onLoadFailed(Exception e, Drawable errorDrawable) {
    }
}
