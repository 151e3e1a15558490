/*
 * Applies one Typeface to a text range as a MetricAffectingSpan, and uses the same static routine
 * for drawing and for measuring, so measured widths match the painted glyphs. If the paint's
 * previous typeface had bold or italic style that the new typeface lacks, the routine simulates
 * that style on the paint before swapping the typeface. Every method first hands the call to
 * PatchProxy when it reports support, and then skips its own body.
 */
package com.meituan.msc.mmpviews.editor.span;

import android.graphics.Paint;
import android.graphics.Typeface;
import android.text.TextPaint;
import android.text.style.MetricAffectingSpan;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

public class CustomTypefaceSpan2 extends MetricAffectingSpan {
    public static ChangeQuickRedirect changeQuickRedirect;
    public Typeface typeface;

    public CustomTypefaceSpan2(Typeface typeface) {
        Object[] objArr = {typeface};
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect2, 12835496)) {
            PatchProxy.accessDispatch(objArr, this, changeQuickRedirect2, 12835496);
            return;
        }
        this.typeface = typeface;
    }

    public static void applyTypeface(Paint paint, Typeface typeface2) {
        Object[] objArr = {paint, typeface2};
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        int i = 0;
        if (PatchProxy.isSupport(objArr, null, changeQuickRedirect2, 3810808)) {
            PatchProxy.accessDispatch(objArr, null, changeQuickRedirect2, 3810808);
            return;
        }
        Typeface oldStyle = paint.getTypeface();
        if (oldStyle != null) {
            i = oldStyle.getStyle();
        }
        // Styles the old typeface had but the new one lacks are simulated on the paint
        int fake = (~typeface2.getStyle()) & i;
        if ((fake & 1) != 0) {
            paint.setFakeBoldText(true);
        }
        if ((fake & 2) != 0) {
            // A negative skew slants the glyphs to the right, which stands in for a real italic
            // face.
            paint.setTextSkewX(-0.25f);
        }
        // The new typeface is set only after the old style has been read; reading it afterwards
        // would see the new style and fake nothing.
        paint.setTypeface(typeface2);
    }

    @Override
    public void updateDrawState(TextPaint ds) {
        Object[] objArr = {ds};
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect2, 6902824)) {
            PatchProxy.accessDispatch(objArr, this, changeQuickRedirect2, 6902824);
            return;
        }
        applyTypeface(ds, this.typeface);
    }

    @Override
    public void updateMeasureState(TextPaint paint) {
        Object[] objArr = {paint};
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect2, 5872905)) {
            PatchProxy.accessDispatch(objArr, this, changeQuickRedirect2, 5872905);
            return;
        }
        applyTypeface(paint, this.typeface);
    }
}
