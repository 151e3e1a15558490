package com.meituan.android.qcsc.business.provider;

import android.app.Activity;

/**
 * Both checks are separate methods, so an activity may be neither allowed nor blocked.
 */
public interface ActivityChecker {
    boolean isAllowed(Activity activity);
    boolean isBlocked(Activity activity);
}
