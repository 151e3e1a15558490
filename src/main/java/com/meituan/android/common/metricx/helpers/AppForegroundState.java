package com.meituan.android.common.metricx.helpers;

/**
 * The app's foreground state for the traffic samplers; it follows AppStateHelper.
 */
public final class AppForegroundState {

    private static final AppForegroundState INSTANCE = new AppForegroundState();

    public static AppForegroundState getInstance() {
        return INSTANCE;
    }

    /**
     * Whether the app is in the foreground.
     */
    public boolean isForeground() {
        return AppStateHelper.getInstance().isForeground();
    }

    /**
     * Told when the app goes to the background.
     */
    public interface BackgroundListener {
        void onBackground();
    }

    /**
     * Told when the app comes to the foreground.
     */
    public interface ForegroundListener {
        void onForeground();
    }

    public void addBackgroundListener(final BackgroundListener listener) {
        AppStateHelper.getInstance().registerBackgroundListener(listener::onBackground);
    }

    public void addForegroundListener(final ForegroundListener listener) {
        AppStateHelper.getInstance().registerForegroundListener(listener::onForeground);
    }
}
