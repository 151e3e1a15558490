package com.meituan.passport.utils;

import android.app.Activity;
import android.content.Context;
import android.graphics.Color;
import android.support.v4.content.ContextCompat;
import android.view.View;

import com.meituan.passport.R;

/**
 * Passport's theme colours and how a screen takes them on.
 */
public class PassportThemeUtils {

    public static int getThemeColor(Context context) {
        return context == null ? Color.BLACK : ContextCompat.getColor(context, R.color.passport_theme_color);
    }

    public static int getTintColor(Context context) {
        return context == null ? Color.DKGRAY : ContextCompat.getColor(context, R.color.passport_tint_color);
    }

    /**
     * Gives the screen's window (or the given view, when there is one) passport's background.
     */
    public static void applyTheme(Activity activity, View view) {
        if (activity == null) {
            return;
        }
        int background = ContextCompat.getColor(activity, R.color.passport_background_color);
        if (view != null) {
            view.setBackgroundColor(background);
        } else {
            activity.getWindow().getDecorView().setBackgroundColor(background);
        }
    }
}
