/*
 * Declares, through Retrofit-style annotations, the HTTP calls for changing a trip's destination:
 * a GET check keyed by driver, plus two form-encoded POSTs, one that estimates and one that
 * commits the change. Each call returns an RxJava Observable of the parsed model.
 */
package com.meituan.android.qcsc.business.transaction.api;

import com.meituan.android.qcsc.business.transaction.model.ChangeDestCheck;
import com.meituan.android.qcsc.business.transaction.model.ChangeDestEstimation;
import com.meituan.android.qcsc.business.transaction.model.ChangeDestResult;
import com.sankuai.meituan.retrofit2.http.Field;
import com.sankuai.meituan.retrofit2.http.FieldMap;
import com.sankuai.meituan.retrofit2.http.FormUrlEncoded;
import com.sankuai.meituan.retrofit2.http.GET;
import com.sankuai.meituan.retrofit2.http.POST;
import com.sankuai.meituan.retrofit2.http.Query;

import java.util.Map;

import rx.Observable;

public interface IChangeDestService {
    /**
     * Both values travel in the query string, so the request has no body.
     */
    @GET("core/iapp/v1/checkChangeDestination")
    Observable<ChangeDestCheck> isDestinationChangeable(@Query("driverId") long driverId, @Query("driverBiz") int driverBiz);

    /**
     * Coordinates go as the form fields qcsLat and qcsLng, and every entry of extraFields is added
     * to the same form body.
     */
    @FormUrlEncoded
    @POST("core/iapp/v1/changeDestination")
    Observable<ChangeDestResult> changeDestination(@Field("orderId") String orderId, @Field("poiId") String poiId, @Field("address") String address, @Field("qcsLat") double lat, @Field("qcsLng") double lng, @FieldMap Map<String, String> extraFields);

    /**
     * Takes the same arguments as changeDestination but posts under a geo path.
     */
    @FormUrlEncoded
    @POST("geo/iapp/v1/changeDest/estimate")
    Observable<ChangeDestEstimation> changeDestinationEstimation(@Field("orderId") String orderId, @Field("poiId") String poiId, @Field("address") String address, @Field("qcsLat") double lat, @Field("qcsLng") double lng, @FieldMap Map<String, String> extraFields);
}
