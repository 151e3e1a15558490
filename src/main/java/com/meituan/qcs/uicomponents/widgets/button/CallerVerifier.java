package com.meituan.qcs.uicomponents.widgets.button;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Typeface;
import android.util.AttributeSet;
import android.widget.TextView;

/**
 * Applies the text style that the button's XML asks for (android:textStyle) to its typeface;
 * without one the button's text is bold.
 */
final class CallerVerifier {

    CallerVerifier(Context context, AttributeSet attrs, TextView view, int defStyleAttr, int defStyleRes) {
        TypedArray a = context.obtainStyledAttributes(attrs, new int[]{android.R.attr.textStyle}, defStyleAttr, defStyleRes);
        int style = a.getInt(0, Typeface.BOLD);
        a.recycle();
        view.setTypeface(Typeface.create(view.getTypeface(), style));
    }
}
