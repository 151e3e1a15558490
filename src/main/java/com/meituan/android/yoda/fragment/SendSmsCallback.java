/*
 * Handles the result of the send-code request that SmsFragment.sendSmsCode starts after it has
 * shown progress and disabled the send button. Success starts the countdown and moves focus to the
 * code field. An error goes first to the fragment's own handleError. If that does not take it, the
 * error either starts a captcha challenge, when it carries a request code, or re-enables sending.
 */
package com.meituan.android.yoda.fragment;

import android.support.annotation.NonNull;
import android.text.TextUtils;

import com.meituan.android.yoda.R;
import com.meituan.android.yoda.bean.YodaResult;
import com.meituan.android.yoda.interfaces.CaptchaCallback;
import com.meituan.android.yoda.retrofit.Error;
import com.meituan.android.yoda.util.ActivityUtils;
import com.meituan.android.yoda.util.DensityUtils;
import com.meituan.android.yoda.util.ViewUtils;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

public class SendSmsCallback implements CaptchaCallback {

    public static ChangeQuickRedirect quickRedirect;
    public final SmsFragment fragment;

    public SendSmsCallback(SmsFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public final void onSuccess(String data, @NonNull Object tag) {
        // The tag is cast before the patch check so that a patch receives it as a YodaResult; a
        // tag of any other type throws ClassCastException here.
        YodaResult auth = (YodaResult) tag;
        if (PatchProxy.isSupport(new Object[]{data, auth}, this, quickRedirect, false, "ceb508e5f2f062c1ef9572d82a929491", 4611686018427387904L, new Class[]{String.class, YodaResult.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{data, auth}, this, quickRedirect, false, "ceb508e5f2f062c1ef9572d82a929491", new Class[]{String.class, YodaResult.class}, Void.TYPE);
            return;
        }
        // 发送成功
        fragment.hideProgress();

        // Progress is hidden first in any case, but the toast, countdown and focus steps run only
        // when isInvalid() is false; otherwise only the network error toast is shown.
        if (!fragment.isInvalid()) {
            DensityUtils.showToast(fragment.getActivity(),
                    R.string.yoda_sms_send_confirm_complete_tip);
            // 启动计时器
            SmsFragment.startCountDown(fragment);
            // 显示验证
            SmsFragment.getCodeEditText(fragment).requestFocus();
            // Focus goes to the code field at once, and the keyboard is opened 200 ms later
            // through runDelayed after the toast and countdown are set up.
            fragment.runDelayed(this::showKeyboardForCode, 200L);
        } else {
            DensityUtils.showToast(fragment.getActivity(), R.string.yoda_error_net);
        }
    }

    @Override
    public final void onError(String data, @NonNull Error e) {
        if (PatchProxy.isSupport(new Object[]{data, e}, this, quickRedirect, false, "9695aa8a9684c84ae1e31cc38e0704c0", 4611686018427387904L, new Class[]{String.class, Error.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{data, e}, this, quickRedirect, false, "9695aa8a9684c84ae1e31cc38e0704c0", new Class[]{String.class, Error.class}, Void.TYPE);
            return;
        }
        fragment.hideProgress();
        //业务层处理
        if (fragment.handleError(data, e, true)) {
            // A true return from handleError means the fragment took the error, so the send button
            // is left disabled here.
            return;
        }
        if (!fragment.isInvalid()) {
            //风控跳转
            if (!TextUtils.isEmpty(e.requestCode)) {
                // A non-empty requestCode starts a captcha through SendSmsCaptchaListener. Sending
                // stays disabled until that listener reports back.
                SmsFragment.requestCaptcha(fragment, e.requestCode);
                return;
            }

            SmsFragment.setSendEnabled(fragment, true);
        }
    }

    private void showKeyboardForCode() {
        if (PatchProxy.isSupport(new Object[0], this, quickRedirect, false, "3f69daa287f3f204517066fa96b86ebc", 4611686018427387904L, new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0], this, quickRedirect, false, "3f69daa287f3f204517066fa96b86ebc", new Class[0], Void.TYPE);
        } else {
            ActivityUtils.showKeyboard(SmsFragment.getCodeEditText(fragment));
        }
    }
}
