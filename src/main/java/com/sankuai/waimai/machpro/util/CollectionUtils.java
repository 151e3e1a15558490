package com.sankuai.waimai.machpro.util;

import android.os.Handler;
import android.os.Looper;

import java.util.Collection;

public class CollectionUtils {
    public static Handler mainHandler;

    public static boolean isEmpty(Collection<?> collection) {
        return collection == null || collection.isEmpty();
    }

    /** A handler on the main thread, for results that go back to the page's script. */
    public static synchronized Handler getMainHandler() {
        if (mainHandler == null) {
            mainHandler = new Handler(Looper.getMainLooper());
        }
        return mainHandler;
    }
}
