/*
 * Sign-in request whose parameters are the entries of a map given at construction, copied into the
 * map that buildParams builds.
 */
package com.meituan.passport.pojo.request;

import java.util.HashMap;
import java.util.Map;

/**
 * The request of a sign-in with a third-party authorization.
 */
public class OAuthLoginRequest extends LoginRequestBase {

    private final Map<String, Object> oauthParams;

    public OAuthLoginRequest(Map<String, Object> oauthParams) {
        // A null map becomes empty, so buildParams then yields no parameters.
        this.oauthParams = oauthParams == null ? new HashMap<String, Object>() : oauthParams;
    }

    @Override
    public void addOperatorParams(Map<String, Object> params) {
        for (Map.Entry<String, Object> entry : oauthParams.entrySet()) {
            putParam(params, entry.getKey(), entry.getValue());
        }
    }
}
