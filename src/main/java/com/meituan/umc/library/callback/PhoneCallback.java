package com.meituan.umc.library.callback;

import com.meituan.umc.library.entity.PhoneInfo;

/**
 * 预取号回调
 */
public interface PhoneCallback {

    /**
     * 预取号成功回调
     *
     * @param phoneInfo 预取号信息
     */
    void onSuccess(PhoneInfo phoneInfo);

    /**
     * 预取号失败回调
     *
     * @param code    错误码
     * @param message 错误信息
     */
    void onFail(int code, String message);
}
