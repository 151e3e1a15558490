package com.meituan.passport.utils;

import android.content.Context;
import android.support.v4.content.ContextCompat;

import com.meituan.passport.R;

/**
 * The colors of passport's screens.
 */
public class PassportUiUtils {

    /**
     * The color of the choice the screen expects the user to take.
     */
    public static int getMainColor(Context context) {
        return ContextCompat.getColor(context, R.color.passport_theme_color);
    }

    /**
     * The color of the other choices.
     */
    public static int getSecondaryColor(Context context) {
        return ContextCompat.getColor(context, R.color.passport_secondary_text_color);
    }
}
