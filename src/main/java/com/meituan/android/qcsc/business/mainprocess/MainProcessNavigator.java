package com.meituan.android.qcsc.business.mainprocess;

import android.app.Activity;
import android.text.TextUtils;

import com.meituan.android.qcsc.business.bizcommon.DelegateProvider;
import com.meituan.android.qcsc.business.mainprocess.state.PageState;
import com.meituan.android.qcsc.business.mainprocess.state.StateSwitcher;

/**
 * Moves the main process of an activity to the page a script or a check names by its stage
 * name ("home", "preview", ...).
 */
public class MainProcessNavigator {

    /**
     * A name that no stage has leaves the page as it is.
     */
    public static void navigate(Activity activity, String stageName) {
        if (activity == null || TextUtils.isEmpty(stageName)) {
            return;
        }
        for (PageState state : PageState.values()) {
            if (stageName.equals(state.stageName)) {
                StateSwitcher.switchTo(DelegateProvider.getMapHost(activity), state);
                return;
            }
        }
    }
}
