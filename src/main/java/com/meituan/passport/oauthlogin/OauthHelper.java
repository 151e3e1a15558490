package com.meituan.passport.oauthlogin;

import android.content.Intent;

import com.meituan.passport.oauthlogin.model.OAuthInfo;
import com.meituan.passport.plugins.OAuthHook;
import com.meituan.passport.plugins.PluginManager;

/**
 * The third-party authorization screen of the host's OAuth hook and what it hands back.
 */
public class OauthHelper {

    public static final String ACTION_OAUTH = "com.meituan.passport.action.oauth";

    private static final OauthHelper INSTANCE = new OauthHelper();

    public static OauthHelper getInstance() {
        return INSTANCE;
    }

    /**
     * The hook's authorization screen of the platform; without one an intent that no screen
     * takes, so the caller's "no authorization" path runs.
     */
    public Intent getOauthIntent(String platform) {
        Intent intent = hook().getOAuthIntent(platform);
        return intent != null ? intent : new Intent(ACTION_OAUTH).putExtra("type", platform);
    }

    public OAuthInfo getOauthInfo(Intent data) {
        return OAuthInfo.from(hook().parseResult(data));
    }

    public String getErrorMessage(Intent data) {
        return hook().parseError(data);
    }

    public int getErrorCode(Intent data) {
        return hook().parseErrorCode(data);
    }

    /**
     * The platform of the authorization, or null when it gave none.
     */
    public String getChannel(Intent data) {
        OAuthInfo info = getOauthInfo(data);
        return info == null ? null : info.platform;
    }

    private static OAuthHook hook() {
        return PluginManager.getInstance().getOAuthHook();
    }
}
