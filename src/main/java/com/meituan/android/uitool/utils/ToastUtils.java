package com.meituan.android.uitool.utils;

import android.content.Context;
import android.widget.Toast;

/**
 * Short messages of the tool, shown on the app's context.
 */
public class ToastUtils {

    public static Toast show(String message) {
        return show(ActivityUtils.getAppContext(), message);
    }

    public static Toast show(Context context, String message) {
        return show(context, message, Toast.LENGTH_SHORT);
    }

    public static Toast show(Context context, String message, int duration) {
        if (context == null) {
            return null;
        }
        Toast toast = Toast.makeText(context, message, duration);
        toast.show();
        return toast;
    }
}
