/*
 * Heading span that extends the library's heading span and overrides its paint with an
 * ElementStyle's color, typeface and size. For both drawing and measuring, the base class runs
 * first and applyStyle then overwrites its settings. This way the theme values win, and the
 * measured width matches the drawn text. The leading-margin draw is left empty. When
 * PatchProxy.isSupport reports true, each method hands off to PatchProxy.accessDispatch instead.
 */
package com.meituan.android.markdown.internal.spans;

import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Typeface;
import android.support.annotation.NonNull;
import android.text.Layout;
import android.text.TextPaint;

import com.meituan.android.markdown.theme.ElementStyle;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

import io.noties.markwon.core.MarkwonTheme;

public class HeadingSpan extends io.noties.markwon.core.spans.HeadingSpan {

    public static ChangeQuickRedirect changeQuickRedirect;
    public int textColor;
    /**
     * Size in dp; zero or less means the paint's size is kept.
     */
    public int textSizeDp;
    public Typeface typeface;
    public io.noties.markwon.utils.Dip dimensions;

    public HeadingSpan(@NonNull MarkwonTheme configuration, int level, @NonNull ElementStyle theme, io.noties.markwon.utils.Dip dimensions) {
        super(configuration, level);
        if (PatchProxy.isSupport(new Object[]{configuration, Integer.valueOf(level), theme, dimensions}, this, changeQuickRedirect, 8628923)) {
            PatchProxy.accessDispatch(new Object[]{configuration, Integer.valueOf(level), theme, dimensions}, this, changeQuickRedirect, 8628923);
            return;
        }
        textSizeDp = theme.textSize;
        textColor = theme.color;
        typeface = theme.typeface;
        this.dimensions = dimensions;
    }

    /**
     * Color and typeface are always set; the size is set only when getTextSize returns a positive
     * pixel value.
     */
    public final void applyStyle(TextPaint textPaint) {
        if (PatchProxy.isSupport(new Object[]{textPaint}, this, changeQuickRedirect, 365122)) {
            PatchProxy.accessDispatch(new Object[]{textPaint}, this, changeQuickRedirect, 365122);
            return;
        }
        textPaint.setColor(textColor);
        textPaint.setTypeface(typeface);
        int textSize = getTextSize();
        if (textSize > 0) {
            textPaint.setTextSize(textSize);
        }
    }

    @Override
    public void updateDrawState(@NonNull TextPaint ds) {
        if (PatchProxy.isSupport(new Object[]{ds}, this, changeQuickRedirect, 9021615)) {
            PatchProxy.accessDispatch(new Object[]{ds}, this, changeQuickRedirect, 9021615);
            return;
        }
        // Runs before applyStyle so the theme values replace whatever the base class put on the
        // paint.
        super.updateDrawState(ds);
        applyStyle(ds);
    }

    @Override
    public void updateMeasureState(@NonNull TextPaint ds) {
        if (PatchProxy.isSupport(new Object[]{ds}, this, changeQuickRedirect, 10176799)) {
            PatchProxy.accessDispatch(new Object[]{ds}, this, changeQuickRedirect, 10176799);
            return;
        }
        // Same order as for drawing; applying the style here too keeps layout measurements in step
        // with the drawn size.
        super.updateMeasureState(ds);
        applyStyle(ds);
    }

    /**
     * Empty body, so this span draws nothing in the leading margin and the base class's margin
     * drawing does not run.
     */
    @Override
    public void drawLeadingMargin(Canvas canvas, Paint p, int i, int dir, int top, int baseline, int bottom, CharSequence text, int start, int end, boolean first, Layout layout) {
    }

    /**
     * Converts textSizeDp to pixels through Dip, or returns 0 when no positive size is set.
     */
    public int getTextSize() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, 11811572)) {
            return ((Integer) PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, 11811572)).intValue();
        }
        if (textSizeDp > 0) {
            return dimensions.toPx(textSizeDp);
        }
        return 0;
    }
}
