package com.meituan.msc.views.text;

import android.graphics.Paint;
import android.text.style.LineHeightSpan;

/**
 * Gives each line of its text the line height (pixels), the extra or missing height shared above
 * and below the glyphs, as React Native's span of that name does.
 */
public class CustomLineHeightSpan implements LineHeightSpan {
    private final int height;

    public CustomLineHeightSpan(float height) {
        this.height = (int) Math.ceil(height);
    }

    @Override
    public void chooseHeight(CharSequence text, int start, int end, int spanstartv, int v, Paint.FontMetricsInt fm) {
        int extra = height - (fm.descent - fm.ascent);
        fm.ascent -= extra / 2 + extra % 2;
        fm.descent += extra / 2;
        fm.top = fm.ascent;
        fm.bottom = fm.descent;
    }
}
