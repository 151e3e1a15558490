// Stands in for Markwon's leading-margin helper (io.noties.markwon.utils.LeadingMarginUtils) under the short name the markdown spans use.
package io.noties.markwon.utils;

import android.text.Spanned;

/**
 * Whether a line starting at start is the line the span itself starts on.
 */
public class d {

    public static boolean b(int start, CharSequence text, Object span) {
        return text instanceof Spanned && ((Spanned) text).getSpanStart(span) == start;
    }
}
