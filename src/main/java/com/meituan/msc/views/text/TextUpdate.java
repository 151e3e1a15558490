package com.meituan.msc.views.text;

import android.text.Spanned;

/**
 * A text laid out by the rendering-cache renderer, handed to its view as extra data: the text with
 * its spans, the script's event count it answers, whether it holds inline images, its padding
 * (left, top, right, bottom) and the width, height and first baseline it was measured at.
 */
public class TextUpdate {
    public final Spanned text;
    public final int jsEventCounter;
    public final boolean containsImages;
    public final float paddingLeft;
    public final float paddingTop;
    public final float paddingRight;
    public final float paddingBottom;
    public final float width;
    public final float height;
    public final float baseline;

    public TextUpdate(Spanned text, int jsEventCounter, boolean containsImages, float paddingLeft, float paddingTop,
                      float paddingRight, float paddingBottom, float width, float height, float baseline) {
        this.text = text;
        this.jsEventCounter = jsEventCounter;
        this.containsImages = containsImages;
        this.paddingLeft = paddingLeft;
        this.paddingTop = paddingTop;
        this.paddingRight = paddingRight;
        this.paddingBottom = paddingBottom;
        this.width = width;
        this.height = height;
        this.baseline = baseline;
    }
}
