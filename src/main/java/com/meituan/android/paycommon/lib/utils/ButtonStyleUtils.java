package com.meituan.android.paycommon.lib.utils;

import android.content.Context;
import android.graphics.Color;
import android.widget.Button;

import com.meituan.android.paycommon.lib.R;

/**
 * Gives a pay page's main button the pay pages' look: the main-button background and white text.
 */
public final class ButtonStyleUtils {

    private ButtonStyleUtils() {
    }

    public static void applyStyle(Context context, Button button) {
        if (context == null || button == null) {
            return;
        }
        button.setBackgroundResource(R.drawable.paycommon__btn_main);
        button.setTextColor(Color.WHITE);
    }
}
