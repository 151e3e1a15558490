package com.meituan.msc.views.text;

/**
 * The size, line height and letter spacing a text is laid out with, as its renderer gave them
 * (0 when not given).
 */
public class TextAttributes {
    private float fontSize;
    private float lineHeight;
    private float letterSpacing;

    public float getFontSize() {
        return fontSize;
    }

    public void setFontSize(float fontSize) {
        this.fontSize = fontSize;
    }

    public float getLineHeight() {
        return lineHeight;
    }

    public void setLineHeight(float lineHeight) {
        this.lineHeight = lineHeight;
    }

    public float getLetterSpacing() {
        return letterSpacing;
    }

    public void setLetterSpacing(float letterSpacing) {
        this.letterSpacing = letterSpacing;
    }
}
