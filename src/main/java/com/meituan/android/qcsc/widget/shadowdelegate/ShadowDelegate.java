package com.meituan.android.qcsc.widget.shadowdelegate;

import android.content.Context;
import android.graphics.Canvas;
import android.util.AttributeSet;
import android.view.View;

/**
 * Draws a rounded card with a blur shadow behind it for a host view.
 */
public interface ShadowDelegate {

    void init(View hostView, Context context, AttributeSet attrs);

    void setShadowBounds(int left, int top, int right, int bottom);

    void setContentBackgroundColor(int color);

    void setShadowColor(int color);

    void setBgRadius(float radius);

    void setShadowRadius(float radius);

    void draw(Canvas canvas);
}
