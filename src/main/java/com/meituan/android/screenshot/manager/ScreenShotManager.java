package com.meituan.android.screenshot.manager;

/**
 * Screenshot state shared by the float window: the name of the activity on screen.
 */
public class ScreenShotManager {
    private static final ScreenShotManager INSTANCE = new ScreenShotManager();

    public volatile String currentActivityName;

    public static ScreenShotManager getInstance() {
        return INSTANCE;
    }
}
