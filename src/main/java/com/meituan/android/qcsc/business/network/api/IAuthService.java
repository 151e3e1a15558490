package com.meituan.android.qcsc.business.network.api;

import com.sankuai.meituan.retrofit2.http.POST;

import rx.Observable;

/**
 * Retrofit service for the risk-control checks of the user.
 */
public interface IAuthService {
    /**
     * 接口描述：发送语音验证码
     */
    @POST("auth/iapp/v1/sendVoiceCaptcha")
    Observable<Integer> sendVoiceCaptcha();
}
