/*
 * Attaches a clickable URL span to the end of a text, styled from the processor's own settings.
 * Callers set url, color and underline first; color starts as white and underline starts off.
 * transform then copies the text into a SpannableStringBuilder and, when hasReEditSpan returns
 * true, covers the last url.length()+1 characters with a ReEditSpan carrying those three settings.
 */
package com.sankuai.xm.imui.common.processors;

import android.graphics.Color;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.TextPaint;
import android.text.style.URLSpan;

public class CancelProcessor implements TextTransform {
    public String url;
    public int color;
    public boolean underline;

    public CancelProcessor() {
        color = Color.WHITE;
        underline = false;
    }

    /**
     * Works on a copy, so the text passed in is left unchanged.
     */
    public static boolean hasReEditSpan(CharSequence text) {
        SpannableStringBuilder ssb = new SpannableStringBuilder(text);
        ReEditSpan[] spans = ssb.getSpans(0, ssb.length(), ReEditSpan.class);
        return spans != null;
    }

    @Override
    public CharSequence transform(CharSequence text) {
        SpannableStringBuilder ssb = new SpannableStringBuilder(text);
        if (hasReEditSpan(text)) {
            ReEditSpan reEditSpan = new ReEditSpan(url, color, underline);
            // url must be set before this runs. The span covers the last url.length()+1
            // characters: a 10-char text with url "abc" gets a span over 6..10. A text shorter
            // than url.length()+1 gives a negative start, which setSpan rejects with an exception.
            ssb.setSpan(reEditSpan, ssb.length() - url.length() - 1, ssb.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        }
        return ssb;
    }

    public boolean isUnderline() {
        return underline;
    }

    public int getColor() {
        return color;
    }

    public String getUrl() {
        return url;
    }

    public void setUnderline(boolean underline) {
        this.underline = underline;
    }

    public void setColor(int color) {
        this.color = color;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    /**
     * Non-static inner class, so each span keeps a reference to the CancelProcessor that created
     * it.
     */
    public class ReEditSpan extends URLSpan {
        public int color;
        public boolean underline;

        public ReEditSpan(String url, int color, boolean underline) {
            super(url);
            this.color = color;
            this.underline = underline;
        }

        @Override
        public void updateDrawState(TextPaint ds) {
            // Color.WHITE (-1) means: use the paint's link color
            if (color == Color.WHITE) {
                ds.setColor(ds.linkColor);
            } else {
                ds.setColor(color);
            }
            ds.setUnderlineText(underline);
        }
    }
}
