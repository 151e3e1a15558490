package com.meituan.qcs.uicomponents.widgets.toast;

import android.app.Activity;
import android.support.annotation.StringRes;

/**
 * The plain text toast of the business screens, shown as a snackbar toast on the activity.
 */
public class QcsToast {

    public static void show(Activity activity, CharSequence text) {
        ToastUtils.showText(activity, text);
    }

    public static void showText(Activity activity, CharSequence text) {
        ToastUtils.showText(activity, text);
    }

    public static void showRes(Activity activity, @StringRes int id) {
        ToastUtils.showStringRes(activity, id);
    }

    public static void showResource(Activity activity, @StringRes int id) {
        ToastUtils.showStringRes(activity, id);
    }
}
