package com.meituan.android.common.metricx.helpers;

/**
 * The app's foreground state for the traffic samplers; it follows AppStateHelper.
 */
public final class a {

    private static final a INSTANCE = new a();

    public static a x() {
        return INSTANCE;
    }

    /**
     * Whether the app is in the foreground.
     */
    public boolean B() {
        return AppStateHelper.getInstance().isForeground();
    }
}
