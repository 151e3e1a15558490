/*
 * Singleton front for ContextProvider: init stores the context there and getContext reads it back,
 * so both share one stored context, and getContext returns null until init runs.
 */
package com.meituan.android.common.metricx.helpers;

import android.content.Context;

/**
 * Gives the metrics SDK its application context.
 */
public final class ContextHelper {

    public static final ContextHelper INSTANCE = new ContextHelper();

    private ContextHelper() {
    }

    public static ContextHelper getInstance() {
        return INSTANCE;
    }

    public void init(Context context) {
        ContextProvider.init(context);
    }

    public Context getContext() {
        return ContextProvider.getInstance().getContext();
    }
}
