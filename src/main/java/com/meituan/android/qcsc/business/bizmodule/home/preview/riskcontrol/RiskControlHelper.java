package com.meituan.android.qcsc.business.bizmodule.home.preview.riskcontrol;

import android.app.Activity;

/**
 * The risk checks of a submit, which the page that submits hosts.
 */
public class RiskControlHelper {

    public interface Host {
        Activity provideActivity();

        /**
         * A check asks for the page of the given type (the script pages take it so; the native
         * home page is given the page's address instead, {@link #openUrl}).
         */
        default void onRiskControl(String type) {
        }

        /**
         * A check asks the native home page to open the page at this address.
         */
        default void openUrl(String url) {
        }
    }
}
