package com.meituan.msi.util;

import android.app.Activity;
import android.os.Build;
import android.util.Pair;
import android.view.View;

/**
 * Window helpers of msi's system UI APIs.
 */
public class CacheDirs {

    /**
     * Makes the status bar's icons dark (light true, for a light bar) or light. The answer is
     * (true, null), or (false, the reason) when it can't be done.
     */
    public static Pair<Boolean, String> setStatusBarStyle(Activity activity, boolean light) {
        if (activity == null || activity.getWindow() == null) {
            return new Pair<>(false, "activity is null");
        }
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.M) {
            return new Pair<>(false, "not supported below Android 6.0");
        }
        try {
            View decorView = activity.getWindow().getDecorView();
            int flags = decorView.getSystemUiVisibility();
            if (light) {
                flags |= View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR;
            } else {
                flags &= ~View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR;
            }
            decorView.setSystemUiVisibility(flags);
            return new Pair<>(true, null);
        } catch (RuntimeException e) {
            return new Pair<>(false, e.toString());
        }
    }
}
