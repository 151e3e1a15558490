/*
 * Static helpers for the carrier sign-in screens. showLoginFailDialog turns a failure code into
 * analytics and one of two ConfirmDialog layouts. Their buttons either call the presenter's verify
 * again through retryOperatorLogin or fall back through startOperatorLogin to a regular login
 * page. startOperatorLogin copies the operator type and code from LoginChannel into arguments, and
 * startLoginPage picks a channel and switches it on the hosting LoginActivity.
 */
package com.meituan.passport.onekeylogin;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.text.TextUtils;
import android.view.View;

import com.meituan.passport.RecommendHelper;
import com.meituan.passport.dialogs.ConfirmDialog;
import com.meituan.passport.exception.babel.BabelErrorLog;
import com.meituan.passport.login.LoginChannel;
import com.meituan.passport.LoginActivity;
import com.meituan.passport.PassportConfig;
import com.meituan.passport.login.fragment.presenter.LoginVerifyContract;
import com.meituan.passport.plugins.PluginManager;
import com.meituan.passport.utils.AnalyticsTracker;
import com.meituan.passport.utils.DeviceUtils;
import com.meituan.passport.utils.LogUtils;
import com.meituan.passport.utils.UtilsArguments;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

import java.util.HashMap;
import java.util.Map;

public class OperatorLoginUtil {
    public static ChangeQuickRedirect changeQuickRedirect;

    /**
     * Passed as the third argument to the per-code AnalyticsTracker calls; RETRY_CLICK_ID goes
     * with the single view report made before the code branches.
     */
    public static final String SWITCH_CLICK_ID = "c_lfb1eao8";
    public static final String RETRY_CLICK_ID = "c_gdkxlx2v";

    /**
     * Opens a regular login page, not a carrier login, carrying the operator type and code so that
     * page has them. Both dialogs use it as their fallback button.
     */
    public static void startOperatorLogin(FragmentActivity activity) {
        if (PatchProxy.isSupport(new Object[]{activity}, null, changeQuickRedirect, 10695201)) {
            PatchProxy.accessDispatch(new Object[]{activity}, null, changeQuickRedirect, 10695201);
            return;
        }
        String operatorType = LoginChannel.getInstance(activity).getOperatorType();
        String operatorCode = LoginChannel.getInstance(activity).getOperatorCode();
        Bundle arguments = new UtilsArguments.ParamsBuilder()
                .setOperatorType(operatorType)
                .setOperatorCode(operatorCode)
                .build();
        startLoginPage(activity, arguments);
    }

