/*
 * Draws a filled round bullet in the leading margin of the first line it covers, and reserves
 * margin width for it. Sizes come from an ElementStyle in dp. The Dip helper turns them into
 * pixels for both measuring and drawing. Each method first asks PatchProxy.isSupport. When that
 * reports true, it hands the call to PatchProxy.accessDispatch and returns without running its own
 * body.
 */
package com.meituan.android.markdown.internal.spans;

import android.graphics.Canvas;
import android.graphics.Paint;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.text.Layout;
import android.text.Spanned;
import android.text.style.LeadingMarginSpan;

import com.meituan.android.markdown.theme.ElementStyle;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

public class BulletSpan implements LeadingMarginSpan {

    public static ChangeQuickRedirect changeQuickRedirect;
    /**
     * Gap in dp between bullet and text, used when the theme's margin is zero or negative.
     */
    public static final int DEFAULT_MARGIN_WIDTH = 4;
    /**
     * Bullet radius in dp; the constructor always uses this and never a theme value.
     */
    public static final int DEFAULT_RADIUS = 2;

    public int bulletColor;
    public boolean useCustomColor;
    public io.noties.markwon.utils.Dip dimensions;
    public int leadingIndent;
    public int marginWidth;
    public int radius;

    public BulletSpan(@NonNull ElementStyle theme, io.noties.markwon.utils.Dip dimensions) {
        if (PatchProxy.isSupport(new Object[]{theme, dimensions}, this, changeQuickRedirect, 5432919)) {
            PatchProxy.accessDispatch(new Object[]{theme, dimensions}, this, changeQuickRedirect, 5432919);
            return;
        }
        marginWidth = theme.margin > 0 ? theme.margin : DEFAULT_MARGIN_WIDTH;
        bulletColor = theme.color;
        // Set true here, so the bullet is painted in bulletColor rather than the paint's current
        // color.
        useCustomColor = true;
        radius = DEFAULT_RADIUS;
        leadingIndent = theme.indent;
        this.dimensions = dimensions;
    }

    @Override
    public void drawLeadingMargin(@NonNull Canvas canvas, @NonNull Paint paint, int x, int dir, int top,
                                  int baseline, int bottom, @NonNull CharSequence text,
                                  int start, int end, boolean first, @Nullable Layout layout) {
        if (PatchProxy.isSupport(new Object[]{canvas, paint, Integer.valueOf(x), Integer.valueOf(dir), Integer.valueOf(top), Integer.valueOf(baseline), Integer.valueOf(bottom), text, Integer.valueOf(start), Integer.valueOf(end), Byte.valueOf(first ? (byte) 1 : (byte) 0), layout}, this, changeQuickRedirect, 14820697)) {
            PatchProxy.accessDispatch(new Object[]{canvas, paint, Integer.valueOf(x), Integer.valueOf(dir), Integer.valueOf(top), Integer.valueOf(baseline), Integer.valueOf(bottom), text, Integer.valueOf(start), Integer.valueOf(end), Byte.valueOf(first ? (byte) 1 : (byte) 0), layout}, this, changeQuickRedirect, 14820697);
            return;
        }
        // Draws only on the first line of a paragraph that starts exactly where this span starts;
        // wrapped lines and later paragraphs inside the span get no bullet.
        if (first && text instanceof Spanned && ((Spanned) text).getSpanStart(this) == start) {
            int leadingIndentPx = dimensions.toPx(leadingIndent);
            int markerRadiusPx = dimensions.toPx(radius);
            // The paint is shared with the text drawing, so its style and color are saved here and
            // restored after the circle; without that, the following text would be drawn with the
            // changed style and color.
            Paint.Style prevStyle = paint.getStyle();
            int prevColor = paint.getColor();
            if (useCustomColor) {
                paint.setColor(bulletColor);
            }
            paint.setStyle(Paint.Style.FILL);
            // The center moves by indent plus radius in the direction of dir, so the circle's near
            // edge sits at the indent: with indentPx 16, radiusPx 4, x 0 and dir 1, the center is
            // at 20 and the circle spans 16 to 24. Vertically it is centered between the line's
            // top and bottom.
            canvas.drawCircle((float) (x + dir * (leadingIndentPx + markerRadiusPx)), (top + bottom) / 2.0f, markerRadiusPx, paint);
            paint.setStyle(prevStyle);
            if (useCustomColor) {
                paint.setColor(prevColor);
            }
        }
    }

    /**
     * The same width is returned for first and wrapped lines, so wrapped text lines up under the
     * first line's text.
     */
    @Override
    public int getLeadingMargin(boolean first) {
        if (PatchProxy.isSupport(new Object[]{Byte.valueOf(first ? (byte) 1 : (byte) 0)}, this, changeQuickRedirect, 3048712)) {
            return ((Integer) PatchProxy.accessDispatch(new Object[]{Byte.valueOf(first ? (byte) 1 : (byte) 0)}, this, changeQuickRedirect, 3048712)).intValue();
        }
        // Indent plus bullet diameter plus gap. For example, an indent of 8 with the default
        // radius 2 and margin 4 gives toPx(8)+toPx(2)*2+toPx(4).
        return (dimensions.toPx(leadingIndent) + (dimensions.toPx(radius) * 2)) + dimensions.toPx(marginWidth);
    }
}
