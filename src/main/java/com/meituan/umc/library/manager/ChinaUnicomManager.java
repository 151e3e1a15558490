package com.meituan.umc.library.manager;

import android.content.Context;

import com.meituan.umc.library.ResultCodes;
import com.meituan.umc.library.callback.LoginCallback;
import com.meituan.umc.library.callback.PhoneCallback;

/**
 * The unicom operator's one-tap login. Only the SDK's set-up call is in the tree, none of its
 * request calls, so every request fails as one without an answer does.
 */
public class ChinaUnicomManager implements AuthManager {
    public static final String TAG = "ChinaUnicomManager";
    public Context context;
    public boolean debugMode;
    public boolean oneKeyLogin;

    public ChinaUnicomManager(Context context, boolean debugMode) {
        this.context = context;
        this.debugMode = debugMode;
    }

    public void setOneKeyLogin(boolean oneKeyLogin) {
        this.oneKeyLogin = oneKeyLogin;
    }

    @Override
    public void preLogin(String appId, String appKey, PhoneCallback callback) {
        if (callback != null) {
            callback.onFail(ResultCodes.CODE_DEFAULT_FAIL, "缺失的返回数据");
        }
    }

    @Override
    public void login(String appId, String appKey, LoginCallback callback) {
        if (callback != null) {
            callback.onFail(ResultCodes.CODE_DEFAULT_FAIL, "缺失的返回数据");
        }
    }
}
