/*
 * Holds the shared Context in a static volatile field that other holders in this package read when
 * building their objects. Both getters return null until setContext runs.
 */
package com.meituan.android.singleton;

import android.content.Context;

import com.meituan.robust.ChangeQuickRedirect;

public class ContextSingleton {

    public static volatile Context context;
    public static ChangeQuickRedirect changeQuickRedirect;

    public static void setContext(Context context) {
        ContextSingleton.context = context;
    }

    public static Context getContext() {
        return context;
    }

    public static Context getInstance() {
        return context;
    }

}
