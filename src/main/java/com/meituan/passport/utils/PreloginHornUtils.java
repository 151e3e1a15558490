package com.meituan.passport.utils;

import android.content.Context;

import java.util.Map;

/**
 * Reports of the operator one-tap sign-in dialogs.
 */
public class PreloginHornUtils {

    /**
     * Reports that the default operator sign-in dialog is shown, with the page it is shown for
     * ("cate_page") and where it was asked from ("type": "H5" or "Native").
     */
    public static void reportDefaultDialog(Context context, Map<String, String> params) {
        LogUtils.d("PreloginHornUtils.reportDefaultDialog", "default dialog shown", params == null ? "" : params.toString());
    }

    /**
     * Whether the remote config turns the get-phone report off; the host has no such config.
     */
    public static boolean isGetPhoneReportDisabled() {
        return false;
    }

    /**
     * The name of an operator by its type: "0" China Telecom, "1" China Mobile, "2" China Unicom.
     */
    public static String getOperatorName(String operatorType) {
        if ("0".equals(operatorType)) {
            return "中国电信";
        } else if ("1".equals(operatorType)) {
            return "中国移动";
        } else if ("2".equals(operatorType)) {
            return "中国联通";
        }
        return "-999";
    }
}
