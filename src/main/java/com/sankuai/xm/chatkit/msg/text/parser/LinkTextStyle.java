/*
 * The apply method copies the text into a SpannableString and colours each range that already
 * carries a URLSpan. The URL spans are kept, and text without any comes back uncoloured.
 */
package com.sankuai.xm.chatkit.msg.text.parser;

import android.text.SpannableString;
import android.text.Spanned;
import android.text.style.ForegroundColorSpan;
import android.text.style.URLSpan;

/**
 * How a row draws the links of its text: in the link colour.
 */
public class LinkTextStyle {
    /**
     * This is 0 until setLinkColor is called.
     */
    private int linkColor;

    public void setLinkColor(int linkColor) {
        this.linkColor = linkColor;
    }

    public CharSequence apply(CharSequence text) {
        SpannableString spannable = new SpannableString(text);
        for (URLSpan span : spannable.getSpans(0, spannable.length(), URLSpan.class)) {
            spannable.setSpan(new ForegroundColorSpan(linkColor), spannable.getSpanStart(span), spannable.getSpanEnd(span), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        }
        return spannable;
    }
}
