/*
 * Runs the parent's SMS-code login flow with the elder layout and overrides its SMS callbacks to
 * change the hint text, the send-code button color and the tip line. Three of the four overrides
 * call the parent first and then adjust views. onSmsSendResult never calls the parent and sets the
 * tip itself. All tip text goes through showTip, which hides the tip view when the text is empty.
 */
package com.meituan.passport.login.fragment;

import android.graphics.Color;
import android.text.TextUtils;
import android.view.View;

import com.meituan.passport.DynamicLoginFragment;
import com.meituan.passport.PassportResources;
import com.meituan.passport.utils.Utils;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.sankuai.common.utils.ColorUtils2;

public class ElderDynamicAccountLoginFragment extends DynamicLoginFragment {

    public static ChangeQuickRedirect changeQuickRedirect;

    @Override
    public int getLayoutId() {
        return PassportResources.Layout2.passport_fragment_elder_dynamiclogin;
    }

    @Override
    public void onSmsStateChanged(int smsState) {
        //请求短信状态回调
        Object[] args = {new Integer(smsState)};
        // When PatchProxy reports a dispatch for this id, the call is forwarded and nothing below
        // runs. Every method in this class opens with the same guard.
        if (PatchProxy.isSupport(args, this, changeQuickRedirect, 3675987)) {
            PatchProxy.accessDispatch(args, this, changeQuickRedirect, 3675987);
            return;
        }
        super.onSmsStateChanged(smsState);
        // Only state 21 rewrites the hint, and not for login type 32, where the parent's hint
        // stays. The current mobile number is formatted into the string.
        if (smsState == 21) {
            if (getLoginType() != 32) {
                smsHintView.setText(getContext().getResources().getString(
                        PassportResources.LoginStrings.passport_elder_sms_will_send_to_mobile, getMobile()));
            }
        }
    }

    @Override
    public void onSmsEnabledChanged(int state) {
        Object[] args = {new Integer(state)};
        if (PatchProxy.isSupport(args, this, changeQuickRedirect, 8909514)) {
            PatchProxy.accessDispatch(args, this, changeQuickRedirect, 8909514);
            return;
        }
        super.onSmsEnabledChanged(state);
        // The color is set only while the fragment is attached and the button exists, after the
        // parent has handled the change.
        if (isAdded()) {
            if (sendCodeView != null) {
                sendCodeView.setTextColor(ColorUtils2.parseColor("#ff0A77F5", Color.BLACK));
            }
        }
    }

    @Override
    public void onSmsCountdownChanged(int second, int lastSeconds) {
        Object[] args = {new Integer(second), new Integer(lastSeconds)};
        if (PatchProxy.isSupport(args, this, changeQuickRedirect, 8757066)) {
            PatchProxy.accessDispatch(args, this, changeQuickRedirect, 8757066);
            return;
        }
        super.onSmsCountdownChanged(second, lastSeconds);
        if (isAdded()) {
            if (sendCodeView != null) {
                // Only the tick where second equals 14 greys the button. On other ticks it keeps
                // whatever color was last set.
                if (second == 14) {
                    sendCodeView.setTextColor(ColorUtils2.parseColor("#999999", Color.BLACK));
                }
            }
        }
    }

    @Override
    public void onSmsSendResult(int result, int errorCode) {
        //发送短信结果
        Object[] args = {new Integer(result), new Integer(errorCode)};
        if (PatchProxy.isSupport(args, this, changeQuickRedirect, 8904042)) {
            PatchProxy.accessDispatch(args, this, changeQuickRedirect, 8904042);
            return;
        }
        // Without a tip view the result is dropped entirely, and the parent's handler is not
        // called either.
        if (tipView == null) {
            return;
        }
        // Declared final with a literal, so it is a compile-time constant equal to 1 and can serve
        // as a case label.
        final int antiSpamResult = 1;
        switch (result) {
            case 0:
                // Login type 3 shows the auto sign-up tip in black3. Any other type passes an
                // empty string, which hides the tip. The default branch repeats this logic.
                if (loginParams.loginType == 3) {
                    showTip(getString(PassportResources.LoginStrings.passport_auto_sign_up_tips));
                    tipView.setTextColor(Utils.getColor(getContext(), PassportResources.Colors.passport_black3));
                } else {
                    showTip("");
                }
                break;
            case antiSpamResult:
                showTip(getString(PassportResources.LoginStrings.passport_elder_sms_send_too_frequently));
                tipView.setTextColor(ColorUtils2.parseColor("#FF2D19", Color.BLACK));
                break;
            case 2:
                // Error code 121008 picks the code-error text. Any other code, for example 0,
                // picks the timeout text.
                String smsTip = getString(errorCode == 121008
                        ? PassportResources.LoginStrings.passport_sms_code_error
                        : PassportResources.LoginStrings.passport_sms_code_timeout);
                showTip(smsTip);
                tipView.setTextColor(ColorUtils2.parseColor("#FF2D19", Color.BLACK));
                break;
            default:
                if (loginParams.loginType == 3) {
                    showTip(getString(PassportResources.LoginStrings.passport_auto_sign_up_tips));
                    tipView.setTextColor(Utils.getColor(getContext(), PassportResources.Colors.passport_black3));
                } else {
                    showTip("");
                }
                break;
        }
    }

    public final void showTip(String s) {
        Object[] args = {s};
        if (PatchProxy.isSupport(args, this, changeQuickRedirect, 15479058)) {
            PatchProxy.accessDispatch(args, this, changeQuickRedirect, 15479058);
            return;
        }
        if (tipView == null) {
            return;
        }
        // TextUtils.isEmpty treats null and "" alike, so either one hides the view instead of
        // showing a blank line.
        if (TextUtils.isEmpty(s)) {
            tipView.setVisibility(View.GONE);
        } else {
            tipView.setVisibility(View.VISIBLE);
            tipView.setText(s);
        }
    }
}
