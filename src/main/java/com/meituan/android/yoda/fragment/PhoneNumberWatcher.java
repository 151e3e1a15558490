/*
 * Reacts to edits of the phone number field by toggling the clear-number control and the send-code
 * button, then refreshes the verify button. The phone checks run only when SmsFragment has no
 * preset mobile; with a preset number only the verify refresh happens. A valid number enables
 * sending only while no countdown is running, so typing cannot cut a cooldown short.
 */
package com.meituan.android.yoda.fragment;

import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;

import com.meituan.android.yoda.util.ViewUtils;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

public final class PhoneNumberWatcher implements TextWatcher {

    public static ChangeQuickRedirect quickRedirect;
    public final SmsFragment fragment;

    public PhoneNumberWatcher(SmsFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public final void beforeTextChanged(CharSequence s, int start, int count, int after) {
    }

    @Override
    public final void onTextChanged(CharSequence s, int start, int before, int count) {
    }

    @Override
    public final void afterTextChanged(Editable s) {
        // When PatchProxy reports a replacement for this method, the call is forwarded and nothing
        // below runs.
        if (PatchProxy.isSupport(new Object[]{s}, this, quickRedirect, false, "62ca89abacf593c08ca90e03ad843fdf", 4611686018427387904L, new Class[]{Editable.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{s}, this, quickRedirect, false, "62ca89abacf593c08ca90e03ad843fdf", new Class[]{Editable.class}, Void.TYPE);
            return;
        }
        // A preset mobile skips the whole block, so its send button state is set by SmsFragment
        // and not by typing.
        if (TextUtils.isEmpty(SmsFragment.getMobile(fragment))) {
            // 为空时，才显示
            if (SmsFragment.getPhoneEditText(fragment).getText().length() > 0) {
                if (SmsFragment.getClearPhoneView(fragment).getVisibility() == View.GONE) {
                    // 显示清空手机号imageView
                    SmsFragment.getClearPhoneView(fragment).setVisibility(View.VISIBLE);
                }
                // 检测手机号数字和格式是否正确
                boolean isMobilePhoneReady = ViewUtils.isValidMobile(
                        SmsFragment.getCountryCodeText(fragment).getText().subSequence(1, SmsFragment.getCountryCodeText(fragment).getText().length()).toString(),
                        SmsFragment.getPhoneEditText(fragment).getText().toString()
                );
                // The country code text is passed without its first character, so it must start
                // with a one-character prefix; "+86" becomes "86" for ViewUtils.isValidMobile.
                if (isMobilePhoneReady) {
                    // A null timer means no countdown was started or the last one finished. A
                    // running one keeps send disabled until onCountDownFinish enables it.
                    if (SmsFragment.getCountDownTimer(fragment) == null || !SmsFragment.getCountDownTimer(fragment).isRunning()) {
                        SmsFragment.setSendEnabled(fragment, true);
                    }
                } else {
                    // 置灰发送验证码按钮
                    if (SmsFragment.getSendCodeButton(fragment).isEnabled()) {
                        SmsFragment.setSendEnabled(fragment, false);
                    }
                }
            } else {
                // An emptied field hides the clear control and disables sending, whether or not a
                // countdown is running.
                SmsFragment.getClearPhoneView(fragment).setVisibility(View.GONE);
                if (SmsFragment.getSendCodeButton(fragment).isEnabled()) {
                    SmsFragment.setSendEnabled(fragment, false);
                }
            }

        }
        // 以下2项都输入了，才能提交
        SmsFragment.refreshVerifyState(fragment);
    }
}
