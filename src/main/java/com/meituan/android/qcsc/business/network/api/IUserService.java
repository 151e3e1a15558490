/*
 * Declares user account requests: checking text for sensitive words, fetching remote user config,
 * and reading, saving or clearing home and work addresses. The reads are GETs; the check, save and
 * clear are form-encoded POSTs.
 */
package com.meituan.android.qcsc.business.network.api;

import com.meituan.android.qcsc.business.model.location.HomeWorkPositions;
import com.meituan.android.qcsc.business.model.user.PrivacyInfo;
import com.meituan.android.qcsc.business.model.user.SensitiveInfo;
import com.sankuai.meituan.retrofit2.http.Field;
import com.sankuai.meituan.retrofit2.http.FormUrlEncoded;
import com.sankuai.meituan.retrofit2.http.GET;
import com.sankuai.meituan.retrofit2.http.POST;

import rx.Observable;

/**
 * checkSimpleSensitiveInfo sends its content argument under the form field username. savePosition
 * posts eight fields, with cityId, poiId and poiSource as strings and lng and lat as doubles.
 * positionType is an int code in both savePosition and cleanPosition.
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

    /**
     * 拉取用户设置的家和公司地址
     */
    @GET("iapp/v1/user/position")
    Observable<HomeWorkPositions> getUserPosition();

    /**
     * 删除家(1)、公司(2)或全部(-1)地址
     */
    @FormUrlEncoded
    @POST("iapp/v1/user/position/clean")
    Observable<Object> cleanPosition(@Field("positionType") int positionType);

    /**
     * 保存家(1)或公司(2)地址
     */
    @FormUrlEncoded
    @POST("iapp/v1/user/position/save")
    Observable<Object> savePosition(@Field("positionType") int positionType,
                                    @Field("displayName") String displayName,
                                    @Field("address") String address,
                                    @Field("cityId") String cityId,
                                    @Field("poiId") String poiId,
                                    @Field("poiSource") String poiSource,
                                    @Field("lng") double lng,
                                    @Field("lat") double lat);
}
