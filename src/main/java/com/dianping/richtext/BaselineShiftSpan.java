/*
 * Shifts the baseline of the spanned text by the same offset when it is measured and when it is
 * drawn, so layout and drawing agree. The offset comes from the shift value and the paint's font
 * ascent, and the alignment mode decides how they combine.
 */
package com.dianping.richtext;

import android.text.TextPaint;
import android.text.style.MetricAffectingSpan;

public class BaselineShiftSpan extends MetricAffectingSpan {

    public int shift;
    // 1: half of (shift + ascent), 2: shift + ascent, otherwise no shift
    public int alignment;

    public BaselineShiftSpan(int shift, int alignment) {
        this.shift = shift;
        this.alignment = alignment;
    }

    @Override
    public void updateDrawState(TextPaint tp) {
        float v = 0;
        if(alignment == 1)
            v = (shift + tp.getFontMetrics().ascent) / 2.0f;
        else if(alignment == 2)
            v = shift + tp.getFontMetrics().ascent;
        // The offset is subtracted from whatever shift the paint already has, so nested spans add
        // up; with shift 10 and ascent -8, mode 2 gives v = 2 and mode 1 gives 1.
        tp.baselineShift -= v;
    }

    @Override
    public void updateMeasureState(TextPaint tp) {
        float v = 0;
        if(alignment == 1)
            v = (shift + tp.getFontMetrics().ascent) / 2.0f;
        else if(alignment == 2)
            v = shift + tp.getFontMetrics().ascent;

        tp.baselineShift -= v;
    }
}
