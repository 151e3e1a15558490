/*
 * Declares one parameterless Retrofit GET that fetches StaffBindInfo from the enterprise pre-check
 * endpoint as an Observable.
 */
package com.meituan.android.qcsc.business.order.api;

import com.meituan.android.qcsc.business.order.model.trip.enterprise.StaffBindInfo;
import com.sankuai.meituan.retrofit2.http.GET;

import rx.Observable;

public interface IEnterpriseService {
    @GET("iapp/v1/enterprise/preCheck")
    Observable<StaffBindInfo> preCheck();
}
