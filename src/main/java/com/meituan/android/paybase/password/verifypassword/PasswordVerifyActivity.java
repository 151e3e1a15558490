package com.meituan.android.paybase.password.verifypassword;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;

import com.meituan.android.paybase.common.dialog.PayDialog;
import com.meituan.android.paybase.common.fragment.PayBaseFragment;
import com.meituan.android.paybase.common.progress.ProgressType;
import com.meituan.android.paybase.net.PayRequestCallback;
import com.meituan.android.paycommon.lib.activity.PayBaseFragmentActivity;
import com.meituan.android.paycommon.lib.retrofit.PayCommonRequestService;
import com.meituan.android.paycommon.lib.retrofit.PayRequestFactory;

/**
 * The pay password check: the password page (PasswordConfirmPageFragment, texts of the extra
 * "page_text") sends the typed password to the pay host; only the host's answer ends the screen
 * with RESULT_OK. A wrong password shows on the page; another failure asks whether to type again
 * (confirm) or leave (the other button: RESULT_CANCELED). Nothing in the tree opens it yet.
 */
public class PasswordVerifyActivity extends PayBaseFragmentActivity implements PasswordVerifyListener, PayRequestCallback {

    private static final int REQUEST_VERIFY = 1;

    private PasswordVerifyCallback passwordCallback;

    public static void start(Activity activity, PasswordPageText pageText, int requestCode) {
        Intent intent = new Intent(activity, PasswordVerifyActivity.class);
        intent.putExtra("page_text", pageText);
        activity.startActivityForResult(intent, requestCode);
    }

    @Override
    public PayBaseFragment createContentFragment() {
        PasswordPageText pageText = (PasswordPageText) getIntent().getSerializableExtra("page_text");
        return PasswordConfirmPageFragment.newInstance(pageText == null ? new PasswordPageText() : pageText, 0);
    }

    @Override
    public void verifyPassword(String password, PasswordVerifyCallback callback) {
        passwordCallback = callback;
        PayRequestFactory.getInstance().create(PayCommonRequestService.class, this, REQUEST_VERIFY).verifyPassword(password);
    }

    @Override
    public void onSuccess(int requestCode, Object result) {
        setResult(RESULT_OK);
        finish();
    }

    @Override
    public void onError(int requestCode, Exception e) {
        if (passwordCallback != null && passwordCallback.handleException(e)) {
            return;
        }
        new PayDialog.Builder(this).setMessage(e.getMessage())
                .setLeftButton("取消", PasswordVerifyButtonListener.create(this))
                .setRightButton("重试", PasswordVerifyConfirmListener.create(this))
                .build().show();
    }

    @Override
    public void onStartLoading(int requestCode) {
        showLoading(ProgressType.getDefault());
    }

    @Override
    public void onStopLoading(int requestCode) {
        hideProgress();
    }

    /** The failure dialog's other button: the check ends cancelled. */
    public static void onDialogButtonClicked(PasswordVerifyActivity activity, Dialog dialog) {
        dialog.dismiss();
        activity.setResult(RESULT_CANCELED);
        activity.finish();
    }

    /** The failure dialog's confirm: the password is typed again. */
    public static void onDialogConfirmClicked(PasswordVerifyActivity activity, Dialog dialog) {
        dialog.dismiss();
    }
}
