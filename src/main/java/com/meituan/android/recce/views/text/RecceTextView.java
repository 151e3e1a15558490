package com.meituan.android.recce.views.text;

import android.content.Context;
import android.widget.TextView;

/**
 * The text view that bundles draw text with.
 */
public class RecceTextView extends TextView {

    public RecceTextView(Context context) {
        super(context);
    }
}
