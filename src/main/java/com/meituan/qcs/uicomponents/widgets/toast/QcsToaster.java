package com.meituan.qcs.uicomponents.widgets.toast;

import android.app.Activity;
import android.support.annotation.NonNull;
import android.support.annotation.StringRes;
import android.view.View;

/**
 * The toasts of the business screens: plain text, success and failure, on an activity or on a
 * view. The one-letter names are the short forms that some screens call.
 */
public class QcsToaster {

    public static void show(Activity activity, CharSequence text) {
        ToastUtils.showText(activity, text);
    }

    public static void show(Activity activity, @StringRes int id) {
        ToastUtils.showStringRes(activity, id);
    }

    public static void show(View view, @StringRes int id) {
        ToastUtils.showOnViewRes(view, id);
    }

    public static void showRes(Activity activity, @StringRes int id) {
        ToastUtils.showStringRes(activity, id);
    }

    public static void showSuccess(@NonNull Activity activity, CharSequence text) {
        ToastUtils.showSuccess(activity, text);
    }

    public static void showSuccess(@NonNull Activity activity, @StringRes int id) {
        ToastUtils.showSuccessRes(activity, id);
    }

    public static void showFailure(@NonNull Activity activity, CharSequence text) {
        ToastUtils.showError(activity, text);
    }

    public static void a(Activity activity, CharSequence text) {
        show(activity, text);
    }

    public static void a(Activity activity, @StringRes int id) {
        show(activity, id);
    }

    /**
     * The failure toast from a string resource.
     */
    public static void c(@NonNull Activity activity, @StringRes int id) {
        ToastUtils.showErrorRes(activity, id);
    }
}
