package com.meituan.qcs.uicomponents.widgets.toast;

import android.app.Activity;

/**
 * The one-call toast of the home screen: shows the text on the activity like ToastUtils.showText.
 */
public class ToastUtil {

    public static void show(Activity activity, CharSequence text) {
        ToastUtils.showText(activity, text);
    }
}
