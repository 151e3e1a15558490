/*
 * Covers the screen with a popup whose background is a given drawable, and holds a wake lock while
 * it is shown. The constructor builds both. show acquires the lock before displaying, hide
 * dismisses before releasing, and destroy releases and nulls both fields, so the helper must not
 * be used after destroy.
 */
package com.sankuai.xm.imui.common.util;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.os.PowerManager;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.PopupWindow;

public class DimPopupHelper {


    public PopupWindow popupWindow;

    public PowerManager.WakeLock wakeLock;

    public DimPopupHelper(Context context) {
        // The content is an empty view sized to match its parent both ways, so only the background
        // drawable shows.
        popupWindow = new PopupWindow(new View(context),
                ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.MATCH_PARENT);

        PowerManager powerManager = (PowerManager) context.getApplicationContext().getSystemService(Context.POWER_SERVICE);
        wakeLock = powerManager.
                newWakeLock(6, "dim_wake_loc");
        // The lock is not reference-counted, so a single release drops it however many times it
        // was acquired.
        wakeLock.setReferenceCounted(false);
    }

    public static void acquireWakeLock(PowerManager.WakeLock wakeLock) {
        if (wakeLock != null && !wakeLock.isHeld()) {
            wakeLock.acquire();
        }
    }

    public static void releaseWakeLock(PowerManager.WakeLock wakeLock) {
        if (wakeLock != null && wakeLock.isHeld()) {
            wakeLock.release();
        }
    }

    public final void destroy() {
        releaseWakeLock(wakeLock);
        wakeLock = null;
        popupWindow.dismiss();
        popupWindow = null;
    }

    public final void showDimmed(View view) {
        // Alpha 224 of 255 gives black at about 88% opacity.
        show(new ColorDrawable(Color.argb(224, 0, 0, 0)), view);
    }

    public final void show(Drawable drawable, View view) {
        acquireWakeLock(wakeLock);
        popupWindow.setBackgroundDrawable(drawable);
        popupWindow.showAtLocation(view, Gravity.CENTER, 0, 0);
    }

    public final void hide() {
        popupWindow.dismiss();
        releaseWakeLock(wakeLock);
    }

    public final boolean isShowing() {
        return popupWindow.isShowing();
    }
}
