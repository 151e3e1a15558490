package com.meituan.android.qcsc.business.bizmodule.home.preview.riskcontrol;

import android.app.Activity;

/**
 * The risk checks of a submit, which the page that submits hosts.
 */
public class RiskControlHelper {

    public interface Host {
        Activity provideActivity();

        /**
         * A check asks for the page of the given type.
         */
        void onRiskControl(String type);
    }
}
