package com.meituan.android.markdown.theme;

import android.graphics.Typeface;

/**
 * How one kind of markdown element is drawn; sizes are in dp, the spans turn them into pixels.
 */
public class ElementStyle {
    public int textSize;
    public int color;
    public Typeface typeface;
    public int margin;
    public int indent;
    public int lineHeight;
    public int topPadding;
    public int bottomPadding;
    // the width kept for a list label; 0 takes the list span's default
    public int minLabelWidth;
}
