/*
 * Adapts the cmccAuth object to AuthManager. preLogin passes appKey, appId and a
 * CmccPreLoginListener to cmccAuth.p, and login does the same with cmccAuth.q and a
 * CmccLoginListener. Each listener's a method turns a JSONObject into PhoneInfo or LoginInfo, or
 * into a failure for the caller's callback. When cmccAuth is null, neither call is made and the
 * callback never fires.
 */
package com.meituan.umc.library.manager;

import android.content.Context;

import com.meituan.umc.library.ResultCodes;
import com.meituan.umc.library.callback.LoginCallback;
import com.meituan.umc.library.callback.PhoneCallback;
import com.meituan.umc.library.entity.LoginInfo;
import com.meituan.umc.library.entity.PhoneInfo;

import org.json.JSONObject;

public class CmccManager implements AuthManager {
    public static final String TAG = "CmccManager";
    public Context context;
    public com.cmic.sso.sdk.auth.a cmccAuth;
    public boolean debugMode;

    /**
     * cmccAuth may be null if UmcClient could not create it.
     */
    public CmccManager(Context context, com.cmic.sso.sdk.auth.a cmccAuth, boolean debugMode) {
        this.context = context;
        this.cmccAuth = cmccAuth;
        this.debugMode = debugMode;
    }

    @Override
    public void preLogin(String appId, String appKey, PhoneCallback callback) {
        if (debugMode) {
            System.out.println(TAG + "->当前是一键登录:");
        }

        if (cmccAuth != null) {
            cmccAuth.p(appKey, appId, new CmccPreLoginListener(callback));
        }
    }

    @Override
    public void login(String appId, String appKey, LoginCallback callback) {
        if (cmccAuth != null) {
            cmccAuth.q(appKey, appId, new CmccLoginListener(callback));
        }
    }

    /**
     * startTime is recorded when the listener is constructed.
     */
    public static class CmccPreLoginListener implements com.cmic.sso.sdk.auth.b {

        public PhoneCallback callback;
        public long startTime;

        public CmccPreLoginListener(PhoneCallback callback) {
            this.callback = callback;
            startTime = System.currentTimeMillis();
        }

        @Override
        public void a(JSONObject jsonObject) {
            new StringBuilder().append("preLogin consume time:").append(System.currentTimeMillis() - startTime);
            if (callback == null) {
                return;
            }

            if (jsonObject != null) {
                // A missing resultCode becomes -1000, which fails the check below and is reported
                // along with "desc".
                int resultCode = jsonObject.optInt("resultCode", ResultCodes.CODE_DEFAULT_FAIL);
                if (resultCode == ResultCodes.CODE_CMCC_SUCCESS) {
                    // Only securityPhone is filled; the other PhoneInfo fields keep their defaults
                    // (null strings, 0 expiredTime).
                    String securityPhone = jsonObject.optString("securityphone", "未知错误");
                    PhoneInfo phoneInfo = new PhoneInfo();
                    phoneInfo.securityPhone = securityPhone;
                    callback.onSuccess(phoneInfo);

                } else {
                    // Failure text is read from "desc", unlike the login listener, which reads
                    // "resultDesc".
                    String resultDesc = jsonObject.optString("desc", "未知错误");
                    callback.onFail(resultCode, resultDesc);
                }

            } else {
                // A null response is reported as CODE_DEFAULT_FAIL.
                callback.onFail(ResultCodes.CODE_DEFAULT_FAIL, "缺失的返回数据");
            }
        }

    }

    /**
     * Same structure as the pre-login listener, but it produces a LoginInfo.
     */
    public static class CmccLoginListener implements com.cmic.sso.sdk.auth.b {

        public LoginCallback callback;
        public long startTime;

        public CmccLoginListener(LoginCallback callback) {
            this.callback = callback;
            startTime = System.currentTimeMillis();
        }

        @Override
        public void a(JSONObject jsonObject) {
            new StringBuilder().append("login consume time:").append(System.currentTimeMillis() - startTime);
            if (callback == null) {
                return;
            }

            if (jsonObject != null) {
                int resultCode = jsonObject.optInt("resultCode", ResultCodes.CODE_DEFAULT_FAIL);
                if (resultCode == ResultCodes.CODE_CMCC_SUCCESS) {
                    // Maps "token" to accessToken and "openId" to uniqueId, both defaulting to an
                    // empty string.
                    String accessToken = jsonObject.optString("token", "");
                    String uniqueId = jsonObject.optString("openId", "");
                    LoginInfo loginInfo = new LoginInfo();
                    loginInfo.accessToken = accessToken;
                    loginInfo.uniqueId = uniqueId;
                    callback.onSuccess(loginInfo);

                } else {
                    // Falls back to "未知错误" when "resultDesc" is absent; the code passed on is the
                    // SDK's own resultCode, or -1000 if it was missing.
                    String resultDesc = jsonObject.optString("resultDesc", "未知错误");
                    callback.onFail(resultCode, resultDesc);
                }

            } else {
                callback.onFail(ResultCodes.CODE_DEFAULT_FAIL, "缺失的返回数据");
            }
        }

    }
}
