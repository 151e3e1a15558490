/*
 * Callback for the login process: a preparation hook, a per-request result carrying the activity,
 * type, success flag and accept value, a finish hook and the final login result.
 */
package com.meituan.passport.interfaces;

import android.support.v4.app.FragmentActivity;

import com.meituan.passport.pojo.User;

/**
 * 登录过程回调
 */

public interface LoginCallback {
    void onPrepare();

    void onRequestFinished(FragmentActivity fragmentActivity, long type, boolean isSuccess, String accept);

    void onFinish();

    /**
     * 登录结果
     * @param user
     * @param isSuccess
     * @param throwable
     */
    void onLoginResult(User user, boolean isSuccess, Throwable throwable);
}
