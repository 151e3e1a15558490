/*
 * Draws the given label string in the leading margin of the first line it covers. It reserves a
 * margin wide enough for an indent, a label slot and a gap. The constructor builds a Paint for the
 * label and measures the label with it. drawLeadingMargin copies the line's paint, reapplies the
 * style's color, size and typeface, and measures again before drawing. The reserved width comes
 * from the style, not from the measured label.
 */
package com.meituan.android.markdown.internal.spans;

import android.graphics.Canvas;
import android.graphics.Paint;
import android.support.annotation.NonNull;
import android.text.Layout;
import android.text.style.LeadingMarginSpan;

import com.meituan.android.markdown.theme.ElementStyle;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

import io.noties.markwon.core.MarkwonTheme;
import io.noties.markwon.utils.Dip;

public class ListNumberSpan implements LeadingMarginSpan {

    public static ChangeQuickRedirect changeQuickRedirect;
    /**
     * Label text size in dp when the style has none.
     */
    public static final int DEFAULT_LABEL_SIZE = 14;
    /**
     * Width in dp of the label slot when the style's minLabelWidth is zero or less.
     */
    public static final int DEFAULT_TEXT_SIZE = 24;
    /**
     * Indent in dp before the label when the theme's indent is zero or less.
     */
    public static final int DEFAULT_INDENT_SIZE = 2;

    public Dip dimensions;
    public ElementStyle style;
    public int indent;
    public String label;
    public int labelWidth;
    public Paint labelPaint;
    public MarkwonTheme markwon;

    public ListNumberSpan(@NonNull MarkwonTheme markwon, @NonNull String label, @NonNull ElementStyle theme, Dip dimensions) {
        if (PatchProxy.isSupport(new Object[]{markwon, label, theme, dimensions}, this, changeQuickRedirect, 5306665)) {
            PatchProxy.accessDispatch(new Object[]{markwon, label, theme, dimensions}, this, changeQuickRedirect, 5306665);
            return;
        }
        labelPaint = new Paint();
        labelWidth = 0;
        this.markwon = markwon;
        this.label = label;
        this.style = theme;
        indent = theme.indent > 0 ? theme.indent : DEFAULT_INDENT_SIZE;
        if (theme.textSize > 0) {
            labelPaint.setTextSize(dimensions.toPx(theme.textSize));
        } else {
            labelPaint.setTextSize(dimensions.toPx(DEFAULT_LABEL_SIZE));
        }
        labelPaint.setTypeface(theme.typeface);
        // Adding 0.5 before the int cast rounds the width to the nearest pixel, so 23.6 becomes
        // 24.
        labelWidth = (int) (labelPaint.measureText(label) + 0.5f);
        this.dimensions = dimensions;
    }

    @Override
    public void drawLeadingMargin(Canvas canvas, Paint p, int x, int dir, int top,
                                  int baseline, int bottom, CharSequence text,
                                  int start, int end, boolean first, Layout layout) {

        if (PatchProxy.isSupport(new Object[]{canvas, p, Integer.valueOf(x), Integer.valueOf(dir), Integer.valueOf(top), Integer.valueOf(baseline), Integer.valueOf(bottom), text, Integer.valueOf(start), Integer.valueOf(end), Byte.valueOf(first ? (byte) 1 : (byte) 0), layout}, this, changeQuickRedirect, 2524299)) {
            PatchProxy.accessDispatch(new Object[]{canvas, p, Integer.valueOf(x), Integer.valueOf(dir), Integer.valueOf(top), Integer.valueOf(baseline), Integer.valueOf(bottom), text, Integer.valueOf(start), Integer.valueOf(end), Byte.valueOf(first ? (byte) 1 : (byte) 0), layout}, this, changeQuickRedirect, 2524299);
            return;
        }
        // Only the first line of a paragraph that begins where this span begins gets the label.
        if (first && io.noties.markwon.utils.LeadingMarginUtils.selfStart(start, text, this)) {
            // Copying the line's paint first brings its other settings over; color, size, typeface
            // and style are then set again from the style, because set overwrites all of them.
            labelPaint.set(p);
            labelPaint.setColor(style.color);
            if (style.textSize > 0) {
                labelPaint.setTextSize(dimensions.toPx(style.textSize));
            } else {
                labelPaint.setTextSize(dimensions.toPx(DEFAULT_LABEL_SIZE));
            }
            labelPaint.setTypeface(style.typeface);
            labelPaint.setStyle(Paint.Style.FILL);
            labelWidth = (int) (labelPaint.measureText(label) + 0.5f);
            int indentPx = dimensions.toPx(indent);
            // Left to right, the label starts indentPx after x. Right to left (negative dir), it
            // ends indentPx before x, so it starts at x minus indentPx minus labelWidth. It shares
            // the text's baseline.
            canvas.drawText(label,
                    dir > 0 ? x + indentPx : x - indentPx - labelWidth,
                    baseline,
                    labelPaint);
        }
    }

    @Override
    public int getLeadingMargin(boolean first) {
        if (PatchProxy.isSupport(new Object[]{Byte.valueOf(first ? (byte) 1 : (byte) 0)}, this, changeQuickRedirect, 9765057)) {
            return ((Integer) PatchProxy.accessDispatch(new Object[]{Byte.valueOf(first ? (byte) 1 : (byte) 0)}, this, changeQuickRedirect, 9765057)).intValue();
        }
        // Example with the default indent 2, no minLabelWidth and no margin, at 2 pixels per dp: 4
        // plus 48 plus 0 gives 52 pixels. The value does not depend on labelWidth.
        return dimensions.toPx(indent) + dimensions.toPx(style.minLabelWidth > 0 ? style.minLabelWidth : DEFAULT_TEXT_SIZE)
                + (style.margin > 0 ? dimensions.toPx(style.margin) : 0);
    }
}
