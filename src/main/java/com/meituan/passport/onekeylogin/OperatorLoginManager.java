package com.meituan.passport.onekeylogin;

import android.content.Context;
import android.support.v4.app.FragmentActivity;
import android.text.TextUtils;

import com.meituan.passport.LoginActivity;
import com.meituan.passport.interfaces.OperatorListener;
import com.meituan.passport.interfaces.UMCLoginListener;
import com.meituan.passport.onekeylogin.moduleinterface.OperatorLoginDialogProviderImpl;
import com.meituan.passport.plugins.LoginOptions;
import com.meituan.passport.plugins.OperatorPlugin;
import com.meituan.passport.plugins.PluginManager;
import com.meituan.passport.utils.PreloginHornUtils;
import com.meituan.passport.utils.ServiceLoaderUtils;

/**
 * The phone operator's one-tap sign-in: before its dialog can be shown, a pre-login asks the
 * operator's SDK for a token of the phone's number. The operator SDK is not part of this build, so
 * without a host plugin that has one no pre-login succeeds.
 */
public enum OperatorLoginManager {
    INSTANCE;

    private volatile String preloginToken;
    private volatile String phoneNumber;
    private volatile OperatorListener authCallback;

    /**
     * Keeps the token the operator's SDK gave (through the host's operator plugin); a refusal
     * clears it.
     */
    private final UMCLoginListener tokenListener = new UMCLoginListener() {
        @Override
        public void onUmcResult(UMCLoginResultBean bean) {
            preloginToken = bean == null ? null : bean.accessToken;
        }

        @Override
        public void onFail(int code, String reason) {
            preloginToken = null;
        }
    };

    /**
     * Whether the last pre-login gave a token.
     */
    public boolean isPreloginSuccess() {
        return !TextUtils.isEmpty(preloginToken);
    }

    /**
     * The token of the last pre-login; null when none succeeded.
     */
    public String getPreloginToken() {
        return preloginToken;
    }

    /**
     * The masked phone number that the last pre-login gave; null when none succeeded.
     */
    public String getPhoneNumber() {
        return phoneNumber;
    }

    /**
     * Whether the one-tap sign-in can run: a pre-login gave a token.
     */
    public boolean isLoginSupported() {
        return isPreloginSuccess();
    }

    /**
     * The phone number that the operator's authentication gave; null when none did.
     */
    public String getSecurityPhone() {
        return phoneNumber;
    }

    /**
     * Hides the operator sign-in dialog shown over the activity.
     */
    public void hideDialog(FragmentActivity activity) {
        new OperatorLoginDialogProviderImpl().hideOperatorLoginDialog(activity);
    }

    /**
     * The operator of the phone's SIM by the host's operator plugin ("0" telecom, "1" mobile,
     * "2" unicom); -999, the reports' code of an unknown operator, without one.
     */
    public int getOperatorType() {
        OperatorPlugin plugin = PluginManager.getInstance().getOperatorPlugin();
        if (plugin == null) {
            return -999;
        }
        try {
            return Integer.parseInt(plugin.getOperatorType());
        } catch (NumberFormatException e) {
            return -999;
        }
    }

    public String getOperatorName() {
        return PreloginHornUtils.getOperatorName(String.valueOf(getOperatorType()));
    }

    /**
     * The pre-login: asks the operator's SDK for the token of the SIM's phone; without the SDK it
     * is refused and no token is kept.
     */
    public void preload(Context context, OperatorListener listener) {
        ServiceLoaderUtils.registerOperatorCallback(tokenListener);
    }

    /**
     * Time limit of the operator flow in milliseconds: the login options' timeout.
     */
    public long getAuthTimeout() {
        return new LoginOptions().getTimeoutMillis();
    }

    public void setAuthCallback(OperatorListener callback) {
        authCallback = callback;
    }

    /**
     * Asks the operator's SDK to authorize the phone number (kept in OperatorConfig); the token
     * it gives is kept as a pre-login's is.
     */
    public void requestAuthorization(Context context, String phone, LoginActivity.LoginListener listener) {
        OperatorConfig config = OperatorConfig.getInstance(context);
        config.setPhoneNumber(phone);
        config.login(tokenListener);
    }
}
