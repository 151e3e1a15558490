package com.sankuai.meituan.dev.horn.view;

import android.content.Context;
import android.graphics.PixelFormat;
import android.os.Build;
import android.view.Gravity;
import android.view.WindowManager;

/**
 * The floating ball of the config dev tools, over every screen of the app. show() puts it up,
 * hide() takes it down for a while (it comes back on the next show), dismiss() takes it down and
 * turns it off.
 */
public final class HornFloatingWindow {

    public static volatile boolean isShown;
    public static FloatBallView ballView;

    private HornFloatingWindow() {
    }

    public static synchronized void show(Context context) {
        isShown = true;
        if (ballView != null || context == null) {
            return;
        }
        Context app = context.getApplicationContext();
        WindowManager windowManager = (WindowManager) app.getSystemService(Context.WINDOW_SERVICE);
        if (windowManager == null) {
            return;
        }
        WindowManager.LayoutParams params = new WindowManager.LayoutParams();
        params.type = Build.VERSION.SDK_INT >= Build.VERSION_CODES.O
                ? WindowManager.LayoutParams.TYPE_APPLICATION_OVERLAY : WindowManager.LayoutParams.TYPE_PHONE;
        params.format = PixelFormat.RGBA_8888;
        params.flags = WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE;
        params.gravity = Gravity.START | Gravity.TOP;
        params.width = WindowManager.LayoutParams.WRAP_CONTENT;
        params.height = WindowManager.LayoutParams.WRAP_CONTENT;
        try {
            FloatBallView view = new FloatBallView(app);
            windowManager.addView(view, params);
            ballView = view;
        } catch (Throwable ignored) {
            // Without the overlay permission the ball cannot be shown.
        }
    }

    /**
     * Takes the ball down; it stays on and comes back on the next show.
     */
    public static void hide(Context context) {
        hide(context, Boolean.TRUE);
    }

    /**
     * Takes the ball down; when keepShown is false it also stays off until shown again.
     */
    public static synchronized void hide(Context context, Boolean keepShown) {
        if (ballView != null) {
            try {
                WindowManager windowManager = (WindowManager) ballView.getContext().getSystemService(Context.WINDOW_SERVICE);
                windowManager.removeView(ballView);
            } catch (Throwable ignored) {
            }
            ballView = null;
        }
        if (keepShown != null && !keepShown) {
            isShown = false;
        }
    }

    /**
     * Takes the ball down; when keepShown is false it stays off until shown again.
     */
    public static void dismiss(Context context, boolean keepShown) {
        hide(context, keepShown);
    }
}
