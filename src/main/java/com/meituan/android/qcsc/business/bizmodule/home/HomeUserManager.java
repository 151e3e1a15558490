package com.meituan.android.qcsc.business.bizmodule.home;

import android.content.Context;
import android.os.Build;
import android.provider.Settings;

import com.meituan.android.qcsc.business.config.UserManager;
import com.meituan.android.qcsc.business.model.user.PrivacyInfo;
import com.meituan.android.qcsc.business.util.EventReporter;
import com.meituan.android.singleton.ContextSingleton;

/**
 * What the home page knows of the passenger: whether they are new, whether the app may draw over
 * other apps, and the new passenger's rights module of the home script page.
 */
public enum HomeUserManager {
    Instance;

    public static final String EVENT_SHOW_NEW_USER_RIGHTS = "QCS_C:QCSShowNewUserRightsModuleNotification";

    /**
     * As the signed-in passenger's user info says; false while none is loaded.
     */
    public boolean isNewUser() {
        PrivacyInfo user = UserManager.getInstance().currentUser;
        return user != null && user.isNewUser();
    }

    public boolean hasWindowPermission() {
        Context context = ContextSingleton.getContext();
        if (context == null) {
            return false;
        }
        return Build.VERSION.SDK_INT < Build.VERSION_CODES.M || Settings.canDrawOverlays(context);
    }

    /**
     * Asks the home script page to show its rights module for new passengers.
     */
    public void showNewUserRights() {
        EventReporter.sendEvent(EVENT_SHOW_NEW_USER_RIGHTS);
    }
}
