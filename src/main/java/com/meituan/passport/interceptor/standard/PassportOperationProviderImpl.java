/*
 * Serves passport operations for a caller that only knows the provider interface: trackEvent pops
 * a login-tips dialog over the current top activity, trackEventNow logs the user out immediately,
 * and getToken reads the stored token. trackEvent and trackEventNow take the same arguments but
 * use different parts of them: the first uses only the code, the second passes refer, url and code
 * into a LogoutInfo. Logout and token lookup go through UserCenter with the application context,
 * so they need no visible activity.
 */
package com.meituan.passport.interceptor.standard;

import android.app.Activity;

import com.meituan.android.singleton.ApplicationContextSingleton;
import com.meituan.passport.LoginActivity;
import com.meituan.passport.LoginTipsDialogHelper;
import com.meituan.passport.UserCenter;
import com.meituan.passport.pojo.LogoutInfo;
import com.meituan.passport.standard.interfaces.IPassportOperationProvider;
import com.meituan.passport.utils.PassportLifeCycleCallbacks;
import com.meituan.passport.utils.Utils;
import com.meituan.passport.utils.LogUtils;

import java.util.HashMap;

/**
 * Passport 操作服务：登录提示弹窗、退出登录与获取 token
 */

public class PassportOperationProviderImpl implements IPassportOperationProvider {

    public PassportOperationProviderImpl() {
    }

    @Override
    public void trackEvent(String refer, String url, int code, HashMap<String, String> extraParam) {
        final Activity activity = PassportLifeCycleCallbacks.getInstance().getTopActivity();
        // The dialog needs a live window, so the call does nothing when no activity is on top or
        // the top one is already finishing.
        if (activity == null || activity.isFinishing()) {
            LogUtils.d("popLoginTipsDialog", "activity is null or activity isFinishing = " + activity, "");
            return;
        }
        if (activity instanceof LoginActivity) {
            // 登录页遇到 401 时不弹窗
            if (code == 401) return;
        } else {
            LogUtils.d("popLoginTipsDialog", "activity.getClass().getName = " + activity.getClass().getName(), "");
        }
        //记录退出前 用户信息
        final String username;
        // The username is read now, before the dialog runs, and is null when nobody is logged in.
        final UserCenter userCenter = UserCenter.getInstance(activity);
        if (userCenter.isLogin()) {
            username = userCenter.getUser().username;
        } else {
            username = null;
        }
        // The dialog is shown later through Utils.execute, using the activity, code and username
        // captured above.
        Utils.execute(new Runnable() {
            @Override
            public void run() {
                LoginTipsDialogHelper.getInstance().show(activity, code, "", username, "", null, 1);
            }
        });
    }

    @Override
    public void trackEventNow(String refer, String url, int code, HashMap<String, String> extraParam) {
        LogoutInfo logoutInfo = buildLogoutInfo(refer, url, code, extraParam);
        // Uses the application context rather than an activity, so logout still works when no
        // screen is showing.
        UserCenter.getInstance(ApplicationContextSingleton.getContext()).logoutWithoutCheck(logoutInfo, null);
    }

    /**
     * Each call builds a new extras map that holds only is_mtcp_logout set to "1"; url and code
     * travel together as the native URL data.
     */
    public final LogoutInfo buildLogoutInfo(String refer, String url, int code, HashMap<String, String> extraParam) {
        HashMap<String, String> extranew = new HashMap<>();
        extranew.put("is_mtcp_logout", "1");
        return new LogoutInfo(refer, new LogoutInfo.NativeUrlData(url, code), extranew);
    }

    @Override
    public String getToken() {
        return UserCenter.getInstance(ApplicationContextSingleton.getContext()).getToken();
    }
}
