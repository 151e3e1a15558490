/*
 * Declares one GET that fetches the information needed to share a trip, keyed by order id and
 * emitted as a ShareInfo.
 */
package com.meituan.android.qcsc.business.network.api;

import com.meituan.android.qcsc.business.model.share.ShareInfo;
import com.sankuai.meituan.retrofit2.http.GET;
import com.sankuai.meituan.retrofit2.http.Query;

import rx.Observable;

public interface IShareService {
    /**
     * 接口描述：获取分享所需信息
     */
    @GET("share/iapp/v1/getTripShareInfo")
    Observable<ShareInfo> getTripShareInfo(@Query("orderId") String orderId);
}
