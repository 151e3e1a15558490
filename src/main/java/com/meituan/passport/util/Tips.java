package com.meituan.passport.util;

import android.content.Context;
import android.widget.Toast;

/**
 * The short tips of passport's account screens.
 */
public class Tips {

    public static Toast make(Context context, int textRes) {
        return Toast.makeText(context, textRes, Toast.LENGTH_SHORT);
    }
}
