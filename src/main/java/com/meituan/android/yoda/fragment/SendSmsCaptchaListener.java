/*
 * Receives the outcome of the captcha challenge that SmsFragment.requestCaptcha launches after a
 * send-code request was refused. Passing the challenge retries the send through triggerSendSms,
 * while cancelling or an unhandled error re-enables the send button. Each of the three outcomes
 * hides progress first. Each ends by removing the given request code's entry from DataStore, even
 * when the fragment reports itself invalid.
 */
package com.meituan.android.yoda.fragment;

import com.meituan.android.yoda.VerifyResultListener;
import com.meituan.android.yoda.data.DataStore;
import com.meituan.android.yoda.retrofit.Error;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

public final class SendSmsCaptchaListener implements VerifyResultListener {

    public static ChangeQuickRedirect quickRedirect;
    public final SmsFragment fragment;

    public SendSmsCaptchaListener(SmsFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public final void onSuccess(String requestCode, String responseToken) {
        if (PatchProxy.isSupport(new Object[]{requestCode, responseToken}, this, quickRedirect, false, "f33f3ed6f831228e7b41ca311e50faab", 4611686018427387904L, new Class[]{String.class, String.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{requestCode, responseToken}, this, quickRedirect, false, "f33f3ed6f831228e7b41ca311e50faab", new Class[]{String.class, String.class}, Void.TYPE);
            return;
        }
        fragment.hideProgress();
        // The retry builds a new SendSmsCallback, which can lead back here if the server asks for
        // another challenge.
        if (!fragment.isInvalid()) {
            SmsFragment.triggerSendSms(fragment);
        }
        // The entry is removed after the retry call, so it is gone whether or not a resend
        // happened.
        DataStore.remove(requestCode);
    }

    @Override
    public final void onCancel(String requestCode) {
        if (PatchProxy.isSupport(new Object[]{requestCode}, this, quickRedirect, false, "4d89918a520d465ac8b6c0e56473a779", 4611686018427387904L, new Class[]{String.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{requestCode}, this, quickRedirect, false, "4d89918a520d465ac8b6c0e56473a779", new Class[]{String.class}, Void.TYPE);
            return;
        }
        fragment.hideProgress();
        if (!fragment.isInvalid()) {
            SmsFragment.setSendEnabled(fragment, true);
        }
        DataStore.remove(requestCode);
    }

    @Override
    public final void onError(String requestCode, Error e) {
        if (PatchProxy.isSupport(new Object[]{requestCode, e}, this, quickRedirect, false, "c7303ac5afaeef200ac0963e2e6aa514", 4611686018427387904L, new Class[]{String.class, Error.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{requestCode, e}, this, quickRedirect, false, "c7303ac5afaeef200ac0963e2e6aa514", new Class[]{String.class, Error.class}, Void.TYPE);
            return;
        }
        fragment.hideProgress();
        // handleError always runs first. Sending is re-enabled only if it did not take the error
        // and isInvalid() is false.
        if (!fragment.handleError(requestCode, e, true) && !fragment.isInvalid()) {
            SmsFragment.setSendEnabled(fragment, true);
        }
        DataStore.remove(requestCode);
    }
}
