package com.meituan.android.paybase.widgets.keyboard;

import android.content.Context;
import android.inputmethodservice.KeyboardView;
import android.util.AttributeSet;

/**
 * The keyboard view of the pay input keyboard (layout paybase__custom_keyboard_input), which
 * KeyboardBuilder fills with its digit keyboards.
 */
public class CustomKeyboardView extends KeyboardView {

    public CustomKeyboardView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
