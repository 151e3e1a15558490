package com.meituan.android.yoda.util;

import android.graphics.Canvas;
import android.text.TextPaint;

/**
 * Draws one character centred on a point of a line: horizontally on the x given, vertically on
 * the line's centre.
 */
public class MaskTextDrawer {

    private final TextPaint paint;
    private final float centerY;

    public MaskTextDrawer(TextPaint paint, float centerY) {
        this.paint = paint;
        this.centerY = centerY;
    }

    public void draw(String text, float centerX, Canvas canvas) {
        // The baseline sits half the text's height below the centre, less its descent.
        float baseline = centerY + ActivityUtils.getTextHeight(paint) / 2 - paint.getFontMetrics().descent;
        canvas.drawText(text, centerX, baseline, paint);
    }
}
