package com.meituan.android.qcsc.business.network.api;

import com.sankuai.meituan.retrofit2.http.Field;
import com.sankuai.meituan.retrofit2.http.FormUrlEncoded;
import com.sankuai.meituan.retrofit2.http.POST;

import rx.Observable;

public interface IPushService {

  /**
   * 上报push token
   *
   * @param pushToken push token
   * @param deviceId 设备号
   * @param phoneType 设备类型
   * @param pushType 推送类型
   * @return 返回数据
   */
  @FormUrlEncoded
  @POST("report/iapp/v1/pushToken")
  Observable<Object> pushToken(@Field("pushToken") String pushToken,
      @Field("deviceId") String deviceId,
      @Field("phoneType") int phoneType,
      @Field("pushType") int pushType);


}
