/*
 * Standard length filter that also calls callback.afterTextChanged whenever an edit arrives with
 * no room left, before the usual truncation.
 */
package com.meituan.msi.api.component.input;

import android.text.InputFilter;
import android.text.SpannableStringBuilder;
import android.text.Spanned;

/**
 * 长度达到上限时通知回调的长度过滤器
 */
public class LengthLimitFilter extends InputFilter.LengthFilter {

    public InputTextArea callback;

    public LengthLimitFilter(int max, InputTextArea callback) {
        super(max);
        this.callback = callback;
    }

    @Override
    public CharSequence filter(CharSequence source, int start, int end, Spanned dest, int dstart, int dend) {
        // Room is max minus the text kept outside the replaced range; e.g. max 10 with 10 chars
        // and an insert at the end gives 10 - 10 = 0.
        if (getMax() - (dest.length() - (dend - dstart)) <= 0) {
            callback.afterTextChanged(SpannableStringBuilder.valueOf(dest));
        }
        return super.filter(source, start, end, dest, dstart, dend);
    }

}
