/*
 * Retrofit endpoint that fetches customer service contact details for an order as an RxJava
 * Observable.
 */
package com.meituan.android.qcsc.business.order.api;

import com.meituan.android.qcsc.business.order.model.customer.CustomerServiceInfo;
import com.sankuai.meituan.retrofit2.http.GET;
import com.sankuai.meituan.retrofit2.http.Query;

import rx.Observable;

public interface ICustomerService {

  /**
   * Both arguments go into the query string of the GET request.
   */
  @GET("iapp/v1/customerService/contact")
  Observable<CustomerServiceInfo> contact(@Query("orderId") String orderId, @Query("customType") int customType);
}
