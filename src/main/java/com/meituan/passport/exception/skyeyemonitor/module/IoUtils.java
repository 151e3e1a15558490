package com.meituan.passport.exception.skyeyemonitor.module;

import com.meituan.passport.utils.LogUtils;

/**
 * Reports why the operator one-tap sign-in dialog could not be shown.
 */
public class IoUtils {

    /**
     * @param cid the page the dialog was asked for
     * @param type where it was asked from: "H5" or "Native"
     * @param errorCode one of OperatorLoginException's codes
     * @param message the reason shown to the caller
     */
    public static void reportError(String cid, String type, int errorCode, String message) {
        LogUtils.d("IoUtils.reportError", "cid = " + cid + ", type = " + type + ", code = " + errorCode, message);
    }
}
