/*
 * Declares location requests: resolving a city from coordinates, listing selectable cities, POI
 * search and details, destination suggestions, nearby drivers, and reporting the current and first
 * positions. Each of the eight methods sends the caller's u-position header. getPoiLocationInfo
 * takes its query as a map, so each entry becomes one query parameter. Most calls return an rx
 * Observable, but reportLocation returns a Call, which the caller has to execute or enqueue
 * itself.
 */
package com.meituan.android.qcsc.business.network.api;

import com.meituan.android.qcsc.business.model.location.CityGroup2;
import com.meituan.android.qcsc.business.model.location.CityInfo;
import com.meituan.android.qcsc.business.model.location.PoiLocationInfo;
import com.meituan.android.qcsc.business.model.location.SuggestResponse;
import com.meituan.android.qcsc.business.model.trip.TripDispatchInfo;
import com.sankuai.meituan.retrofit2.Call;
import com.sankuai.meituan.retrofit2.http.Field;
import com.sankuai.meituan.retrofit2.http.FormUrlEncoded;
import com.sankuai.meituan.retrofit2.http.GET;
import com.sankuai.meituan.retrofit2.http.Header;
import com.sankuai.meituan.retrofit2.http.POST;
import com.sankuai.meituan.retrofit2.http.Query;
import com.sankuai.meituan.retrofit2.http.QueryMap;

import java.util.Map;

import rx.Observable;

/**
 * Fields here are implicitly public static final constants, which lets reportPositionPath serve as
 * an annotation value. getNearByDrivers sends its own longitude and latitude alongside the
 * aLng/aLat and bLng/bLat pairs, stage, reserveType and businessType. getSuggestPoiForDestination
 * passes cityId as a String, and reportFirstLocation posts ten form fields, two of them long
 * timestamps.
 */
public interface ILocationService {

    /**
     * The gaeaLat and gaeaLng arguments go out under the keys lat and lng. Unlike the relative
     * geo/ paths below, this path begins with /c/api.
     */
    @GET("/c/api/geo/iapp/v1/city")
    Observable<CityInfo> getCityInfo(@Query("lat") double gaeaLat,
                                     @Query("lng") double gaeaLng,
                                     @Header("u-position") String uPosition);

    /**
     * 接口描述：可选城市列表（热门城市和按字母分组的城市）
     */
    @GET("geo/iapp/v1/cityList")
    Observable<CityGroup2> getCityList(@Query("type") int type,
                                       @Header("u-position") String uPosition);

    /**
     * 接口描述：搜索POI接口
     */
    @GET("geo/iapp/v1/crossSuggest")
    Observable<SuggestResponse> getCrossSuggest(@Query("cityId") int cityId,
                                                @Query("cityName") String cityName,
                                                @Query("name") String name,
                                                @Query("type") int type,
                                                @Query("scene") int scene,
                                                @Query("extendInfo") String extendInfo,
                                                @Header("u-position") String uPosition);


    /**
     * 接口描述：获取poi信息
     */
    @GET("geo/iapp/v2/locationInfo")
    Observable<PoiLocationInfo> getPoiLocationInfo(@QueryMap Map<String, Object> query,
                                                   @Header("u-position") String uPosition);

    /**
     * 接口描述：获取终点推荐poi列表
     */
    @GET("geo/iapp/v3/suggestTo")
    Observable<SuggestResponse> getSuggestPoiForDestination(@Query("ulat") double ulat,
                                                            @Query("ulng") double ulng,
                                                            @Query("poiSearchType") int poiSearchType,
                                                            @Query("cityId") String cityId,
                                                            @Header("u-position") String uPosition);


    /**
     * 接口描述：获取附近司机信息
     */
    @GET("geo/iapp/v3/nearByDrivers")
    Observable<TripDispatchInfo> getNearByDrivers(@Query("optimus_uuid") String optimusUuid,
                                                  @Query("optimus_risk_level") int optimusRiskLevel,
                                                  @Query("optimus_code") int optimusCode,
                                                  @Query("longitude") double longitude,
                                                  @Query("latitude") double latitude,
                                                  @Query("aLng") double aLng,
                                                  @Query("aLat") double aLat,
                                                  @Query("bLng") double bLng,
                                                  @Query("bLat") double bLat,
                                                  @Query("stage") int stage,
                                                  @Query("reserveType") int reserveType,
                                                  @Query("businessType") int businessType,
                                                  @Header("u-position") String uPosition);

    /**
     * 接口描述：上报位置
     */
    @FormUrlEncoded
    @POST(reportPositionPath)
    Call<Object> reportLocation(@Field("info") String info,
                                @Header("u-position") String uPosition);

    /**
     * 接口描述：上报首次定位结果
     */
    @FormUrlEncoded
    @POST("/c/api/geo/iapp/v1/firstLocation ")
    Observable<Object> reportFirstLocation(@Field("latitude") double latitude,
                                           @Field("longitude") double longitude,
                                           @Field("accuracy") double accuracy,
                                           @Field("provider") String provider,
                                           @Field("status") int status,
                                           @Field("isLocationOpen") boolean isLocationOpen,
                                           @Field("isUseCache") boolean isUseCache,
                                           @Field("isLocationSuccess") boolean isLocationSuccess,
                                           @Field("generationTime") long generationTime,
                                           @Field("reportTime") long reportTime,
                                           @Header("u-position") String uPosition);

    String reportPositionPath = "report/iapp/v1/position";

    int apiVersion = 1;

    String nearByDriversPath = "geo/iapp/v3/nearByDrivers";
}
