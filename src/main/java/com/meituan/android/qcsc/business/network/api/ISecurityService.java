/*
 * Declares the safety feature requests: plate-number check and report for an order, safety popups
 * and event reports, driver safety info, scene reports, emergency and temporary contacts,
 * aggregated safety-assistant data in two path versions, and before-trip and in-trip safety cards.
 * Most take the order id as orderId, though SceneReport and addTemContacts pass a parameter called
 * orderKey under that same field name. getSecurityDialogInfo emits the raw ResponseBody, leaving
 * parsing to its subscriber.
 */
package com.meituan.android.qcsc.business.network.api;

import com.meituan.android.qcsc.business.basebizmodule.security.TemContacts.ContactModel;
import com.meituan.android.qcsc.business.model.reportnumber.ReportNumberInfo;
import com.meituan.android.qcsc.business.model.reportnumber.ReportNumberResult;
import com.meituan.android.qcsc.business.model.securityCenter.PopupInfo;
import com.meituan.android.qcsc.business.model.securityCenter.SecurityCenterEntity;
import com.meituan.android.qcsc.business.model.securityCenter.beforetrip.SecurityBeforeTripInfo;
import com.meituan.android.qcsc.business.model.securityCenter.trip.SecurityTripInfo;
import com.sankuai.meituan.retrofit2.ResponseBody;
import com.sankuai.meituan.retrofit2.http.Field;
import com.sankuai.meituan.retrofit2.http.FormUrlEncoded;
import com.sankuai.meituan.retrofit2.http.GET;
import com.sankuai.meituan.retrofit2.http.Header;
import com.sankuai.meituan.retrofit2.http.POST;
import com.sankuai.meituan.retrofit2.http.Query;

import rx.Observable;

/**
 * The form-encoded POSTs are reportCar, SceneReport and addTemContacts; the rest are GETs. Among
 * the GETs, reportNotify sends six query parameters, actionPast included. reportCar's selected
 * flag is an int, not a boolean. Only getBeforeTripSecurityInfo sends the u-position header.
 * getSceneGuideInfoBff and getSceneGuideInfoBffV2 differ only in the v1 or v2 path segment, and
 * both emit SecurityCenterEntity.
 */
public interface ISecurityService {

    /**
     * 接口描述：获取车牌号核对信息
     *
     * @param orderId      订单id
     * @param channelId    渠道
     */
    @GET("iapp/v2/order/carCheck")
    Observable<ReportNumberInfo> getCarCheck(@Query("orderId") String orderId, @Query("channelId") int channelId);

    /**
     * 接口描述：选择上报车牌号
     *
     * @param orderId      订单id
     * @param channelId   渠道
     * @param selected   是否选择了当前车牌号
     */
    @FormUrlEncoded
    @POST("iapp/v1/order/reportCar")
    Observable<ReportNumberResult> reportCar(@Field("orderId") String orderId, @Field("channelId") int channelId,@Field("selected") int selected);

    /**
     * 接口描述：查询安全弹层信息
     *
     * @param orderId       订单id
     * @param eventId       事件id
     * @param eventType     事件类型
     */
     @GET("iapp/v1/rms/popup")
    Observable<PopupInfo> getSecurityNotifyPopup(@Query("orderId") String orderId, @Query("eventId") String eventId, @Query("eventType") int eventType);


    /**
     * 接口描述：安全事件上报
     *
     * @param optType      操作类型
     * @param eventId      事件id
     * @param orderId      订单id
     * @param eventType    事件类型
     * @param eventName    事件名称
     */
    @GET("iapp/v1/rms/report")
    Observable<Object> reportNotify(@Query("optType") int optType, @Query("eventId") String eventId,
                                    @Query("orderId") String orderId, @Query("eventType") int eventType,
                                    @Query("eventName") String eventName, @Query("actionPast") int actionPast);

    /**
     * 接口描述：司机安全信息
     *
     * @param orderId      订单id
     */
    @GET("general/app/v1/query/driver/security")
    Observable<ResponseBody> getSecurityDialogInfo(@Query("orderId") String orderId);

    /**
     * 安全上报
     */
    @FormUrlEncoded
    @POST("/c/api/general/app/v1/user/scene/report")
    Observable<Object>SceneReport(@Field("userSceneId") int userSceneId,@Field("orderId") String orderKey,
                                @Field("userFlag") int userFlag,@Field("contactPhone") String contactPhone);
    /**
     * 获取紧急联系人信息
     */
    @GET("iapp/v1/user/getContact")
    Observable<ContactModel> getContact();


    /**
     * 添加临时联系人
     */
    @FormUrlEncoded
    @POST("iapp/v1/user/drunk/addTemContacts")
    Observable<Object>  addTemContacts(@Field("orderId") String orderKey,
                                @Field("contactPhone") String contactPhone);

    /**
     * 安全中心弹层信息聚合
     */
    @GET("/c/api/general/app/v1/query/safe/assistant")
    Observable<SecurityCenterEntity> getSceneGuideInfoBff(@Query("orderId") String orderId);

    /**
     * 安全中心弹层信息聚合v2版
     */
    @GET("/c/api/general/app/v2/query/safe/assistant")
    Observable<SecurityCenterEntity> getSceneGuideInfoBffV2(@Query("orderId") String orderId);


    /**
     * 安全模块行前接口
     */
    @GET("general/app/v1/query/safe/center")
    Observable<SecurityBeforeTripInfo> getBeforeTripSecurityInfo(@Header("u-position") String uPosition);


    /**
     * 安全模块行程接口
     */
    @GET("general/app/v1/query/order/safeCard")
    Observable<SecurityTripInfo> getTripSecurityInfo(@Query("orderId") String orderId, @Query("showAreaId") String showAreaId);

}
