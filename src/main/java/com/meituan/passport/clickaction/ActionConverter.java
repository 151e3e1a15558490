package com.meituan.passport.clickaction;

import com.meituan.passport.pojo.OAuthResult;

import java.util.HashMap;
import java.util.Map;

/**
 * Turns what the user gave into the parameters of a sign-in request.
 */
public class ActionConverter {

    /**
     * The parameters of a sign-in with a third-party authorization: its type, token and secret.
     */
    public static Map<String, Object> toRequestParams(OAuthResult result) {
        Map<String, Object> params = new HashMap<>();
        if (result != null) {
            params.put("type", result.type);
            params.put("oauthtoken", result.token);
            params.put("oauthsecret", result.secret);
        }
        return params;
    }
}
