package com.meituan.umc.library.callback;

import com.meituan.umc.library.entity.LoginInfo;

/**
 * 登录回调
 */
public interface LoginCallback {

    /**
     * 登录成功回调
     *
     * @param loginInfo 登录信息
     */
    void onSuccess(LoginInfo loginInfo);

    /**
     * 登录失败回调
     *
     * @param code    错误码
     * @param message 错误信息
     */
    void onFail(int code, String message);
}
