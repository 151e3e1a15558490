/*
 * Drives the phone-binding step after a third-party login: it reads the phone number, country
 * code, ticket and page details from the fragment arguments, then builds a bind-phone request for
 * subclasses to send with an SMS code. It routes the outcome through three callbacks. A signed-in
 * user marks the bind as done and, depending on the request's "confirm" parameter, either shows a
 * tip dialog or closes the activity. An API error shows a message under the code input. A map
 * result is passed back to the caller as an activity result.
 */
package com.meituan.passport.bindphone;

import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.app.AlertDialog;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import com.meituan.android.singleton.ContextSingleton;
import com.meituan.passport.BasePassportFragment;
import com.meituan.passport.Passport;
import com.meituan.passport.R;
import com.meituan.passport.UserCenter;
import com.meituan.passport.clickaction.ClickActionUtils;
import com.meituan.passport.converter.ApiErrorCallback;
import com.meituan.passport.converter.LoginCallback;
import com.meituan.passport.exception.ApiException;
import com.meituan.passport.exception.skyeyemonitor.module.LoginMonitor;
import com.meituan.passport.pojo.Mobile;
import com.meituan.passport.pojo.User;
import com.meituan.passport.pojo.request.PassportRequest2;
import com.meituan.passport.service.RequestService;
import com.meituan.passport.service.LoginRequestService;
import com.meituan.passport.service.ServiceType;
import com.meituan.passport.utils.DebugUtils;
import com.meituan.passport.utils.OAuthNavigator;
import com.meituan.passport.utils.SmsCountdownTimer;
import com.meituan.passport.utils.UtilsArguments;
import com.meituan.passport.utils.Utils;
import com.meituan.passport.view.VerificationFrameView;
import com.meituan.robust.ChangeQuickRedirect;

import java.util.Map;

/**
 * Subclasses supply the layout and user input, then call getBindService with the typed SMS code to
 * run the request.
 */
public abstract class BaseBindPhoneFragment extends BasePassportFragment {

    public static ChangeQuickRedirect changeQuickRedirect;
    public static final String TAG_PREFIX = "BIND_PHONE_";

    public VerificationFrameView verificationView;
    public TextView errorText;
    /**
     * Activated with the current bindToken when a bind succeeds.
     */
    public SmsCountdownTimer helper;

    /**
     * Built once in getBindService and reused, so its callbacks and request stay the same for the
     * fragment's lifetime.
     */
    public RequestService<PassportRequest2, User> service;
    public PassportRequest2 request;
    public String mobile;
    public String countryCode;
    public String ticket;
    public String bindToken;
    public String currentPage;

    public int pendingCode;

    /**
     * Returns early when the fragment is detached, so nothing here runs without an activity to
     * report to.
     */
    public LoginCallback<User> loginSuccessCallback = new LoginCallback<User>() {
        @Override
        public void onSuccess(User user) {
            Activity activity = getActivity();
            if (activity == null) {
                return;
            }
            helper.activate(bindToken);
            // It asked for login type 600 for "weixin" and 700 otherwise; the user center keeps
            // no login type, so both sign the user in alike.
            if (TextUtils.equals(loginType, "weixin")) {
                UserCenter.getInstance(ContextSingleton.getContext()).loginSuccess(user);
            } else {
                UserCenter.getInstance(ContextSingleton.getContext()).loginSuccess(user);
            }
            LoginMonitor.reportBindSuccess(loginType);

            OAuthNavigator.setBindSuccess(true);
            // The OK result is set before any dialog, so the caller gets it whether the dialog
            // finishes the activity or the user leaves another way.
            activity.setResult(Activity.RESULT_OK);
            int confirmType = getConfirmType();
            // For example, confirm "1" or "2" shows a dialog with the matching tip, and 0 or any
            // other number finishes the activity at once.
            switch (confirmType) {
                case 1:
                    showBindSuccessDialog(activity, Utils.getString(R.string.passport_bind_confirm_type_1_tip));
                    break;
                case 2:
                    showBindSuccessDialog(activity, Utils.getString(R.string.passport_bind_confirm_type_2_tip));
                    break;
                default:
                    activity.finish();
            }
        }
    };
    public ApiErrorCallback errorCallback = new ApiErrorCallback() {
        @Override
        public boolean handleError(ApiException e, boolean interceptByOther) {
            // Returns true without touching the views when another handler has already taken the
            // error; otherwise it returns false after showing the message.
            if (interceptByOther) {
                return true;
            }
            errorText.setVisibility(View.VISIBLE);
            // Only these two codes clear the entered code, and each maps to its own string
            // resource; any other code shows the exception's own message.
            if (e.code == 121008
                    || e.code == 121019) {
                verificationView.setCode(null);
                errorText.setText(e.code == 121008
                        ? R.string.passport_sms_code_error
                        : R.string.passport_sms_code_timeout);
            } else {
                errorText.setText(e.getMessage());
            }
            return false;
        }
    };

