/*
 * Adapts the CtAuth SDK to AuthManager. Each call hands ctSetting and a new listener to
 * ctAuth.requestPreLogin. The listener parses the SDK's JSON string into PhoneInfo or LoginInfo
 * for the caller's callback. When ctAuth is null, both methods return and the callback is never
 * invoked.
 */
package com.meituan.umc.library.manager;

import cn.com.chinatelecom.account.api.CtAuth;
import cn.com.chinatelecom.account.api.CtSetting;
import cn.com.chinatelecom.account.api.ResultListener;

import com.meituan.umc.library.ResultCodes;
import com.meituan.umc.library.callback.LoginCallback;
import com.meituan.umc.library.callback.PhoneCallback;
import com.meituan.umc.library.entity.LoginInfo;
import com.meituan.umc.library.entity.PhoneInfo;

import org.json.JSONObject;

public class ChinaTelecomManager implements AuthManager {

    public static final String TAG = "ChinateleManager";
    public CtAuth ctAuth;
    public CtSetting ctSetting;

    /**
     * Either argument may be null if UmcClient.initCtAuth failed part way.
     */
    public ChinaTelecomManager(CtAuth ctAuth, CtSetting ctSetting) {
        this.ctAuth = ctAuth;
        this.ctSetting = ctSetting;
    }

    @Override
    public void preLogin(String appId, String appKey, PhoneCallback callback) {

        if (ctAuth != null) {
            ctAuth.requestPreLogin(ctSetting, new PreLoginResultListener(callback));
        }
    }

    @Override
    public void login(String appId, String appKey, LoginCallback callback) {
        if (ctAuth != null) {
            ctAuth.requestPreLogin(ctSetting, new LoginResultListener(callback));
        }
    }

    /**
     * Turns the pre-login result string into a PhoneInfo or a failure for the wrapped
     * PhoneCallback.
     */
    public static class PreLoginResultListener implements ResultListener {

        public PhoneCallback callback;
        public long startTime;

        public PreLoginResultListener(PhoneCallback callback) {
            this.callback = callback;
        }

        /**
         * Success needs "result" equal to 0 and a "data" object. Because optInt returns 0 for a
         * missing key, a response with no "result" is also treated as success. Example: result 0
         * with data {number, accessCode, expiredTime 600, gwAuth} gives a PhoneInfo with
         * expiredTime 600. A result of 1 gives onFail(1, msg), and "未知错误" is used when msg is
         * absent.
         */
        @Override
        public void onResult(String result) {
            new StringBuilder().append("preLogin consume time:").append(System.currentTimeMillis() - startTime);
            // With no callback, the result is dropped.
            if (callback == null) {
                return;
            }

            try {
                // A string that is not a JSON object throws here and ends in the catch below.
                JSONObject jsonObject = new JSONObject(result);
                int resultCode = jsonObject.optInt("result");
                String resultDesc = jsonObject.optString("msg", "未知错误");
                if (resultCode == 0) {
                    JSONObject data = jsonObject.optJSONObject("data");
                    if (data != null) {
                        String securityphone = data.optString("number", "未知错误");
                        String accessToken = data.optString("accessCode", "");
                        // -1 when the key is absent or not numeric.
                        int expiredTime = data.optInt("expiredTime", -1);
                        String uniqueId = data.optString("gwAuth", "");
                        PhoneInfo phoneInfo = new PhoneInfo();
                        phoneInfo.accessCode = accessToken;
                        phoneInfo.expiredTime = expiredTime;
                        phoneInfo.gwAuth = uniqueId;
                        phoneInfo.securityPhone = securityphone;
                        callback.onSuccess(phoneInfo);
                    } else {
                        // A result of 0 with no data object is reported as a failure with code 0.
                        callback.onFail(resultCode, resultDesc);
                    }

                } else {
                    callback.onFail(resultCode, resultDesc);
                }

            } catch (Throwable e) {
                callback.onFail(ResultCodes.CODE_DEFAULT_FAIL, "缺失的返回数据");
                e.printStackTrace();
            }
        }

    }

    /**
     * Same parsing rules as the pre-login listener. On success, only accessCode and gwAuth are
     * copied, into accessToken and uniqueId.
     */
    public static class LoginResultListener implements ResultListener {

        public LoginCallback callback;
        public long startTime;

        public LoginResultListener(LoginCallback callback) {
            this.callback = callback;
        }

        @Override
        public void onResult(String result) {
            new StringBuilder().append("login consume time:").append(System.currentTimeMillis() - startTime);
            if (callback == null) {
                return;
            }

            try {
                JSONObject jsonObject = new JSONObject(result);
                int resultCode = jsonObject.optInt("result");
                String resultDesc = jsonObject.optString("msg", "未知错误");
                if (resultCode == 0) {
                    JSONObject data = jsonObject.optJSONObject("data");
                    if (data != null) {
                        String accessToken = data.optString("accessCode","");
                        String uniqueId = data.optString("gwAuth", "");
                        LoginInfo loginInfo = new LoginInfo();
                        loginInfo.accessToken = accessToken;
                        loginInfo.uniqueId = uniqueId;
                        callback.onSuccess(loginInfo);
                    } else {
                        // Failure with code 0 when data is missing.
                        callback.onFail(resultCode, resultDesc);
                    }

                } else {
                    callback.onFail(resultCode, resultDesc);
                }

            } catch (Throwable e) {
                callback.onFail(ResultCodes.CODE_DEFAULT_FAIL, "缺失的返回数据");
                e.printStackTrace();
            }
        }
    }


}
