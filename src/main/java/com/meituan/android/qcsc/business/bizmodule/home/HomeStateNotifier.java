package com.meituan.android.qcsc.business.bizmodule.home;

/**
 * Whether the home page is on its way out to another state (set when it switches to the preview).
 */
public class HomeStateNotifier {

    public static volatile boolean leavingHome;

    public static void setLeavingHome(boolean leaving) {
        leavingHome = leaving;
    }
}
