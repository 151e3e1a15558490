package com.meituan.msc.views.text;

import android.graphics.Canvas;
import android.graphics.Paint;
import android.text.style.ReplacementSpan;

/**
 * Holds the place of an inline child (an image or a view) in a text: the child's tag and its size
 * in pixels, with the padding around it (left, top, right, bottom). The child draws itself, so the
 * span draws nothing; it sits on the baseline at the child's height.
 */
public class TextTagSpan extends ReplacementSpan {
    public final int reactTag;
    public final int width;
    public final int height;
    public final int[] padding = new int[4];

    public TextTagSpan(int reactTag, int width, int height) {
        this.reactTag = reactTag;
        this.width = width;
        this.height = height;
    }

    @Override
    public int getSize(Paint paint, CharSequence text, int start, int end, Paint.FontMetricsInt fm) {
        if (fm != null) {
            fm.ascent = -height;
            fm.descent = 0;
            fm.top = fm.ascent;
            fm.bottom = 0;
        }
        return width;
    }

    @Override
    public void draw(Canvas canvas, CharSequence text, int start, int end, float x, int top, int y, int bottom, Paint paint) {
    }

    public int getReactTag() {
        return reactTag;
    }

    public int getWidth() {
        return width;
    }

    public int getHeight() {
        return height;
    }

    /**
     * The padding on one side: 0 left, 1 top, 2 right, 3 bottom.
     */
    public int getPadding(int side) {
        return padding[side];
    }
}
