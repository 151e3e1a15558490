/*
 * A replacement span that draws its text shifted up by offset pixels while reporting the text's
 * normal width.
 */
package com.sankuai.waimai.machpro.component.text;

import android.graphics.Canvas;
import android.graphics.Paint;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.text.style.ReplacementSpan;

public class TrailingOffsetSpan extends ReplacementSpan {

    public int offset;

    public TrailingOffsetSpan(int offset) {
        this.offset = offset;
    }

    @Override
    public void draw(@NonNull Canvas canvas, CharSequence text, int start, int end, float x, int top, int y, int bottom, @NonNull Paint paint) {
        // A positive offset raises the text, e.g. offset 3 with baseline y 40 draws at 37.
        canvas.drawText(text, start, end, x, y - this.offset, paint);
    }

    @Override
    public int getSize(@NonNull Paint paint, CharSequence text, int start, int end, @Nullable Paint.FontMetricsInt fm) {
        // Width is the rounded measured text, and fm is left unchanged, so the offset alters
        // neither advance nor line metrics.
        return Math.round(paint.measureText(text, start, end));
    }
}
