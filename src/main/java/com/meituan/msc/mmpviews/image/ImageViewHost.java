package com.meituan.msc.mmpviews.image;

import android.content.Context;
import android.graphics.Rect;
import android.graphics.drawable.Animatable;
import android.graphics.drawable.Drawable;
import android.widget.ImageView;

import com.meituan.msc.views.image.ImageSource;

/**
 * The image component's view, as the refresher, the lazy-load list and the visibility tracker use
 * it: an image view whose animated image plays and stops. Guesses: a list item's attach plays it
 * and its detach stops it; a visibility refresh plays it while any of it is on screen, else stops it.
 */
public class ImageViewHost extends ImageView {

    /**
     * Where the shown image comes from, as the image component set it; null before it sets one.
     */
    public ImageSource imageSource;

    public ImageViewHost(Context context) {
        super(context);
    }

    public ImageSource getImageSource() {
        return imageSource;
    }

    public void startAnimation() {
        Drawable drawable = getDrawable();
        if (drawable instanceof Animatable && !((Animatable) drawable).isRunning()) {
            ((Animatable) drawable).start();
        }
    }

    public void stopAnimation() {
        Drawable drawable = getDrawable();
        if (drawable instanceof Animatable && ((Animatable) drawable).isRunning()) {
            ((Animatable) drawable).stop();
        }
    }

    public void onItemAttached() {
        startAnimation();
    }

    public void onItemDetached() {
        stopAnimation();
    }

    public void refreshVisibility() {
        if (isShown() && getGlobalVisibleRect(new Rect())) {
            startAnimation();
        } else {
            stopAnimation();
        }
    }
}
