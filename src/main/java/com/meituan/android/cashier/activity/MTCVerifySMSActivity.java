/*
 * Runs the SMS-code step of a cashier payment. It shows a VerifySMSFragment and, as that
 * fragment's host, turns its callbacks into cashier requests. submitCode writes the typed code
 * into the PayParams taken from the launching intent and starts a direct-pay request under request
 * code 13. requestResend sends an SMS resend under request code 0. Replies arrive through the
 * PayRequestCallback methods: a success on 13 hands the updated parameters and the PayResult back
 * to the caller, and errors go first to the presenter captured in submitCode, then to a dialog or
 * the shared error handler.
 */
package com.meituan.android.cashier.activity;

import android.app.Dialog;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;

import com.meituan.android.cashier.R;
import com.meituan.android.cashier.model.bean.PayResult;
import com.meituan.android.cashier.model.params.PayParams;
import com.meituan.android.cashier.retrofit.CashierRequestService;
import com.meituan.android.cashier.retrofit.PayParamsHelper;
import com.meituan.android.pay.sms.SmsVerifyResultListener;
import com.meituan.android.pay.sms.VerifySMSFragment;
import com.meituan.android.paybase.common.activity.PayBaseActivity;
import com.meituan.android.paybase.common.dialog.PayDialog;
import com.meituan.android.paybase.config.PayConfig;
import com.meituan.android.paybase.retrofit.PayException;
import com.meituan.android.paybase.net.PayRequestCallback;
import com.meituan.android.paybase.utils.PayDeviceUtils;
import com.meituan.android.paycommon.lib.retrofit.PayRequestFactory;
import com.meituan.android.paycommon.lib.utils.ErrorHandler;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

