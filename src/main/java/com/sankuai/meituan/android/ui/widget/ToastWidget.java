/*
 * Wraps a plain text Toast. make maps a duration of 1 to Toast.LENGTH_LONG and any other value,
 * such as 0 or 5000, to LENGTH_SHORT.
 */
package com.sankuai.meituan.android.ui.widget;

import android.content.Context;
import android.widget.Toast;

/**
 * 提示条：一段文字，短时（0）或长时（1）显示
 */
public class ToastWidget {

    private final Toast toast;

    private ToastWidget(Toast toast) {
        this.toast = toast;
    }

    public static ToastWidget make(Context context, CharSequence text, int duration) {
        return new ToastWidget(Toast.makeText(context, text, duration == 1 ? Toast.LENGTH_LONG : Toast.LENGTH_SHORT));
    }

    public void show() {
        toast.show();
    }
}
