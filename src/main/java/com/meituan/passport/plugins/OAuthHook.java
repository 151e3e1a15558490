package com.meituan.passport.plugins;

import android.content.Intent;

import com.meituan.passport.pojo.OAuthResult;

/**
 * Starts the third-party authorizations (WeChat "weixin", QQ "tencent") and reads their results.
 * The host plugs in a hook that has the platforms' SDKs; this default has none, so it offers no
 * authorization screen and reads no result.
 */
public class OAuthHook {

    /**
     * The screen that authorizes with the platform, or null when it can't be done.
     */
    public Intent getOAuthIntent(String type) {
        return null;
    }

    /**
     * The authorization of a finished screen, or null.
     */
    public OAuthResult parseResult(Intent data) {
        return null;
    }

    /**
     * The message of a failed or cancelled authorization, or null.
     */
    public String parseError(Intent data) {
        return null;
    }

    /**
     * The platform's code of a failed authorization, 0 when it gave none.
     */
    public int parseErrorCode(Intent data) {
        return 0;
    }

    /**
     * Whether a third-party sign-in asks the user to confirm the account first.
     */
    public boolean isConfirmRequired() {
        return false;
    }

    /**
     * The WeChat channel the host signs in with; null for the platform's name.
     */
    public String getWeixinChannel() {
        return null;
    }

    /**
     * The host's QQ app id; null for the configured one.
     */
    public String getTencentAppId() {
        return null;
    }

    /**
     * The QQ channel the host signs in with; null for the platform's name.
     */
    public String getQqChannel() {
        return null;
    }
}
