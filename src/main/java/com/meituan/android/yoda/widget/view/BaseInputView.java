package com.meituan.android.yoda.widget.view;

import android.content.Context;
import android.support.annotation.Nullable;
import android.util.AttributeSet;
import android.view.View;

/**
 * The base of the risk-check pages' own input views, which draw their boxes themselves and take
 * the keys through their own input connection.
 */
public class BaseInputView extends View {

    public BaseInputView(Context context) {
        super(context);
    }

    public BaseInputView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }
}
