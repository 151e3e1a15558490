package com.meituan.msc.views.text;

import android.graphics.drawable.Drawable;
import android.support.annotation.Nullable;
import android.text.style.ReplacementSpan;

/**
 * A span that draws a drawable in its text (an inline image): its text view tells it when the view
 * is attached, detached or temporarily detached, so it can start and stop its drawable.
 */
public abstract class AttachableDrawableSpan extends ReplacementSpan {

    @Nullable
    public abstract Drawable getDrawable();

    public abstract void onAttachedToWindow();

    public abstract void onDetachedFromWindow();

    public abstract void onStartTemporaryDetach();

    public abstract void onFinishTemporaryDetach();
}
