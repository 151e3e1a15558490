/*
 * Shortens texts longer than 200 characters. The tail past a cut point is replaced by a localized
 * fold tip, and that tip is covered by an UnfoldSpan whose URL is the tip text itself. The cut
 * point is moved past any styled span that straddles it, so existing spans are not split.
 * hasUnfoldSpan lets callers check whether a text already carries an UnfoldSpan with a given URL.
 * The color and underline given at construction style the span.
 */
package com.sankuai.xm.imui.common.processors;

import android.content.Context;
import android.graphics.Color;
import android.support.annotation.NonNull;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.TextPaint;
import android.text.TextUtils;
import android.text.style.CharacterStyle;
import android.text.style.URLSpan;

import com.sankuai.xm.imui.ImuiResources;

public class FoldProcessor implements TextTransform {
    public int color;
    public boolean underline;
    public Context context;

    public FoldProcessor(int color, boolean underline, Context context) {
        this.color = color;
        this.underline = underline;
        this.context = context;
    }

    /**
     * TextUtils.equals treats two nulls as equal, so a null url matches a span whose URL is null.
     */
    public static boolean hasUnfoldSpan(CharSequence url, CharSequence text) {
        SpannableStringBuilder ssb = new SpannableStringBuilder(text);
        UnfoldSpan[] spans = ssb.getSpans(0, ssb.length(), UnfoldSpan.class);
        if (spans != null && spans.length > 0) {
            for (UnfoldSpan span : spans) {
                if (span != null && TextUtils.equals(span.getURL(), url)) {
                    return true;
                }
            }
        }
        return false;
    }

    @Override
    public CharSequence transform(CharSequence text) {
        final int maxLength = 200;
        // Null texts and texts of 200 characters or fewer come back as the same object.
        if (text != null && text.length() > maxLength) {
            SpannableStringBuilder ssb = new SpannableStringBuilder(text);
            CharacterStyle[] spans = ssb.getSpans(0, ssb.length(), CharacterStyle.class);
            int index = maxLength;
            if (spans != null && spans.length > 0) {
                for (CharacterStyle span : spans) {
                    // Each straddling span pushes the cut to one past its end, checked against the
                    // index as already moved, so the result depends on getSpans order. A span over
                    // 190..215 moves the cut from 200 to 216.
                    if (ssb.getSpanStart(span) < index && ssb.getSpanEnd(span) > index) {
                        index = ssb.getSpanEnd(span) + 1;
                    }
                }
            }
            // If the cut moved to or past the end, nothing is folded and the original text is
            // returned.
            if (index < ssb.length()) {
                // The count passed to the string resource is length - index + 1, which gives 101
                // for a 300-char text cut at 200. context must be non-null on this path.
                String foldTip = context.getString(ImuiResources.ImuiStrings.xm_sdk_msg_fold_text, ssb.length() - index + 1);
                UnfoldSpan foldSpan = new UnfoldSpan(foldTip, color, underline);
                ssb.replace(index, ssb.length(), foldTip);
                // The span starts at the cut and ends at the new length, so it covers exactly the
                // inserted tip.
                ssb.setSpan(foldSpan, index, ssb.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                return ssb;
            }
        }
        return text;
    }

    public class UnfoldSpan extends URLSpan {
        public int color;
        public boolean underline;

        public UnfoldSpan(String url, int color, boolean underline) {
            super(url);
            this.color = color;
            this.underline = underline;
        }

        @Override
        public void updateDrawState(@NonNull TextPaint ds) {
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