    /**
     * Passes "maintitle" and "subtitle" back to the caller as the "heading" and "subheading"
     * extras; a null map still finishes with RESULT_OK and an empty intent.
     */
    public LoginCallback resultCallback = new LoginCallback<Map<String, String>>() {
        @Override
        public void onSuccess(Map<String, String> data) {
            Activity activity = getActivity();
            if (activity == null) {
                return;
            }
            Intent i = new Intent();
            if (data != null) {
                i.putExtra("heading", data.get("maintitle"));
                i.putExtra("subheading", data.get("subtitle"));
            }
            activity.setResult(Activity.RESULT_OK, i);
            activity.finish();
        }
    };

    // ------- Section2 生命周期回调：

    // 初始化参数和请求：
    @Override
    public void readArguments(Bundle arguments) {
        // Reads from getArguments() rather than the passed bundle; with no arguments, the phone,
        // ticket and page fields stay null.
        if (getArguments() != null) {
            UtilsArguments.BundleArgs args = new UtilsArguments.BundleArgs(getArguments());
            mobile = args.getMobile();
            countryCode = args.getCountryCode();
            ticket = args.getTicket();
            loginType = getArguments().getString("loginType");
            currentPage = getArguments().getString("currentPage");
        }
        // The request is created even without arguments, so getConfirmType and getBindService can
        // rely on it being non-null.
        request = new PassportRequest2();
        request.serviceType = ServiceType.TYPE_BIND_PHONE;
    }

    @Override
    public void initViews(View view, Bundle savedInstanceState) {
        // The subtitle view is optional in subclass layouts; when present, the login type's
        // display name fills the format string.
        TextView subTitleReal = (TextView) view.findViewById(R.id.passport_bind_phone_subtitle_real);
        if (subTitleReal != null) {
            subTitleReal.setText(String.format(Utils.getString(R.string.passport_bind_phone_subtitle), getLoginTypeName(loginType)));
        }

    }

    // ------- Section3 子类依赖的服务：

    public int getConfirmType() {
        // Falls back to 0 when the parameter is missing, empty or not an integer. For example, "2"
        // gives 2 and "abc" gives 0.
        int confirmType = 0;
        ClickActionUtils<String> confirmParam = request.getParam("confirm");
        String confirmValue = null;
        if (confirmParam != null) {
            confirmValue = confirmParam.getValue();
        }
        if (!TextUtils.isEmpty(confirmValue)) {
            // 解析失败时记录异常并返回默认值0
            try {
                confirmType = Integer.parseInt(confirmValue);
            } catch (Exception e) {
                DebugUtils.d(e);
            }
        }
        return confirmType;
    }


    // ------- Section4 响应事件的回调：

    public void showBindSuccessDialog(Activity activity, String tip) {
        // When the activity is already finishing or the tip is empty, no dialog is shown and the
        // activity is left as it is.
        if (activity.isFinishing() || TextUtils.isEmpty(tip)) {
            return;
        }
        new AlertDialog.Builder(activity)
                .setTitle(R.string.passport_bindmobile_tip)
                .setMessage(tip)
                .setNegativeButton(R.string.passport_bind_success, (dialog, which) -> finishActivity(activity, dialog, which)).show();
    }

    // ------- Section5 可供子类使用的工具方法：

    /**
     * @param code 手机短信验证码
     * @return 绑定手机号的服务
     */
    public RequestService getBindService(String code) {
        // The first call wires up the service and fixes the phone number, ticket, page and login
        // type from the fields at that moment. Later calls skip this block, so changes to those
        // fields after the first call are not sent.
        if (service == null) {
            service = Passport.getInstance().getService(ServiceType.TYPE_BIND_PHONE);
            service.attachFragment(this);
            request.mobile = ClickActionUtils.create(new Mobile(mobile, countryCode));
            request.putParam("ticket", ClickActionUtils.create(ticket));
            request.extraFlag = ClickActionUtils.create(false);
            service.setRequest(request);
            service.setSuccessCallback(loginSuccessCallback);
            service.setErrorCallback(errorCallback);
            service.setResultCallback(resultCallback);
            if (service instanceof LoginRequestService) {
                ((LoginRequestService) service).setCurrentPage(currentPage);
                ((LoginRequestService) service).setLoginType(loginType);
            }
        }
        // Runs on every call, so each retry sends the newly typed code on the same request object.
        request.smsCode = ClickActionUtils.create(code);
        return service;
    }

    /**
     * The dialog and button index are ignored; any press of the button closes the activity.
     */
    public static void finishActivity(Activity activity, DialogInterface dialog, int which) {
        activity.finish();
    }
}
