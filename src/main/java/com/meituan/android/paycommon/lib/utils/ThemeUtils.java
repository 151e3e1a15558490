package com.meituan.android.paycommon.lib.utils;

import android.content.Context;
import android.widget.Button;

import com.meituan.android.paybase.config.PayConfig;

/**
 * The host's theme for the pay pages: resources it gives by name, and the pay button's look.
 */
public final class ThemeUtils {

    private ThemeUtils() {
    }

    /**
     * The id of the host's drawable of that name, -1 when the host gives none.
     */
    public static int getResourceId(String name) {
        Context context = PayConfig.getContext();
        if (context == null || name == null) {
            return -1;
        }
        int id = context.getResources().getIdentifier(name, "drawable", context.getPackageName());
        return id == 0 ? -1 : id;
    }

    public static void applyButtonStyle(Context context, Button button) {
        ButtonStyleUtils.applyStyle(context, button);
    }
}
