// Stands in for Markwon's link span (io.noties.markwon.core.spans.LinkSpan); Markwon is not served under the names the markdown spans use.
package io.noties.markwon.core.spans;

import android.text.style.URLSpan;

import io.noties.markwon.core.c;

/**
 * A link made with a theme, its address and what resolves it.
 */
public class LinkSpan extends URLSpan {

    public LinkSpan(c theme, String link, io.noties.markwon.c resolver) {
        super(link);
    }
}
