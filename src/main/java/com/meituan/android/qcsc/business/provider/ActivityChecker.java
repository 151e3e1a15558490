package com.meituan.android.qcsc.business.provider;

import android.app.Activity;

/**
 * Both checks are separate methods, so an activity may be neither allowed nor blocked.
 */
public interface ActivityChecker {
    boolean isAllowed(Activity activity);
    boolean isBlocked(Activity activity);

    /**
     * Whether the activity closes when the user is sent to sign in again: blocked ones do.
     */
    default boolean shouldFinish(Activity activity) {
        return isBlocked(activity);
    }
}
