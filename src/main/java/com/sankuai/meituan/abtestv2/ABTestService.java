/*
 * Retrofit declarations of the three strategy requests. Each GET path is relative to the base URL
 * of the Retrofit that builds the service. Each argument is sent as the query parameter named in
 * its annotation.
 */
package com.sankuai.meituan.abtestv2;

import com.sankuai.meituan.abtestv2.mode.ABTestResponseBody;
import com.sankuai.meituan.retrofit2.Call;
import com.sankuai.meituan.retrofit2.http.GET;
import com.sankuai.meituan.retrofit2.http.Query;

/**
 * The experiment server: all strategies of a device, the strategies of a client, or the
 * strategies from the Arena endpoint.
 */
public interface ABTestService {

    /**
     * Keyed by the device uuid and the city. The answer's strategies arrive in
     * ABTestServerData.tasks.
     */
    @GET("v2/strategies")
    Call<ABTestResponseBody> getAllStrategys(@Query("platform") String platform, @Query("uuid") String uuid,
                                             @Query("token") String token, @Query("cityId") String cityId);

    /**
     * Keyed by client, app, ak and br instead of uuid and city.
     */
    @GET("v2/client/strategies")
    Call<ABTestResponseBody> getStrategiesByClient(@Query("platform") String platform, @Query("token") String token,
                                                   @Query("client") String client, @Query("app") String app,
                                                   @Query("ak") String ak, @Query("br") String br);

    /**
     * Carries uuid, city and client together, plus the boolean all.
     */
    @GET("arena/strategies")
    Call<ABTestResponseBody> getStrategiesFromArena(@Query("platform") String platform, @Query("uuid") String uuid,
                                                    @Query("client") String client, @Query("token") String token,
                                                    @Query("cityId") String cityId, @Query("all") boolean all);
}
