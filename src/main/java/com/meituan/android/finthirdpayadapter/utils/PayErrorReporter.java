package com.meituan.android.finthirdpayadapter.utils;

import android.app.Activity;

import com.meituan.android.paybase.common.analyse.cat.CatAnalyser;
import com.meituan.android.paybase.utils.PayLogger;

/**
 * Reports an error of an outside pay channel: its code and the message the user was shown.
 */
public final class PayErrorReporter {

    private PayErrorReporter() {
    }

    public static void report(Activity activity, String channel, String errorCode, String message) {
        PayLogger.error("PayErrorReporter_" + channel, errorCode + " " + message);
        CatAnalyser.reportError("paybiz_" + channel + "_error", errorCode + ":" + message);
    }
}
