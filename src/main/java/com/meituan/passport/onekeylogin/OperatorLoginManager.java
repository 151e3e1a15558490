package com.meituan.passport.onekeylogin;

import android.text.TextUtils;

/**
 * The phone operator's one-tap sign-in: before its dialog can be shown, a pre-login asks the
 * operator's SDK for a token of the phone's number. The operator SDK is not part of this build, so
 * no pre-login runs and none succeeds.
 */
public enum OperatorLoginManager {
    INSTANCE;

    private volatile String preloginToken;
    private volatile String phoneNumber;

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
}