public class MTCVerifySMSActivity extends PayBaseActivity implements VerifySMSFragment.VerifyHost,
        PayRequestCallback {
    /**
     * Every PatchProxy.isSupport check in this class reads this field; when a redirect applies,
     * accessDispatch runs instead of the method body and the body is skipped.
     */
    public static ChangeQuickRedirect changeQuickRedirect;
    /**
     * Set by submitCode and cleared once the reply to request 13 is handled, so the null checks
     * keep one presenter from being notified twice.
     */
    private SmsVerifyResultListener smsPresenter;
    /**
     * Read from the launching intent under "pay_params". submitCode writes into it, so the extra
     * must be present before a code is submitted. On success the same object is returned to the
     * caller.
     */
    private PayParams payParams;

    public MTCVerifySMSActivity() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, "27295ed3289b31ff9d56e2b0e42450e8", 4611686018427387904L, new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, "27295ed3289b31ff9d56e2b0e42450e8", new Class[0], Void.TYPE);
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        if (PatchProxy.isSupport(new Object[]{savedInstanceState}, this, changeQuickRedirect, false, "5a3f03590db22336d6261babd8bf558e", 4611686018427387904L, new Class[]{Bundle.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{savedInstanceState}, this, changeQuickRedirect, false, "5a3f03590db22336d6261babd8bf558e", new Class[]{Bundle.class}, Void.TYPE);
            return;
        }
        super.onCreate(savedInstanceState);
        setContentView(R.layout.cashier__layout_content);
        getSupportActionBar().setTitle(R.string.paycommon__password_verify_sms_title);
        this.payParams = (PayParams) getIntent().getSerializableExtra("pay_params");
        String phone = getIntent().getStringExtra("phone");
        // With a phone extra such as a masked number, the hint is the formatted phone-number
        // string. With a missing or empty extra it falls back to the generic SMS hint.
        String hint = !TextUtils.isEmpty(phone) ? getString(R.string.cashier__sms_phone_num_hint, phone) : getString(R.string.cashier__sms_hint);
        // After recreation the fragment manager restores the old fragment into R.id.content, so a
        // new one is added only when the container is empty. This avoids stacking a second verify
        // fragment.
        if (getSupportFragmentManager().findFragmentById(R.id.content) == null) {
            VerifySMSFragment fragment = VerifySMSFragment.newInstance(hint, null, 1);
            getSupportFragmentManager().beginTransaction().replace(R.id.content, fragment).commitAllowingStateLoss();
        }
    }

    @Override
    public final void onSuccess(int requestCode, Object response) {
        if (PatchProxy.isSupport(new Object[]{new Integer(requestCode), response}, this, changeQuickRedirect, false, "e19e10b394bed78c178895bed0c6c827", 4611686018427387904L, new Class[]{Integer.TYPE, Object.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{new Integer(requestCode), response}, this, changeQuickRedirect, false, "e19e10b394bed78c178895bed0c6c827", new Class[]{Integer.TYPE, Object.class}, Void.TYPE);
            return;
        }
        // Only the direct-pay reply (13) is acted on. A successful resend (0) needs no follow-up
        // here.
        switch (requestCode) {
            case 13:
                if (this.smsPresenter != null) {
                    // The presenter is told first and then dropped, so the verify UI can settle
                    // before the activity finishes.
                    this.smsPresenter.onVerifyFinished();
                    this.smsPresenter = null;
                }
                Intent intent = new Intent();
                intent.putExtra("pay_params", this.payParams);
                PayResult payResult = (PayResult) response;
                intent.putExtra("sms_pay_result", payResult);
                // -1 is Activity.RESULT_OK. The caller receives both the parameters, now carrying
                // smsCode with payPassword cleared, and the PayResult under "sms_pay_result".
                setResult(-1, intent);
                finish();
                return;
            default:
        }
    }

    @Override
    public final void onError(int requestCode, Exception error) {
        if (PatchProxy.isSupport(new Object[]{new Integer(requestCode), error}, this, changeQuickRedirect, false, "7db4b9114fc84c36853e5d4b67c0d5f0", 4611686018427387904L, new Class[]{Integer.TYPE, Exception.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{new Integer(requestCode), error}, this, changeQuickRedirect, false, "7db4b9114fc84c36853e5d4b67c0d5f0", new Class[]{Integer.TYPE, Exception.class}, Void.TYPE);
            return;
        }
        switch (requestCode) {
            // A failed resend goes straight to the shared handler, because no presenter is
            // involved in request 0.
            case 0:
                ErrorHandler.handleException(this, error, MTCashierActivity.class);
                return;
            case 13:
                if (this.smsPresenter != null) {
                    // A true return means the presenter dealt with the error itself, for example
                    // by letting the user retry, so no dialog or handler is needed.
                    if (!this.smsPresenter.onVerifyError(error)) {
                        // The presenter is kept when one of these dialogs is shown
                        if ((error instanceof PayException) && ((PayException) error).getCode() == 118016) {
                            // Closing this dialog finishes the activity without setting a result.
                            new PayDialog.Builder(this).setMessage(error.getMessage()).setSubMessage(((PayException) error).getDetail()).setButton("知道了", dialog -> finishWithDialog(this, dialog)).build().show();
                            return;
                        } else if ((error instanceof PayException) && ((PayException) error).getCode() == 117003) {
                            // Closing this dialog dismisses it and finishes with result code 342
                            // and an empty intent.
                            new PayDialog.Builder(this).setMessage(error.getMessage()).setSubMessage(((PayException) error).getDetail()).setButton("知道了", dialog -> dismissAndReturn(this, dialog)).build().show();
                            return;
                        } else {
                            ErrorHandler.handleException(this, error, MTCashierActivity.class);
                        }
                    }
                    // Reached after the presenter handled the error or after the shared handler
                    // ran. The two dialog branches return earlier and keep the presenter.
                    this.smsPresenter = null;
                    return;
                }
                return;
            default:
        }
    }

    /**
     * Only loading type 0 toggles the progress indicator; other types are ignored here and in
     * onStopLoading.
     */
    @Override
    public final void onStartLoading(int type) {
        if (PatchProxy.isSupport(new Object[]{new Integer(type)}, this, changeQuickRedirect, false, "74c713e2526b32b858bcb6beabb347ed", 4611686018427387904L, new Class[]{Integer.TYPE}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{new Integer(type)}, this, changeQuickRedirect, false, "74c713e2526b32b858bcb6beabb347ed", new Class[]{Integer.TYPE}, Void.TYPE);
        } else if (type == 0) {
            showProgress();
        }
    }

    @Override
    public final void onStopLoading(int type) {
        if (PatchProxy.isSupport(new Object[]{new Integer(type)}, this, changeQuickRedirect, false, "cf11187ed12728093620a4916b93d6bb", 4611686018427387904L, new Class[]{Integer.TYPE}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{new Integer(type)}, this, changeQuickRedirect, false, "cf11187ed12728093620a4916b93d6bb", new Class[]{Integer.TYPE}, Void.TYPE);
        } else if (type == 0) {
            hideProgress();
        }
    }

    @Override
    public final void requestResend(boolean voice) {
        if (PatchProxy.isSupport(new Object[]{new Byte(voice ? (byte) 1 : (byte) 0)}, this, changeQuickRedirect, false, "9a95064fdfefd389c954b926cb723709", 4611686018427387904L, new Class[]{Boolean.TYPE}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{new Byte(voice ? (byte) 1 : (byte) 0)}, this, changeQuickRedirect, false, "9a95064fdfefd389c954b926cb723709", new Class[]{Boolean.TYPE}, Void.TYPE);
        } else if (!voice) {
            // Only a text resend sends a request. Its callbacks arrive with request code 0, which
            // onError routes to the shared handler.
            PayRequestFactory.getInstance().create(CashierRequestService.class, this, 0).sendSMS();
        }
    }

    @Override
    public final void submitCode(String code, SmsVerifyResultListener presenter) {
        if (PatchProxy.isSupport(new Object[]{code, presenter}, this, changeQuickRedirect, false, "7ff3aaf074d2422d90f3129862fcc71e", 4611686018427387904L, new Class[]{String.class, SmsVerifyResultListener.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{code, presenter}, this, changeQuickRedirect, false, "7ff3aaf074d2422d90f3129862fcc71e", new Class[]{String.class, SmsVerifyResultListener.class}, Void.TYPE);
            return;
        }
        // The code replaces the password in the parameters, so the direct-pay request
        // authenticates with the SMS code alone.
        this.payParams.smsCode = code;
        this.payParams.payPassword = null;
        this.smsPresenter = presenter;
        // Builds the request body from payParams plus the device info. Its reply comes back
        // through onSuccess or onError under request code 13.
        PayRequestFactory.getInstance().create(CashierRequestService.class, this, 13).startDirectPay(PayParamsHelper.buildRequestParams(this.payParams, PayDeviceUtils.getDeviceInfo(this)), null, PayConfig.getProvider().getUserToken());
    }

    /**
     * Static so the dialog button lambda can call it with the activity. It finishes without
     * dismissing the dialog or setting a result.
     */
    public static void finishWithDialog(MTCVerifySMSActivity activity, Dialog dialog) {
        if (PatchProxy.isSupport(new Object[]{dialog}, activity, changeQuickRedirect, false, "ae781a79b9c5e6704f930e34b52078af", 4611686018427387904L, new Class[]{Dialog.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{dialog}, activity, changeQuickRedirect, false, "ae781a79b9c5e6704f930e34b52078af", new Class[]{Dialog.class}, Void.TYPE);
        } else {
            activity.finish();
        }
    }

    /**
     * Also static for the dialog lambda. The dialog is dismissed before finish, and the caller
     * sees result code 342.
     */
    public static void dismissAndReturn(MTCVerifySMSActivity activity, Dialog dialog) {
        if (PatchProxy.isSupport(new Object[]{dialog}, activity, changeQuickRedirect, false, "6a56ae448e4946172bcb4d04d43fbbf3", 4611686018427387904L, new Class[]{Dialog.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{dialog}, activity, changeQuickRedirect, false, "6a56ae448e4946172bcb4d04d43fbbf3", new Class[]{Dialog.class}, Void.TYPE);
            return;
        }
        dialog.dismiss();
        activity.setResult(342, new Intent());
        activity.finish();
    }
}
