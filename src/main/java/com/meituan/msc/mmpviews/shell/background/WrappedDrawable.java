package com.meituan.msc.mmpviews.shell.background;

import android.graphics.ColorFilter;
import android.graphics.PixelFormat;
import android.graphics.drawable.Animatable;
import android.graphics.drawable.Drawable;
import android.support.annotation.Nullable;

/**
 * A drawable that draws through another one, the wrapped drawable (none until set): alpha and
 * colour filter go to it, and start() starts it when it is an animation.
 */
public abstract class WrappedDrawable extends Drawable {
    public Drawable wrappedDrawable;

    public WrappedDrawable(@Nullable Drawable drawable) {
        this.wrappedDrawable = drawable;
    }

    @Nullable
    public Drawable getWrappedDrawable() {
        return wrappedDrawable;
    }

    public void setWrappedDrawable(@Nullable Drawable drawable) {
        this.wrappedDrawable = drawable;
        invalidateSelf();
    }

    public void start() {
        if (wrappedDrawable instanceof Animatable) {
            ((Animatable) wrappedDrawable).start();
        }
    }

    @Override
    public void setAlpha(int alpha) {
        if (wrappedDrawable != null) {
            wrappedDrawable.setAlpha(alpha);
        }
    }

    @Override
    public void setColorFilter(@Nullable ColorFilter colorFilter) {
        if (wrappedDrawable != null) {
            wrappedDrawable.setColorFilter(colorFilter);
        }
    }

    @Override
    public int getOpacity() {
        return wrappedDrawable != null ? wrappedDrawable.getOpacity() : PixelFormat.TRANSPARENT;
    }
}
