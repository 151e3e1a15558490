/*
 * Lazily creates one shared Handler on the main looper and hands it out for posting work to the UI
 * thread.
 */
package com.meituan.android.neohybrid.util;

import android.os.Handler;
import android.os.Looper;

public class MainThreadHandler {

    public static Handler mainHandler;
    public static Handler getMainHandler() {
        if (mainHandler == null) {
            mainHandler = new Handler(Looper.getMainLooper());
        }
        return mainHandler;
    }
}
