/*
 * Turns the third-party result into a type, token and secret map, wraps it in an OAuthLoginRequest
 * and sends the built parameters in one sign-in call.
 */
package com.meituan.passport.presenter;

import com.meituan.passport.api.AccountApiFactory;
import com.meituan.passport.pojo.OAuthResult;
import com.meituan.passport.pojo.User;
import com.meituan.passport.pojo.params.OAuthLoginParams;
import com.meituan.passport.pojo.request.OAuthLoginRequest;

import java.util.HashMap;
import java.util.Map;

import rx.Observable;

/**
 * Signs in with a third-party authorization (its platform, token and secret); the server answers
 * the signed-in user.
 */
public class OAuthLoginPresenter extends OAuthPresenter<OAuthLoginParams, User> {

    @Override
    protected Observable<User> request(OAuthLoginParams param) {
        // A null parameter or result leaves the map empty, so the sign-in goes out with no
        // parameters.
        final OAuthResult result = param == null || param.oauthResult == null ? null : param.oauthResult.get();
        final Map<String, Object> params = new HashMap<>();
        if (result != null) {
            params.put("type", result.type);
            params.put("token", result.token);
            // Null fields here are dropped by putParam when buildParams runs.
            params.put("secret", result.secret);
        }
        return Observable.defer(() -> AccountApiFactory.getInstance().create()
                .oauthLogin(new OAuthLoginRequest(params).buildParams()));
    }
}
