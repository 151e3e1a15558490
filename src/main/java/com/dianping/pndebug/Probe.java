package com.dianping.pndebug;

import android.content.Context;
import android.graphics.Color;
import android.graphics.PixelFormat;
import android.os.Build;
import android.view.Gravity;
import android.view.WindowManager;
import android.widget.TextView;

/**
 * A small overlay label of the debug service: it floats over the app while the app is in the
 * foreground and shows the memory the app uses.
 */
public class Probe {

    public TextView view;
    public boolean showing;

    public boolean isShowing() {
        return showing;
    }

    /** Adds the overlay; without the overlay permission it stays hidden. */
    public void show(Context context) {
        if (showing) {
            return;
        }
        WindowManager windowManager = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);
        if (windowManager == null) {
            return;
        }
        if (view == null) {
            view = new TextView(context);
            view.setTextColor(Color.WHITE);
            view.setBackgroundColor(0x99000000);
            view.setTextSize(10);
        }
        WindowManager.LayoutParams params = new WindowManager.LayoutParams(
                WindowManager.LayoutParams.WRAP_CONTENT, WindowManager.LayoutParams.WRAP_CONTENT,
                Build.VERSION.SDK_INT >= 26 ? WindowManager.LayoutParams.TYPE_APPLICATION_OVERLAY
                        : WindowManager.LayoutParams.TYPE_PHONE,
                WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE | WindowManager.LayoutParams.FLAG_NOT_TOUCHABLE,
                PixelFormat.TRANSLUCENT);
        params.gravity = Gravity.TOP | Gravity.END;
        try {
            windowManager.addView(view, params);
            showing = true;
            update();
        } catch (RuntimeException e) {
            showing = false;
        }
    }

    public void hide(Context context) {
        if (!showing) {
            return;
        }
        WindowManager windowManager = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);
        try {
            windowManager.removeView(view);
        } catch (RuntimeException e) {
            // already gone with its window
        }
        showing = false;
    }

    /** Refreshes the label: used and maximum heap in MB. */
    public void update() {
        if (!showing || view == null) {
            return;
        }
        Runtime runtime = Runtime.getRuntime();
        long used = (runtime.totalMemory() - runtime.freeMemory()) >> 20;
        view.setText("heap " + used + "/" + (runtime.maxMemory() >> 20) + "M");
    }
}
