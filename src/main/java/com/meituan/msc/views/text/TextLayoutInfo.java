package com.meituan.msc.views.text;

import android.text.Spanned;

/**
 * A text view's laid-out text, handed to its view as extra data: the text with its spans, the
 * script's event count it answers, whether it holds inline children, its padding (left, top,
 * right, bottom) and how it is aligned, broken and justified.
 */
public class TextLayoutInfo {
    public final Spanned text;
    public final int jsEventCounter;
    public final boolean containsImages;
    public final float paddingLeft;
    public final float paddingTop;
    public final float paddingRight;
    public final float paddingBottom;
    public final int textAlign;
    public final int textBreakStrategy;
    public final int justificationMode;

    public TextLayoutInfo(Spanned text, int jsEventCounter, boolean containsImages, float paddingLeft, float paddingTop,
                          float paddingRight, float paddingBottom, int textAlign, int textBreakStrategy, int justificationMode) {
        this.text = text;
        this.jsEventCounter = jsEventCounter;
        this.containsImages = containsImages;
        this.paddingLeft = paddingLeft;
        this.paddingTop = paddingTop;
        this.paddingRight = paddingRight;
        this.paddingBottom = paddingBottom;
        this.textAlign = textAlign;
        this.textBreakStrategy = textBreakStrategy;
        this.justificationMode = justificationMode;
    }
}
