/*
 * Applies an ElementStyle's text size, color and typeface to text for both measuring and drawing,
 * so layout and rendering agree. ClickSelfSpan looks for overlapping instances of this span to
 * choose the paragraph color for links. The size is converted from dp through Dip and applied only
 * when positive. Calls go to PatchProxy.accessDispatch when PatchProxy.isSupport reports true.
 */
package com.meituan.android.markdown.internal.spans;

import android.graphics.Typeface;
import android.support.annotation.NonNull;
import android.text.TextPaint;
import android.text.style.MetricAffectingSpan;

import com.meituan.android.markdown.theme.ElementStyle;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

import io.noties.markwon.utils.Dip;

public class TextStyleSpan extends MetricAffectingSpan {

    public static ChangeQuickRedirect changeQuickRedirect;
    public int textColor;
    public int textSizeDp;
    public Typeface typeface;
    public Dip dimensions;

    public TextStyleSpan(@NonNull ElementStyle theme, Dip dimensions) {
        if (PatchProxy.isSupport(new Object[]{theme, dimensions}, this, changeQuickRedirect, 6576051)) {
            PatchProxy.accessDispatch(new Object[]{theme, dimensions}, this, changeQuickRedirect, 6576051);
            return;
        }
        textSizeDp = theme.textSize;
        textColor = theme.color;
        typeface = theme.typeface;
        this.dimensions = dimensions;
    }

    /**
     * The size is set first and only when positive; color and typeface are always set, replacing
     * what the paint carried.
     */
    public final void applyStyle(TextPaint textPaint) {
        if (PatchProxy.isSupport(new Object[]{textPaint}, this, changeQuickRedirect, 7125049)) {
            PatchProxy.accessDispatch(new Object[]{textPaint}, this, changeQuickRedirect, 7125049);
            return;
        }
        int textSize = getTextSize();
        if (textSize > 0) {
            textPaint.setTextSize(textSize);
        }
        textPaint.setColor(textColor);
        textPaint.setTypeface(typeface);
    }

    public int getTextSize() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, 12069953)) {
            return ((Integer) PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, 12069953)).intValue();
        }
        // Zero or negative dp yields 0, which tells applyStyle to keep the paint's size.
        if (textSizeDp > 0) {
            return dimensions.toPx(textSizeDp);
        }
        return 0;
    }

    @Override
    public void updateDrawState(@NonNull TextPaint tp) {
        if (PatchProxy.isSupport(new Object[]{tp}, this, changeQuickRedirect, 2529932)) {
            PatchProxy.accessDispatch(new Object[]{tp}, this, changeQuickRedirect, 2529932);
        } else {
            applyStyle(tp);
        }
    }

    /**
     * Runs during layout; without it, measured widths would use the unstyled size while drawing
     * used the styled one.
     */
    @Override
    public void updateMeasureState(@NonNull TextPaint tp) {
        if (PatchProxy.isSupport(new Object[]{tp}, this, changeQuickRedirect, 11138980)) {
            PatchProxy.accessDispatch(new Object[]{tp}, this, changeQuickRedirect, 11138980);
        } else {
            applyStyle(tp);
        }
    }
}
