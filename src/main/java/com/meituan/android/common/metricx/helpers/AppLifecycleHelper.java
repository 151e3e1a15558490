/*
 * Passes foreground state and listener registration through to AppStateHelper, so both report the
 * same state and share one listener list for each kind.
 */
package com.meituan.android.common.metricx.helpers;

/**
 * Foreground and background of the app for the frame samplers; it follows AppStateHelper.
 */
public final class AppLifecycleHelper {

    private static final AppLifecycleHelper INSTANCE = new AppLifecycleHelper();

    /**
     * Extending the AppStateHelper listener types lets these be stored and called by it unchanged.
     */
    public interface OnForegroundListener extends AppStateHelper.ForegroundListener {
    }

    public interface OnBackgroundListener extends AppStateHelper.BackgroundListener {
    }

    public static AppLifecycleHelper getInstance() {
        return INSTANCE;
    }

    public boolean isForeground() {
        return AppStateHelper.getInstance().isForeground();
    }

    public void registerForegroundListener(OnForegroundListener listener) {
        AppStateHelper.getInstance().registerForegroundListener(listener);
    }

    public void registerBackgroundListener(OnBackgroundListener listener) {
        AppStateHelper.getInstance().registerBackgroundListener(listener);
    }
}
