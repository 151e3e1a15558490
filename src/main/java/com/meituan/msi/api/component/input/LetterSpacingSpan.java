/*
 * Span that sets the paint's letter spacing in both the measure and the draw pass, so layout
 * widths match the drawn text.
 */
package com.meituan.msi.api.component.input;

import android.text.TextPaint;
import android.text.style.MetricAffectingSpan;

/**
 * 设置字间距的Span
 */
public class LetterSpacingSpan extends MetricAffectingSpan {

    public float letterSpacing;

    public LetterSpacingSpan(float letterSpacing) {
        this.letterSpacing = letterSpacing;
    }

    public final void applyLetterSpacing(TextPaint textPaint) {
        // NaN leaves the paint's existing spacing in place.
        if (!Float.isNaN(letterSpacing)) {
            textPaint.setLetterSpacing(letterSpacing);
        }
    }

    /**
     * Spacing is ratio divided by defaultRatio, e.g. 2 and 10 give 0.2.
     */
    public static LetterSpacingSpan fromRatio(float ratio, float defaultRatio) {
        return new LetterSpacingSpan(ratio / defaultRatio);
    }

    @Override
    public void updateDrawState(TextPaint textPaint) {
        applyLetterSpacing(textPaint);
    }

    @Override
    public void updateMeasureState(TextPaint textPaint) {
        applyLetterSpacing(textPaint);
    }

}
