package com.meituan.android.pay.utils;

import android.app.Activity;
import android.text.TextUtils;

import com.meituan.android.paybase.common.activity.PayBaseActivity;
import com.meituan.android.paybase.dialog.DialogUtils;

/**
 * The pay screen's loading while a page of the pay is being prepared.
 */
public final class PayLoadingUtils {

    private PayLoadingUtils() {
    }

    public static void showLoading(Activity activity) {
        if (activity instanceof PayBaseActivity) {
            ((PayBaseActivity) activity).showProgress(false, PayBaseActivity.PayMode.HELLO_PAY, null);
        }
    }

    /** Ends the loading; with {@code showTip} its tip shows as a toast. */
    public static void hideLoading(Activity activity, boolean showTip, String tip) {
        if (activity instanceof PayBaseActivity) {
            ((PayBaseActivity) activity).hideProgress();
        }
        if (showTip && !TextUtils.isEmpty(tip)) {
            DialogUtils.showToast(activity, tip);
        }
    }
}
