/*
 * Shows a drawable inside text, sized from the paint's font metrics and drawn either centered on
 * the text's vertical middle or resting on the descent line. getSize copies the paint's metrics
 * into the line metrics, so the line height follows the text and not the image. When the drawable
 * has no bounds yet, getSize gives it square bounds as tall as the text. draw positions the
 * drawable from those bounds, so a drawable that arrives without bounds depends on getSize running
 * first.
 */
package com.sankuai.xm.imui.common.view;

import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;
import android.text.style.ImageSpan;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.sankuai.xm.imui.common.util.LogUtils;

public class SmileyImageSpan extends ImageSpan {
    public static final int CENTER_ALIGNMENT = 2;
    public static ChangeQuickRedirect changeQuickRedirect;

    @Override
    public void draw(Canvas canvas, CharSequence charSequence, int start, int end, float x, int top, int y, int bottom, Paint paint) {
        int offsetY;
        Object[] objArr = {canvas, charSequence, new Integer(start), new Integer(end), new Float(x), new Integer(top), new Integer(y), new Integer(bottom), paint};
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect2, 4986927)) {
            PatchProxy.accessDispatch(objArr, this, changeQuickRedirect2, 4986927);
            return;
        }
        Drawable drawable = getDrawable();
        if (drawable == null) {
            return;
        }
        canvas.save();
        Paint.FontMetricsInt fontMetricsInt = paint.getFontMetricsInt();
        // The value 2, the same as CENTER_ALIGNMENT, chooses centering; any other alignment puts
        // the drawable's bottom on the descent line.
        if (getVerticalAlignment() == 2) {
            // center the drawable on the middle of the text line
            int descent = fontMetricsInt.descent;
            // Example: ascent -30, descent 8, baseline y 100 and a 36-px-high drawable put the
            // text middle at 100 - 11 = 89 and the drawable top at 89 - 18 = 71.
            offsetY = (descent - ((descent - fontMetricsInt.ascent) / 2)) + y
                    - ((drawable.getBounds().bottom - drawable.getBounds().top) / 2);
        } else {
            // Example: baseline y 100, descent 8 and bounds bottom 36 give a top of 72; a negative
            // result is raised to 0.
            offsetY = (fontMetricsInt.descent + y) - drawable.getBounds().bottom;
            if (offsetY < 0) {
                offsetY = 0;
            }
        }
        // Translating the canvas makes the drawable's own bounds serve as drawing coordinates at
        // the spot the layout chose.
        canvas.translate(x, offsetY);
        drawable.draw(canvas);
        canvas.restore();
    }

    @Override
    public int getSize(Paint paint, CharSequence charSequence, int start, int end, Paint.FontMetricsInt fontMetricsInt) {
        Object[] objArr = {paint, charSequence, new Integer(start), new Integer(end), fontMetricsInt};
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect2, 10783319)) {
            return ((Integer) PatchProxy.accessDispatch(objArr, this, changeQuickRedirect2, 10783319)).intValue();
        }
        Drawable drawable = getDrawable();
        if (drawable == null) {
            return 0;
        }
        Rect bounds = drawable.getBounds();
        Paint.FontMetricsInt paintMetrics = new Paint.FontMetricsInt();
        paint.getFontMetricsInt(paintMetrics);
        // Overwriting the line metrics with the paint's own keeps a tall drawable from making the
        // line taller.
        if (fontMetricsInt != null) {
            fontMetricsInt.ascent = paintMetrics.ascent;
            fontMetricsInt.descent = paintMetrics.descent;
            fontMetricsInt.top = paintMetrics.top;
            fontMetricsInt.bottom = paintMetrics.bottom;
        }
        // The reported width is bounds.right, which assumes the bounds start at x 0.
        int size = bounds.right;
        if (size <= 0) {
            // no bounds yet: size the drawable as a square of the text height
            size = Math.abs(paintMetrics.descent - paintMetrics.ascent);
            LogUtils.logInfo("SmileyImageSpan.getSize size=%d", Integer.valueOf(size));
            // Example: ascent -30 and descent 8 give 38 x 38 bounds; storing them on the drawable
            // lets later getSize calls and draw reuse that size.
            drawable.setBounds(0, 0, size, size);
        }
        return size;
    }

    /**
     * ImageSpan keeps verticalAlignment, and draw reads it back through getVerticalAlignment.
     */
    public SmileyImageSpan(Drawable drawable, int verticalAlignment) {
        super(drawable, verticalAlignment);
        Object[] objArr = {drawable, new Integer(verticalAlignment)};
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect2, 7538863)) {
            PatchProxy.accessDispatch(objArr, this, changeQuickRedirect2, 7538863);
        }
    }
}
