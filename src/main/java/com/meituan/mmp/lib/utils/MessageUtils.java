package com.meituan.mmp.lib.utils;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.widget.Toast;

import com.meituan.mmp.main.MMPEnvHelper;

/**
 * Shows a short message to the user of the container. It may be called from any thread: the
 * message is shown on the main thread.
 */
public class MessageUtils {

    public static void show(String message) {
        show(message, Toast.LENGTH_SHORT);
    }

    public static void showLong(String message) {
        show(message, Toast.LENGTH_LONG);
    }

    private static void show(final String message, final int duration) {
        final Context context = MMPEnvHelper.getContext();
        if (context != null) {
            new Handler(Looper.getMainLooper()).post(new Runnable() {
                @Override
                public void run() {
                    Toast.makeText(context, message, duration).show();
                }
            });
        }
    }
}
