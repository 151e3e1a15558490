// Stands in for the image library's image-view target (the fork's ImageViewTarget: load failed, resource ready, set the resource, and the lifecycle's onStart/onStop).
package com.bumptech.glide.request.target;

import android.graphics.drawable.Drawable;
import android.widget.ImageView;

import com.bumptech.glide.request.animation.GlideAnimation;

public abstract class ImageViewTarget<Z> extends ViewTarget<ImageView, Z> {

    public ImageViewTarget(ImageView view) {
        super(view);
    }

    public void onLoadFailed(Exception e, Drawable errorDrawable) {
        view.setImageDrawable(errorDrawable);
    }

    public abstract void onResourceReady(Z resource, GlideAnimation<? super Z> glideAnimation);

    public abstract void setResource(Z resource);

    public void onStart() {
    }

    public void onStop() {
    }
}
