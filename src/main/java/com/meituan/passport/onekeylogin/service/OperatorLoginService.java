package com.meituan.passport.onekeylogin.service;

import com.meituan.passport.api.AccountApiFactory;
import com.meituan.passport.clickaction.ClickActionUtils;
import com.meituan.passport.onekeylogin.model.OperatorLoginParams;
import com.meituan.passport.pojo.User;
import com.meituan.passport.service.RequestService;

import java.util.Map;

import rx.Observable;

/**
 * Signs in with the token that an operator's one-tap sign-in gave; the server answers the user.
 * Each operator has its own service (its path of the sign-in).
 */
public abstract class OperatorLoginService extends RequestService<OperatorLoginParams, User> {

    /**
     * The operator's name in the sign-in's path.
     */
    protected abstract String getOperator();

    @Override
    protected Observable<User> request(OperatorLoginParams request) {
        final Map<String, Object> params = request.buildParams();
        request.putParam(params, "accessToken", value(request.categoryPage));
        request.putParam(params, "userId", value(request.authToken));
        request.putParam(params, "sessionId", value(request.authTicket));
        request.putParam(params, "uniqueId", value(request.loginType));
        request.putParam(params, "appId", value(request.sceneType));
        request.putParam(params, "operatorType", value(request.operatorType));
        final String operator = getOperator();
        return Observable.defer(() -> AccountApiFactory.getInstance().create().operatorLogin(operator, params));
    }

    private static String value(ClickActionUtils<String> field) {
        return field == null ? null : field.getValue();
    }
}
