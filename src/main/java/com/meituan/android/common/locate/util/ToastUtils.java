/*
 * Shows a short toast on the main looper from any thread; nothing is shown while the SDK has no
 * context.
 */
package com.meituan.android.common.locate.util;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.widget.Toast;

import com.meituan.android.common.locate.provider.ContextProvider;

/**
 * Shows a short toast from any thread.
 */
public class ToastUtils {
    public static void toast(final String text) {
        final Context context = ContextProvider.getContext();
        if (context == null) {
            return;
        }
        // Posted to the main looper because the calling thread may have no looper for the toast.
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                Toast.makeText(context, text, Toast.LENGTH_SHORT).show();
            }
        });
    }
}
