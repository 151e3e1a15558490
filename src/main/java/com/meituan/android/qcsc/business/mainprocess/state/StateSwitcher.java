package com.meituan.android.qcsc.business.mainprocess.state;

import com.meituan.android.qcsc.business.bizcommon.bizinterface.BizHost;

/**
 * Switches the page of a host to a state; hosts that can not show pages are left as they are.
 */
public class StateSwitcher {

    public static void switchTo(Object host, PageState state) {
        if (state == null || !(host instanceof BizHost)) {
            return;
        }
        PageStateController.navigateTo((BizHost) host, state);
    }
}
