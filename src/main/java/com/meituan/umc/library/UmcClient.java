/*
 * Presents carrier login SDKs behind one client. Construction, usually through Builder, stores the
 * settings and calls initManager. initManager sets up the shared cmccAuth object, asks getOperator
 * for a carrier code and creates the matching AuthManager. preLogin and login then pass the stored
 * appKey and appId to that manager, and any Throwable thrown during the call becomes a
 * CODE_DEFAULT_FAIL callback. If the carrier code is not "1", "2" or "3", authManager stays null
 * and both calls return without ever invoking the callback.
 */
package com.meituan.umc.library;

import android.content.Context;
import android.text.TextUtils;

import cn.com.chinatelecom.account.api.CtAuth;
import cn.com.chinatelecom.account.api.CtSetting;

import com.cmic.sso.sdk.e.j;

import com.meituan.umc.library.callback.LoginCallback;
import com.meituan.umc.library.callback.PhoneCallback;
import com.meituan.umc.library.manager.AuthManager;
import com.meituan.umc.library.manager.ChinaTelecomManager;
import com.meituan.umc.library.manager.ChinaUnicomManager;
import com.meituan.umc.library.manager.CmccManager;

import org.json.JSONObject;

public final class UmcClient {

    public static final String TAG = "UmcClient";

    /**
     * Carrier codes compared with the string from getOperator in the initManager switch.
     */
    public static final String OPERATOR_CMCC = "1";
    public static final String OPERATOR_CUCC = "2";
    public static final String OPERATOR_CTCC = "3";
    /**
     * Default per-request timeout used by Builder: 10 * 1000 = 10000 ms.
     */
    public static final int TIMEOUT_MS = 10 * 1000;

    /**
     * Public and mutable, but managers are built only once in initManager, so changing these
     * fields later does not reconfigure an existing authManager.
     */
    public Context context;
    public String appKey;
    public String appId;
    public int timeout;
    public boolean debugMode;

    /**
     * Passed to CmccManager. getOperator and getNetworkType also create it if it is still null.
     */
    public com.cmic.sso.sdk.auth.a cmccAuth;

    /**
     * Set once by the operator switch. It stays null for an unknown carrier, which turns preLogin
     * and login into no-ops.
     */
    public AuthManager authManager;

    /**
     * Leaves every field at its default and skips initManager, so preLogin and login do nothing
     * until fields are set and initManager is called.
     */
    public UmcClient() {
    }

    /**
     * 自定义参数初始化
     *
     * @param context   上下文
     * @param appId     appId
     * @param appKey    appKey
     * @param timeout   超时时间
     * @param debugMode 是否开启调试
     */
    public UmcClient(Context context, String appId, String appKey, int timeout, boolean debugMode) {

        this.context = context;
        this.appId = appId;
        this.appKey = appKey;
        this.timeout = timeout;
        this.debugMode = debugMode;
        // Must run last, because initManager reads context, appId, appKey, timeout and debugMode.
        initManager();
    }

    /**
     * 初始化移动SDK，并按运营商类型创建对应的登录管理器
     */
    public final void initManager() {
        // Failures here are printed only in debug mode. cmccAuth may stay null, and getOperator
        // then tries to create it again.
        try {
            cmccAuth = com.cmic.sso.sdk.auth.a.m(context);
            com.cmic.sso.sdk.auth.a.s(debugMode);
            // 设置单次请求的超时时间
            cmccAuth.t(timeout);
        } catch (Exception e) {
            if (debugMode) {
                System.out.println(TAG + "->" + e.getMessage());
            }
        }

        // Example: "2" leads to initZtuniManager and a ChinaUnicomManager. "-1", returned on a
        // null context or a failed query, falls to default and leaves authManager null.
        String operator = this.getOperator(context);
        switch (operator) {
            case OPERATOR_CMCC:
                initCmccManager();
                break;
            case OPERATOR_CUCC:
                initZtuniManager();
                break;
            case OPERATOR_CTCC:
                initCtAuth();
                break;
            default:
                break;
        }

    }

    /**
     * 初始化联通SDK
     */
    public final void initZtuniManager() {
        // Initialisation errors are swallowed, and the manager below is created anyway.
        try {
            com.ztuni.d.c(context, appId, appKey);
        } catch (Exception e) {
            if (debugMode) {
                System.out.println(TAG + "->" + e.getMessage());
            }
        }

        // Created even when the SDK initialisation above threw.
        authManager = new ChinaUnicomManager(context, debugMode);

    }

    public final void initCmccManager() {
        // cmccAuth may be null if creation failed in initManager; CmccManager then skips its
        // calls.
        authManager = new CmccManager(context, cmccAuth, debugMode);
    }

    public final void initCtAuth() {
        // Both start as null. If getInstance throws, both stay null and ChinaTelecomManager does
        // nothing. If only init throws, ctAuth is set but ctSetting stays null.
        CtAuth ctAuth = null;
        CtSetting ctSetting = null;
        try {
            ctAuth = CtAuth.getInstance();
            ctAuth.init(context,appId,appKey,null);
            ctSetting = new CtSetting();
        } catch (Exception e) {
            if (debugMode) {
                System.out.println(TAG + "->" + e.getMessage());
            }
        }

        authManager = new ChinaTelecomManager(ctAuth,ctSetting);
    }

