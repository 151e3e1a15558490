package com.meituan.android.qcsc.business.bizmodule.home.carhailing;

import android.app.Activity;
import android.os.Bundle;
import android.support.v4.app.Fragment;

import com.meituan.android.qcsc.business.bizcommon.bizinterface.MapHost;
import com.meituan.android.qcsc.business.mainprocess.state.PageState;
import com.meituan.android.qcsc.business.mainprocess.state.StateSwitcher;

/**
 * Starts car hailing on a map host: the host is switched to the home state. A finishing activity
 * or a missing host starts nothing.
 */
public class CarHailingManager {

    public boolean started;

    private static final class InstanceHolder {
        public static CarHailingManager instance = new CarHailingManager();
    }

    public static CarHailingManager getInstance() {
        return InstanceHolder.instance;
    }

    /**
     * @param restart true when the home is opened again from a page that is already showing
     * @return whether the host was switched to the home state
     */
    public boolean start(Activity activity, Fragment source, Bundle args, MapHost host, boolean restart) {
        if (activity == null || activity.isFinishing() || host == null) {
            return false;
        }
        if (started && !restart) {
            return true;
        }
        StateSwitcher.switchTo(host, PageState.HOME);
        started = true;
        return true;
    }

    public void reset() {
        started = false;
    }
}
