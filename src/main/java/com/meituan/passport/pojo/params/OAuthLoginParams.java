package com.meituan.passport.pojo.params;

import com.meituan.passport.param.ParamValues;
import com.meituan.passport.pojo.OAuthResult;

/**
 * The parameters of a sign-in with a third-party authorization: the authorization's result.
 */
public class OAuthLoginParams {

    public ParamValues<OAuthResult> oauthResult;

    public OAuthLoginParams(ParamValues<OAuthResult> oauthResult) {
        this.oauthResult = oauthResult;
    }
}
