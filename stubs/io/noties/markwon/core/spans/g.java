// Stands in for Markwon's heading span (io.noties.markwon.core.spans.HeadingSpan) under the short name the markdown spans use.
package io.noties.markwon.core.spans;

import android.graphics.Canvas;
import android.graphics.Paint;
import android.text.Layout;
import android.text.TextPaint;
import android.text.style.LeadingMarginSpan;
import android.text.style.MetricAffectingSpan;

import io.noties.markwon.core.c;

/**
 * A heading of a level (1 to 6) made with a theme; a subclass sets the paint, this base adds no
 * margin and draws nothing in it.
 */
public class g extends MetricAffectingSpan implements LeadingMarginSpan {

    public final int level;

    public g(c theme, int level) {
        this.level = level;
    }

    public int b() {
        return level;
    }

    @Override
    public void updateMeasureState(TextPaint p) {
    }

    @Override
    public void updateDrawState(TextPaint tp) {
    }

    @Override
    public int getLeadingMargin(boolean first) {
        return 0;
    }

    @Override
    public void drawLeadingMargin(Canvas c, Paint p, int x, int dir, int top, int baseline, int bottom,
                                  CharSequence text, int start, int end, boolean first, Layout layout) {
    }
}
