package com.meituan.android.yoda.interfaces;

import android.graphics.drawable.Animatable;
import android.graphics.drawable.Drawable;

/**
 * Lets go of a drawable whose view goes: a running animation stops and the view is no longer
 * called back.
 */
public enum DrawableRecycler {
    INSTANCE;

    public void recycle(Drawable drawable) {
        if (drawable == null) {
            return;
        }
        if (drawable instanceof Animatable) {
            ((Animatable) drawable).stop();
        }
        drawable.setCallback(null);
    }
}
