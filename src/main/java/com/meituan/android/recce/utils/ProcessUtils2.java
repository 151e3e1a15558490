package com.meituan.android.recce.utils;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.meituan.android.recce.Recce;
import com.sankuai.common.utils.ProcessUtils;

/**
 * Process and thread checks of the plugins: work starts only in the main process, and off the
 * main thread when it is on it.
 */
public class ProcessUtils2 {
    private static Handler handler;

    public static boolean isMainProcess() {
        Context context = Recce.getContext();
        return context == null || ProcessUtils.isMainProcess(context);
    }

    public static boolean isMainThread() {
        return Looper.myLooper() == Looper.getMainLooper();
    }

    public static boolean shouldRunAsync() {
        return isMainThread();
    }

    public static boolean shouldInitAsync() {
        return isMainThread();
    }

    public static void post(Runnable runnable) {
        synchronized (ProcessUtils2.class) {
            if (handler == null) {
                handler = new Handler(Looper.getMainLooper());
            }
        }
        handler.post(runnable);
    }
}
