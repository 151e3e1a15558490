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

    /**
     * Told when the app goes to the background.
     */
    public interface g {
        void b();
    }

    /**
     * Told when the app comes to the foreground.
     */
    public interface i {
        void a();
    }

    public void H(final g listener) {
        AppStateHelper.getInstance().registerBackgroundListener(listener::b);
    }

    public void J(final i listener) {
        AppStateHelper.getInstance().registerForegroundListener(listener::a);
    }
}
