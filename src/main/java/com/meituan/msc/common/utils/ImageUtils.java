/*
 * Helpers for Android API level checks and for forcing an ImageView to redraw its current
 * drawable.
 */
package com.meituan.msc.common.utils;

import android.annotation.TargetApi;
import android.os.Build;
import android.widget.ImageView;

public class ImageUtils {

    @TargetApi(21)
    public static void refreshImageView(ImageView image) {
        // Only API levels below 23 redraw here; on 23 and above the call does nothing.
        if (Build.VERSION.SDK_INT < 23) {
            image.invalidateDrawable(image.getDrawable());
        }
    }

    public static boolean isAndroidQOrLater() {
        return Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q;
    }
}
