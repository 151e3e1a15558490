package com.meituan.android.qcsc.business.basebizmodule.security.icon.sceneguide;

/**
 * The scene the safety entrance is opened from; its page source is reported with the dialog's
 * events.
 */
public enum SceneGuide {
    HOME(0),
    WAIT_ACCEPT(1),
    WAIT_DRIVER(2),
    IN_TRIP(3),
    PAY(4);

    public final int pageSource;

    SceneGuide(int pageSource) {
        this.pageSource = pageSource;
    }

    public int getPageSource() {
        return pageSource;
    }

    /**
     * The scene of the given scene type; an unknown type is taken as the trip scene.
     */
    public static SceneGuide create(int sceneType) {
        for (SceneGuide guide : values()) {
            if (guide.pageSource == sceneType) {
                return guide;
            }
        }
        return IN_TRIP;
    }

    /**
     * Whether the scene comes before the trip starts, when the before-trip panel is shown instead
     * of the trip one.
     */
    public static boolean d(SceneGuide guide) {
        return guide == HOME || guide == WAIT_ACCEPT || guide == WAIT_DRIVER;
    }
}
