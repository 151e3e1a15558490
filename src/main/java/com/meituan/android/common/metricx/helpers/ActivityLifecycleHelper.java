package com.meituan.android.common.metricx.helpers;

/**
 * Reads which activity of this process is in front.
 */
public final class ActivityLifecycleHelper {

    private static final ActivityLifecycleHelper INSTANCE = new ActivityLifecycleHelper();

    public static ActivityLifecycleHelper getInstance() {
        return INSTANCE;
    }

    /**
     * The class name of the resumed activity while the app is in the foreground, else "".
     */
    public String getForegroundActivityName() {
        if (!AppStateHelper.getInstance().isForeground()) {
            return "";
        }
        return AppStateHelper.getInstance().getCurrentPage();
    }
}