    /**
     * UMC自带API,返回运营商类型
     *
     * @param context 上下文
     * @return 运营商类型，获取失败时为"-1"
     */
    public String getOperator(Context context) {
        // A null context yields "-1", which matches no case in initManager.
        if (context == null) {
            return String.valueOf(-1);
        }
        String operatorType = String.valueOf(-1);
        try {
            // Makes sure the cmccAuth instance exists before the query. The instance is kept in
            // the field for later calls.
            if (cmccAuth == null) {
                cmccAuth = com.cmic.sso.sdk.auth.a.m(context);
            }
            operatorType = j.a().b(null);
        } catch (Throwable e) {
            if (debugMode) {
                System.out.println(TAG + "->" + e.getMessage());
            }
            System.out.println("getOperator error");
        }
        // Printed whatever the debug setting.
        System.out.println("getOperator : " + operatorType);
        return operatorType;
    }

    /**
     * UMC自带API,获取当前网络情况
     *
     * @param context 上下文
     * @return 网络情况，获取失败时为null
     */
    public JSONObject getNetworkType(Context context) {
        // Returns null without creating cmccAuth.
        if (context == null) {
            return null;
        }
        JSONObject jsonObject = null;
        try {
            if (cmccAuth == null) {
                cmccAuth = com.cmic.sso.sdk.auth.a.m(context);
            }
            jsonObject = cmccAuth.o(context);
        } catch (Throwable e) {
            if (debugMode) {
                System.out.println(TAG + "getNetWorkType error->" + e.getMessage());
            }
        }

        return jsonObject;
    }

    /**
     * Synchronous throwables are reported with the default code and their message appended.
     * Results that arrive later come through the manager's listeners instead. With no manager, the
     * callback is never called.
     */
    public void preLogin(PhoneCallback callback) {
        if (authManager != null) {
            try {
                authManager.preLogin(appKey, appId, callback);
            } catch (Throwable throwable) {
                if (callback != null) {
                    callback.onFail(ResultCodes.CODE_DEFAULT_FAIL, "缺失的返回数据"
                            + ", throwable = " + throwable.getMessage());
                }
            }
        }
    }

    /**
     * Same delegation and error rules as preLogin, but for LoginCallback.
     */
    public void login(LoginCallback callback) {
        if (authManager != null) {
            try {
                authManager.login(appKey, appId, callback);
            } catch (Throwable throwable) {
                if (callback != null) {
                    callback.onFail(ResultCodes.CODE_DEFAULT_FAIL, "缺失的返回数据"
                            + ", throwable = " + throwable.getMessage());
                }
            }
        }
    }

    /**
     * Has an effect only when the manager is a ChinaUnicomManager; for any other manager, or a
     * null one, the flag is silently dropped.
     */
    public void setOneKeyLogin(boolean oneKeyLogin) {
        if (authManager instanceof ChinaUnicomManager) {
            ((ChinaUnicomManager) authManager).setOneKeyLogin(oneKeyLogin);
        }
    }

    /**
     * Builder class
     */
    public static final class Builder {
        public Context context;
        public String appKey;
        public String appId;
        public int timeout = TIMEOUT_MS;
        public boolean debugMode = false;

        /**
         * Instantiates a new Builder.
         */
        public Builder() {
            // These nulls make build throw until context, appKey and appId are supplied.
            this.context = null;
            this.appKey = null;
            this.appId = null;
        }

        /**
         * 设置默认的上下文对象，这个上下文对象不能为空
         *
         * @param context the context
         * @return the builder
         */
        public Builder context(Context context) {
            this.context = context;
            return this;
        }

        /**
         * 设置appKey参数，这个APPKEY不能为空
         *
         * @param appKey the app key
         * @return the builder
         */
        public Builder appKey(String appKey) {
            this.appKey = appKey;
            return this;
        }

        /**
         * 设置appId参数，这个appId不能为空
         *
         * @param appId the app id
         * @return the builder
         */
        public Builder appId(String appId) {
            this.appId = appId;
            return this;
        }

        /**
         * 设置timeout参数，默认设置超时时间10秒
         *
         * @param timeout the timeout
         * @return the builder
         */
        public Builder timeout(int timeout) {
            this.timeout = timeout;
            return this;
        }

        /**
         * 设置debugMode参数，用于调试模式
         *
         * @param debugMode 是否开启调试
         * @return the builder
         */
        public Builder debugMode(boolean debugMode) {
            this.debugMode = debugMode;
            return this;
        }

        /**
         * Checks context, then appId, then appKey, and throws on the first one missing. Example:
         * appId "" makes isEmpty true, so the exception names appId before appKey is looked at.
         */
        private void checkParam() {

            if (context == null) {
                throw new IllegalArgumentException("context is null," +
                        "please call " + "context(Context context);");
            }

            if (appId == null || TextUtils.isEmpty(appId)) {
                throw new IllegalArgumentException("appId is null or empty," +
                        "please call " + "appId(String appId);");
            }

            if (appKey == null || TextUtils.isEmpty(appKey)) {
                throw new IllegalArgumentException("appKey is null or empty," +
                        "please call " + "appKey(String appKey);");
            }

        }

        /**
         * Build an instance of the UmcClient as configured by this builder.
         *
         * @return the UmcClient object
         */
        public UmcClient build() {
            // Validation comes first because the constructor immediately runs initManager with
            // these values.
            checkParam();
            return new UmcClient(this.context, this.appId, this.appKey, this.timeout, this.debugMode);
        }
    }
}
