// Stand-in for the dynamic-layout template engine: a text node of a parsed layout with the text
// attributes the views read (sizes in px, colour as ARGB, 0 where the template sets none).
package com.meituan.android.dynamiclayout.viewnode;

import android.graphics.Typeface;

public class TextNode extends ViewNode {
    public int textSize;
    public int textColor;
    public int fontWeight;
    public int textStyle;
    public int gravity;
    public int marqueeRepeatLimit;
    public Typeface typeface;

    public int getTextSize() {
        return textSize;
    }

    public int getTextColor() {
        return textColor;
    }

    public int getFontWeight() {
        return fontWeight;
    }

    public int getTextStyle() {
        return textStyle;
    }

    public int getGravity() {
        return gravity;
    }

    public int getMarqueeRepeatLimit() {
        return marqueeRepeatLimit;
    }

    public Typeface getTypeface() {
        return typeface;
    }
}