    public static void showLoginFailDialog(String message, int code, Fragment fragment, LoginVerifyContract.OperatorPresenter operatorPresenter) {
        if (PatchProxy.isSupport(new Object[]{message, new Integer(code), fragment, operatorPresenter}, null, changeQuickRedirect, 10195072)) {
            PatchProxy.accessDispatch(new Object[]{message, new Integer(code), fragment, operatorPresenter}, null, changeQuickRedirect, 10195072);
            return;
        }
        // Returns with no analytics and no dialog when either reference is null, or when
        // BabelErrorLog classifies the code as known or the code and message as a recommend system
        // error.
        if (fragment == null || operatorPresenter == null || BabelErrorLog.isKnownCode(code) || BabelErrorLog.isRecommendSystemError(code, message)) {
            return;
        }
        LogUtils.log("OperatorLoginResultUtil.loginFailed", "message = " + message, "code = " + code);
        String operatorType = PluginManager.getInstance().getOperatorPlugin().getOperatorType();
        String text = fragment.getString(mtscan.android.meituan.com.onekeylogin.R.string.passport_operator_login_dialog_text);
        // An empty message is replaced by the default dialog text, so the dialogs below always get
        // a title.
        if (TextUtils.isEmpty(message)) {
            message = text;
        }
        AnalyticsTracker.reportView(fragment, "b_w6b4hfry", RETRY_CLICK_ID, null);
        Map<String, Object> valueMap = new HashMap<>();
        valueMap.put("operator_type", operatorType);
        // Code 101222 shows the retry layout titled with the message. The positive button runs
        // verify again, and the negative button opens another login page and records a click.
        if (code == 101222) {
            AnalyticsTracker.reportView(fragment, "b_group_flmcqxgq_mv", SWITCH_CLICK_ID, valueMap);
            // A message containing "operator_login_identify" suppresses the dialog, although both
            // view reports have already been sent.
            if (TextUtils.isEmpty(message) || !message.contains("operator_login_identify")) {
                ConfirmDialog.Builder builder = ConfirmDialog.Builder.create();
                builder.setTitle(message);
                builder.setPositiveText("重试");
                builder.setNegativeText("其他方式登录");
                builder.setPositiveListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        retryOperatorLogin(operatorPresenter);
                    }
                });
                builder.setNegativeListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        OperatorLoginUtil.startOperatorLogin(fragment.getActivity());
                        AnalyticsTracker.reportClick(fragment, "b_group_flmcqxgq_mc", SWITCH_CLICK_ID, valueMap);
                    }
                });
                ConfirmDialog dialog = builder.build();
                dialog.show(fragment.getChildFragmentManager(), "fail");
            }
        } else if (code != 101190 && code != 101157) {
            if (code == 101223) {
                AnalyticsTracker.reportView(fragment, "b_group_vs2vv1bs_mv", SWITCH_CLICK_ID, valueMap);
            } else {
                AnalyticsTracker.reportView(fragment, "b_group_tim1nc6z_mv", SWITCH_CLICK_ID, valueMap);
            }
            if (TextUtils.isEmpty(message) || !message.contains("operator_login_identify")) {
                // Only these three codes put the message in the title; any other code, such as
                // 101300 with message "X", uses the default dialog text.
                if (code == 101144 ||
                        code == 101116 ||
                        code == 101223) {
                    text = message;
                }
                ConfirmDialog.Builder builder = ConfirmDialog.Builder.create();
                builder.setTitle(text);
                builder.setPositiveText("其他方式登录");
                builder.setNegativeText("取消");
                // The positive button opens another login page and records a click with the same
                // per-code split as the view report. The cancel button has no listener.
                builder.setPositiveListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        startOperatorLogin(fragment.getActivity());
                        if (code == 101223) {
                            AnalyticsTracker.reportClick(fragment, "b_group_vs2vv1bs_mc", SWITCH_CLICK_ID, valueMap);
                        } else {
                            AnalyticsTracker.reportClick(fragment, "b_group_tim1nc6z_mc", SWITCH_CLICK_ID, valueMap);
                        }
                    }
                });
                ConfirmDialog dialog = builder.build();
                dialog.show(fragment.getChildFragmentManager(), "fail");
            }
        }
    }

    /**
     * Recommend mode is turned off first. Login mode 1 always opens the dynamic channel; otherwise
     * an ACCOUNT channel type opens the account page and any other type opens the dynamic one.
     */
    public static void startLoginPage(FragmentActivity activity, Bundle arguments) {
        if (PatchProxy.isSupport(new Object[]{activity, arguments}, null, changeQuickRedirect, 3791672)) {
            PatchProxy.accessDispatch(new Object[]{activity, arguments}, null, changeQuickRedirect, 3791672);
            return;
        }
        RecommendHelper.getInstance().setRecommendMode(false);
        if (DeviceUtils.getLoginMode() == 1) {
            startChannel(activity, LoginChannel.Type.DYNAMIC, arguments);
        } else {
            LoginChannel.ChannelType channelType = LoginChannel.getInstance(activity).getChannelType();
            if (channelType == LoginChannel.ChannelType.ACCOUNT) {
                startChannel(activity, LoginChannel.Type.ACCOUNT, arguments);
            } else {
                startChannel(activity, LoginChannel.Type.DYNAMIC, arguments);
            }
        }
    }

    /**
     * Shows the page of the channel on the sign-in screen, with the arguments.
     */
    private static void startChannel(FragmentActivity activity, LoginChannel.Type type, Bundle arguments) {
        // A null activity or one that is not a LoginActivity makes this call do nothing.
        if (activity instanceof LoginActivity) {
            ((LoginActivity) activity).switchLoginChannel(type, arguments);
        }
    }

    /**
     * 重试
     */
    public static void retryOperatorLogin(LoginVerifyContract.OperatorPresenter operatorPresenter) {
        if (PatchProxy.isSupport(new Object[]{operatorPresenter}, null, changeQuickRedirect, 15195260)) {
            PatchProxy.accessDispatch(new Object[]{operatorPresenter}, null, changeQuickRedirect, 15195260);
            return;
        }
        // Runs the whole verify flow again: progress is hidden and a new carrier login starts with
        // a fresh start time.
        operatorPresenter.verify();
    }
}
