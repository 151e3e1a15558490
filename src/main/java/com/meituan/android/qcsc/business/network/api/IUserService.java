package com.meituan.android.qcsc.business.network.api;

import com.meituan.android.qcsc.business.model.user.PrivacyInfo;
import com.meituan.android.qcsc.business.model.user.SensitiveInfo;
import com.sankuai.meituan.retrofit2.http.Field;
import com.sankuai.meituan.retrofit2.http.FormUrlEncoded;
import com.sankuai.meituan.retrofit2.http.GET;
import com.sankuai.meituan.retrofit2.http.POST;

import rx.Observable;

/**
 * Retrofit service for sensitive-word checks and user settings.
 */
public interface IUserService {
    /**
     * 检查字符串是否含有敏感词
     */
    @FormUrlEncoded
    @POST("general/app/v1/checkSimpleSensitiveInfo")
    Observable<SensitiveInfo> checkSimpleSensitiveInfo(@Field("username") String content);

    /**
     * 拉取用户配置
     */
    @GET("iapp/v2/user/info")
    Observable<PrivacyInfo> getRemoteUserConfig();
}
