package com.meituan.android.barcodecashier.base;

import android.app.Activity;

import com.meituan.android.paybase.common.activity.PayBaseActivity;
import com.meituan.android.paybase.dialog.PayToast;

/**
 * Base of the bar-code pay screens: the pay parameters they hand to the channel payers, and what a
 * payment's end does to a screen that was opened for a result.
 */
public class BarCodeBaseActivity extends PayBaseActivity {

    /** The extra parameters of a channel payment; none unless the screen sets them. */
    public String payParams;

    /** A paid order: the screen answers RESULT_OK and closes. */
    protected void onPaySuccess(String payType) {
        setResult(Activity.RESULT_OK);
        finish();
    }

    /** A failed payment: the channel's message shows and the screen stays for another try. */
    protected void onPayFail(String payType, String message) {
        PayToast.show(this, message, PayToast.ToastType.TOAST_TYPE_EXCEPTION);
    }

    /** A payment the user left: the screen stays as it was. */
    protected void onPayCancel(String payType) {
    }
}
