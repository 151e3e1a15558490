package com.meituan.passport.utils;

import android.text.Spannable;
import android.text.SpannableString;
import android.text.TextPaint;
import android.text.style.URLSpan;
import android.widget.TextView;

/**
 * Styles the links of agreement texts.
 */
public class SpannableHelper {

    /**
     * Draws the links of the view's text without an underline; the links still open their URL.
     */
    public static void apply(TextView textView) {
        if (textView == null || textView.getText() == null) {
            return;
        }
        Spannable text = new SpannableString(textView.getText());
        URLSpan[] spans = text.getSpans(0, text.length(), URLSpan.class);
        if (spans.length == 0) {
            return;
        }
        for (URLSpan span : spans) {
            int start = text.getSpanStart(span);
            int end = text.getSpanEnd(span);
            text.removeSpan(span);
            text.setSpan(new PlainUrlSpan(span.getURL()), start, end, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        }
        textView.setText(text);
    }

    /**
     * Draws the links of the view's text in that colour.
     */
    public static void setLinkColor(TextView textView, int color) {
        if (textView != null) {
            textView.setLinkTextColor(color);
        }
    }

    private static class PlainUrlSpan extends URLSpan {

        PlainUrlSpan(String url) {
            super(url);
        }

        @Override
        public void updateDrawState(TextPaint ds) {
            super.updateDrawState(ds);
            ds.setUnderlineText(false);
        }
    }
}
