package com.meituan.passport.interfaces;

import android.content.Intent;
import android.support.v4.app.Fragment;

/**
 * The third-party sign-in module (the registry's "passport.oauthlogin"): the authorization
 * screen of a platform and the sign-in with what it hands back.
 */
public interface OAuthProvider {

    boolean isAvailable();

    Intent createIntent(String platformType);

    void handleResult(Fragment fragment, String platform, int requestCode, int resultCode, Intent data);
}
