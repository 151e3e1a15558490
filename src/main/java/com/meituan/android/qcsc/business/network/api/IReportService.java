/*
 * Declares a single form-encoded POST reporting that the user called a driver.
 */
package com.meituan.android.qcsc.business.network.api;

import com.sankuai.meituan.retrofit2.http.Field;
import com.sankuai.meituan.retrofit2.http.FormUrlEncoded;
import com.sankuai.meituan.retrofit2.http.POST;

import rx.Observable;

public interface IReportService {

    /**
     * 接口描述：打电话接口
     */
    @FormUrlEncoded
    @POST(callDriverPath)
    Observable<Object> reportCallDriver(@Field("driverId") long driverId, @Field("orderId") String orderId);

    String callDriverPath = "report/iapp/v1/callDriver";

}
