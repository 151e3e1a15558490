/*
 * Receives the result of the code verification that SmsFragment starts from the verify button,
 * after it has shown progress and disabled that button. Each outcome hides progress. Success, type
 * switches and redirects are forwarded to the fragment's verifyListener when one is set. A switch,
 * redirect, cancel or unhandled error re-enables the verify button, while success leaves it
 * disabled.
 */
package com.meituan.android.yoda.fragment;

import android.os.Bundle;

import com.meituan.android.yoda.interfaces.CaptchaListener;
import com.meituan.android.yoda.retrofit.Error;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

public final class VerifySmsCodeListener implements CaptchaListener {

    public static ChangeQuickRedirect quickRedirect;
    public final SmsFragment fragment;

    public VerifySmsCodeListener(SmsFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public final void onSwitchType(String requestCode, int type, Bundle result) {
        // When PatchProxy reports a replacement for this method, the call is forwarded and
        // progress is not hidden here.
        if (PatchProxy.isSupport(new Object[]{requestCode, new Integer(type), result}, this, quickRedirect, false, "e919e8441119d5bd616f6ea03441758d", 4611686018427387904L, new Class[]{String.class, Integer.TYPE, Bundle.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{requestCode, new Integer(type), result}, this, quickRedirect, false, "e919e8441119d5bd616f6ea03441758d", new Class[]{String.class, Integer.TYPE, Bundle.class}, Void.TYPE);
            return;
        }
        fragment.hideProgress();
        //通知
        if (fragment.verifyListener != null) {
            // A null verifyListener drops the switch, but the button is still re-enabled below so
            // the user can try again.
            fragment.verifyListener.onSwitchType(requestCode, type, result);
        }
        // Enabled directly through setButtonEnabled, without checking whether the code field is
        // still filled.
        fragment.setButtonEnabled(SmsFragment.getVerifyButton(fragment), true);
    }

    @Override
    public final void onSuccess(String requestCode, String responseToken) {
        if (PatchProxy.isSupport(new Object[]{requestCode, responseToken}, this, quickRedirect, false, "fc7ce987547265bc6355c1c3d222b82a", 4611686018427387904L, new Class[]{String.class, String.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{requestCode, responseToken}, this, quickRedirect, false, "fc7ce987547265bc6355c1c3d222b82a", new Class[]{String.class, String.class}, Void.TYPE);
            return;
        }
        fragment.hideProgress();
        // The verify button is not re-enabled on success; it stays disabled from the click that
        // started verification.
        if (fragment.verifyListener != null) {
            fragment.verifyListener.onSuccess(requestCode, responseToken);
        }
    }

    @Override
    public final void onRedirect(String requestCode, int type, Bundle result) {
        if (PatchProxy.isSupport(new Object[]{requestCode, new Integer(type), result}, this, quickRedirect, false, "20316772f43b175b1c698d90eca2acd4", 4611686018427387904L, new Class[]{String.class, Integer.TYPE, Bundle.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{requestCode, new Integer(type), result}, this, quickRedirect, false, "20316772f43b175b1c698d90eca2acd4", new Class[]{String.class, Integer.TYPE, Bundle.class}, Void.TYPE);
            return;
        }
        fragment.hideProgress();
        //通知
        if (fragment.verifyListener != null) {
            fragment.verifyListener.onRedirect(requestCode, type, result);
        }
        // Re-enabled after forwarding, so a redirect that leaves this page visible still leaves it
        // usable.
        fragment.setButtonEnabled(SmsFragment.getVerifyButton(fragment), true);
    }

    @Override
    public final void onCancel(String requestCode) {
        if (PatchProxy.isSupport(new Object[]{requestCode}, this, quickRedirect, false, "b8d76ba60a190c75ba932bd9d6c8c8f8", 4611686018427387904L, new Class[]{String.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{requestCode}, this, quickRedirect, false, "b8d76ba60a190c75ba932bd9d6c8c8f8", new Class[]{String.class}, Void.TYPE);
            return;
        }
        // Cancelling only restores the button; the entered code is kept for another try.
        fragment.hideProgress();
        fragment.setButtonEnabled(SmsFragment.getVerifyButton(fragment), true);
    }

    @Override
    public final void onError(String requestCode, Error e) {
        if (PatchProxy.isSupport(new Object[]{requestCode, e}, this, quickRedirect, false, "7c3100a7026641a7a84a2f4e448fe2f0", 4611686018427387904L, new Class[]{String.class, Error.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{requestCode, e}, this, quickRedirect, false, "7c3100a7026641a7a84a2f4e448fe2f0", new Class[]{String.class, Error.class}, Void.TYPE);
            return;
        }
        fragment.hideProgress();
        // When handleError returns false, the button is re-enabled and the code cleared for a new
        // attempt; when it returns true, both are left as they are.
        if (!fragment.handleError(requestCode, e, true)) {
            fragment.setButtonEnabled(SmsFragment.getVerifyButton(fragment), true);
            // Clearing runs ConfirmCodeWatcher, which hides the clear control. Finding the code
            // empty, it has updateVerifyButton disable the verify button again right after the
            // line above enabled it.
            SmsFragment.getCodeEditText(fragment).setText("");
        }
    }
}
