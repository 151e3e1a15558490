/*
 * Contract for an operator login provider in union login: it binds to the login activity, reports
 * its type, name, support and timeout, pre-logs in, starts verification through a fragment and
 * operator presenter, and takes listeners and a login call.
 */
package com.meituan.passport.interfaces;

import android.content.Context;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;

import com.meituan.passport.LoginActivity;
import com.meituan.passport.login.fragment.presenter.LoginVerifyContract;
import com.meituan.passport.plugins.LoginConfigCallback;

/**
 * Union login different operator providers
 */

public interface OperatorProvider {

    /**
     * 绑定 loginActivity
     */
    void attach(FragmentActivity loginActivity);

    /**
     * 运营商类型
     */
    int getOperatorType();

    boolean isSupported();

    String getOperatorName();

    void preLogin(Context context, OperatorListener listener);

    long getTimeout();

    void
    startVerify(String countryCode, int requestCode, Fragment loginVerifyFragment, LoginVerifyContract.OperatorPresenter readTemporarilyClosed);

    /**
     * 获取中国移动脱敏手机号
     */
    String getChinaMobileSecurityPhone();

    LoginConfigCallback getConfigCallback(Context context);

    void setUmcListener(UMCLoginListener listener);

    void setListener(OperatorListener listener);

    /**
     * Builds the operator presenter that connects the given login fragment to the given operator
     * view.
     */
    LoginVerifyContract.OperatorPresenter createPresenter(Fragment loginFragment, LoginVerifyContract.OperatorView fragment);

    void login(String s, LoginActivity.LoginListener loginCallback);

}
