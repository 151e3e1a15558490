package com.meituan.msc.views.text;

import android.text.Spannable;

/**
 * A text node's laid-out text, handed to its view as extra data: the text with its spans, the
 * script's event count it answers, whether it holds inline children, its padding (left, top,
 * right, bottom), how it is aligned, broken and justified, the selection (-1 for none) and its
 * text shadow (offset, radius, spread in pixels and colour).
 */
public class TextUpdateData {
    private final Spannable text;
    private final int jsEventCounter;
    private final boolean containsImages;
    private final float paddingLeft;
    private final float paddingTop;
    private final float paddingRight;
    private final float paddingBottom;
    private final int textAlign;
    private final int textBreakStrategy;
    private final int justificationMode;
    private final int selectionStart;
    private final int selectionEnd;
    private final float textShadowOffsetX;
    private final float textShadowOffsetY;
    private final float textShadowRadius;
    private final float textShadowSpread;
    private final int textShadowColor;

    public TextUpdateData(Spannable text, int jsEventCounter, boolean containsImages, float paddingLeft, float paddingTop,
                          float paddingRight, float paddingBottom, int textAlign, int textBreakStrategy, int justificationMode,
                          int selectionStart, int selectionEnd, float textShadowOffsetX, float textShadowOffsetY,
                          float textShadowRadius, float textShadowSpread, int textShadowColor) {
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
        this.selectionStart = selectionStart;
        this.selectionEnd = selectionEnd;
        this.textShadowOffsetX = textShadowOffsetX;
        this.textShadowOffsetY = textShadowOffsetY;
        this.textShadowRadius = textShadowRadius;
        this.textShadowSpread = textShadowSpread;
        this.textShadowColor = textShadowColor;
    }

    public Spannable getText() {
        return text;
    }

    public int getJsEventCounter() {
        return jsEventCounter;
    }

    public boolean containsImages() {
        return containsImages;
    }

    public float getPaddingLeft() {
        return paddingLeft;
    }

    public float getPaddingTop() {
        return paddingTop;
    }

    public float getPaddingRight() {
        return paddingRight;
    }

    public float getPaddingBottom() {
        return paddingBottom;
    }

    public int getTextAlign() {
        return textAlign;
    }

    public int getTextBreakStrategy() {
        return textBreakStrategy;
    }

    public int getJustificationMode() {
        return justificationMode;
    }

    public int getSelectionStart() {
        return selectionStart;
    }

    public int getSelectionEnd() {
        return selectionEnd;
    }

    /**
     * A shadow is drawn only in a colour that shows (the node's reset colour 0 is none).
     */
    public boolean hasTextShadow() {
        return textShadowColor != 0;
    }

    public float getTextShadowOffsetX() {
        return textShadowOffsetX;
    }

    public float getTextShadowOffsetY() {
        return textShadowOffsetY;
    }

    public float getTextShadowRadius() {
        return textShadowRadius;
    }

    public float getTextShadowSpread() {
        return textShadowSpread;
    }

    public int getTextShadowColor() {
        return textShadowColor;
    }
}
