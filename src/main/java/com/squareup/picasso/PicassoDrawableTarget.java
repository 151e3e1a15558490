package com.squareup.picasso;

/**
 * Target of a Picasso request that wants the image as a PicassoDrawable.
 */
public abstract class PicassoDrawableTarget {

    public abstract void onResourceReady(PicassoDrawable drawable, Picasso.LoadedFrom from);

    /** The image could not be loaded. */
    public void onLoadFailed(Exception e) {
    }
}
