/*
 * Text span that draws and measures its range with a given Typeface, and fakes bold or italic on
 * the paint when the paint's previous typeface had a style the new one lacks. Both updateDrawState
 * and updateMeasureState go through the static applyTypeface, so measured widths match the drawn
 * text.
 */
package com.meituan.android.qcsc.widget.typeface;

import android.graphics.Paint;
import android.graphics.Typeface;
import android.text.TextPaint;
import android.text.style.TypefaceSpan;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

public class CustomTypefaceSpan extends TypefaceSpan {
    /**
     * Patch redirect checked through PatchProxy at the start of each method; when isSupport
     * reports it, accessDispatch handles the call and the normal body is skipped.
     */
    public static ChangeQuickRedirect changeQuickRedirect;

    /**
     * Typeface put on the paint in every draw and measure pass; the family string given to the
     * superclass is not read by the overridden update methods.
     */
    public Typeface typeface;

    public CustomTypefaceSpan(String family, Typeface typeface) {
        super(family);
        if (PatchProxy.isSupport(new Object[]{family, typeface}, this, changeQuickRedirect, 15071717)) {
            PatchProxy.accessDispatch(new Object[]{family, typeface}, this, changeQuickRedirect, 15071717);
            return;
        }
        this.typeface = typeface;
    }

    @Override
    public void updateDrawState(TextPaint ds) {
        if (PatchProxy.isSupport(new Object[]{ds}, this, changeQuickRedirect, 13835631)) {
            PatchProxy.accessDispatch(new Object[]{ds}, this, changeQuickRedirect, 13835631);
            return;
        }
        applyTypeface(ds, this.typeface);
    }

    @Override
    public void updateMeasureState(TextPaint paint) {
        if (PatchProxy.isSupport(new Object[]{paint}, this, changeQuickRedirect, 6643873)) {
            PatchProxy.accessDispatch(new Object[]{paint}, this, changeQuickRedirect, 6643873);
            return;
        }
        applyTypeface(paint, this.typeface);
    }

    /**
     * When the paint has no typeface yet, oldStyle is 0 (normal), so nothing is faked and only tf
     * is set.
     */
    public static void applyTypeface(Paint paint, Typeface tf) {
        if (PatchProxy.isSupport(new Object[]{paint, tf}, null, changeQuickRedirect, 14668823)) {
            PatchProxy.accessDispatch(new Object[]{paint, tf}, null, changeQuickRedirect, 14668823);
            return;
        }
        int oldStyle;
        Typeface old = paint.getTypeface();
        if (old == null) {
            oldStyle = 0;
        } else {
            oldStyle = old.getStyle();
        }

        // Styles the old typeface had but the new one lacks are simulated
        int fake = oldStyle & ~tf.getStyle();
        // Example: old style BOLD_ITALIC (3) and new style BOLD (1) give fake = 3 & ~1 = 2, so
        // only italic is simulated and no fake bold is set.
        if ((fake & Typeface.BOLD) != 0) {
            paint.setFakeBoldText(true);
        }

        if ((fake & Typeface.ITALIC) != 0) {
            // A negative horizontal skew leans the glyphs to the right, imitating italic.
            paint.setTextSkewX(-0.25f);
        }

        // Set last, because oldStyle above must be read from the paint's previous typeface, not
        // from tf.
        paint.setTypeface(tf);
    }
}
