// Stands in for Markwon's SpannableBuilder (io.noties.markwon.SpannableBuilder) under the short name the markdown spans use.
package io.noties.markwon;

import android.text.SpannableStringBuilder;

import java.util.ArrayList;
import java.util.List;

/**
 * The rendered text with its spans; h lists the spans that overlap a range.
 */
public class v extends SpannableStringBuilder {

    public v(CharSequence text) {
        super(text);
    }

    public List<a> h(int start, int end) {
        List<a> result = new ArrayList<>();
        for (Object span : getSpans(start, end, Object.class)) {
            result.add(new a(span, getSpanStart(span), getSpanEnd(span)));
        }
        return result;
    }

    /**
     * A span of the text (a) with its start (b) and end (c).
     */
    public static class a {
        public final Object a;
        public final int b;
        public final int c;

        public a(Object a, int b, int c) {
            this.a = a;
            this.b = b;
            this.c = c;
        }
    }
}
