/*
 * Adapts the OAuth login module to the OAuthProvider interface. It always reports itself
 * available, builds the launch intent for a platform through the OauthHelper singleton, and hands
 * each activity result to a newly created OAuthLoginCallback.
 */
package com.meituan.passport.oauthlogin.moduleinterface;

import android.content.Intent;
import android.support.v4.app.Fragment;

import com.meituan.passport.interfaces.OAuthProvider;
import com.meituan.passport.oauthlogin.OauthHelper;
import com.meituan.passport.oauthlogin.OAuthLoginCallback;

public class OAuthModuleInterface implements OAuthProvider {

    @Override
    public boolean isAvailable() {
        return true;
    }

    @Override
    public Intent createIntent(String platformType) {
        return OauthHelper.getInstance().getOauthIntent(platformType);
    }

    @Override
    public void handleResult(Fragment fragment, String platform, int requestCode, int resultCode, Intent data) {
        OAuthLoginCallback callback = new OAuthLoginCallback();
        callback.onActivityResult(fragment, platform, requestCode, resultCode, data);
    }
}
