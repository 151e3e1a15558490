/*
 * Pairs the spans built by RichTextUtils.parseText with the count that parseRichText forwards to
 * buildSpannedText.
 */
package com.dianping.richtext;

import android.text.SpannableStringBuilder;

public class ParsedText {
    public SpannableStringBuilder text;
    public int count;

    public ParsedText(SpannableStringBuilder text, int count) {
        this.text = text;
        this.count = count;
    }
}
