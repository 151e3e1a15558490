/*
 * Shows a script page's toast: the millisecond duration picks a short or long toast, and gravity
 * with margins and an optional anchor view place it. Each overload fills in defaults and calls the
 * nine-argument show. The overload with a view id but no gravity places the toast top-centred.
 */
package com.meituan.android.mrn.module.utils;

import android.app.Activity;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.widget.Toast;

/**
 * Toasts of the script pages: a duration in milliseconds (up to 2 s short, longer long), an
 * optional gravity with margins, and an optional view of the page that a top toast sits under.
 */
public class ToastUtil {

    /**
     * Exactly 2000 ms still gives a short toast; 2001 gives a long one.
     */
    public static final int LONG_THRESHOLD_MS = 2000;

    public static Toast show(Activity activity, String message, int duration) {
        return show(activity, message, duration, Gravity.NO_GRAVITY, 0, 0, 0, 0, 0);
    }

    public static Toast show(Activity activity, String message, int duration, int viewId) {
        return show(activity, message, duration, Gravity.TOP | Gravity.CENTER_HORIZONTAL, 0, 0, 0, 0, viewId);
    }

    public static Toast show(Activity activity, String message, int duration, int gravity, int viewId) {
        return show(activity, message, duration, gravity, 0, 0, 0, 0, viewId);
    }

    public static Toast showWithGravity(Activity activity, String message, int duration, int gravity) {
        return show(activity, message, duration, gravity, 0, 0, 0, 0, 0);
    }

    public static Toast show(Activity activity, String message, int duration, int gravity, int left, int top, int right, int bottom) {
        return show(activity, message, duration, gravity, left, top, right, bottom, 0);
    }

    /**
     * Null when there is no live page or no text.
     */
    public static Toast show(Activity activity, String message, int duration, int gravity, int left, int top, int right, int bottom, int viewId) {
        if (activity == null || activity.isFinishing() || TextUtils.isEmpty(message)) {
            return null;
        }
        // The toast is made on the application context; the activity is used only to find the
        // anchor view.
        Toast toast = Toast.makeText(activity.getApplicationContext(), message,
                duration > LONG_THRESHOLD_MS ? Toast.LENGTH_LONG : Toast.LENGTH_SHORT);
        // With NO_GRAVITY the margins and view id are ignored and the toast keeps the system's
        // default position.
        if (gravity != Gravity.NO_GRAVITY) {
            // Bottom gravity offsets by the bottom margin; any other vertical gravity offsets by
            // the top margin.
            int yOffset = (gravity & Gravity.VERTICAL_GRAVITY_MASK) == Gravity.BOTTOM ? bottom : top;
            if (viewId != 0) {
                View anchor = activity.findViewById(viewId);
                if (anchor != null) {
                    int[] location = new int[2];
                    anchor.getLocationOnScreen(location);
                    // Example: top margin 10, anchor at screen y 200 and 50 high gives 260, just
                    // under the view. A view not found leaves only the margin.
                    yOffset += location[1] + anchor.getHeight();
                }
            }
            // The x offset is left minus right; for example, left 30 and right 10 shift the toast
            // by 20.
            toast.setGravity(gravity, left - right, yOffset);
        }
        toast.show();
        return toast;
    }
}
