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
}
