/*
 * Declares configuration requests with retrofit2 annotations, each emitting its parsed model
 * through an rx Observable. They cover city settings and dynamic settings keyed by cityId,
 * reservable times per business and service type, the recharge activity pre-check, and the
 * version-keyed list of APIs that need a u-position header.
 */
package com.meituan.android.qcsc.business.network.api;

import com.meituan.android.qcsc.business.model.config.ChargeOperationModel;
import com.meituan.android.qcsc.business.model.config.DowngradeConfig;
import com.meituan.android.qcsc.business.model.config.DynamicSetting;
import com.meituan.android.qcsc.business.model.config.ReserveTime;
import com.meituan.android.qcsc.business.model.config.ServiceConfig;
import com.meituan.android.qcsc.business.network.privacy.model.NeedUPositionAPI;
import com.sankuai.meituan.retrofit2.http.GET;
import com.sankuai.meituan.retrofit2.http.Header;
import com.sankuai.meituan.retrofit2.http.Query;

import rx.Observable;

/**
 * Only getChargeOperation sends the u-position header here. getDynamicSetting emits a
 * DynamicSetting, and getAddUPositionApiListConfig's path starts with /c/api while the others are
 * relative.
 */
public interface IConfigService {


    /**
     * 获取系统设置接口
     */
    @GET("iapp/v2/conf/citySetting")
    Observable<ServiceConfig> getSysSetting(@Query("cityId") int cityId);

    /**
     * 接口描述：预约时间列表(按业务）
     */
    @GET("iapp/v1/conf/getReserveTime")
    Observable<ReserveTime> getReserveTime(@Query("businessType") int businessType, @Query("serviceType") int serviceType);

    /**
     * 充值活动配置信息
     */
    @GET("iapp/v1/recharge/preCheck")
    Observable<ChargeOperationModel> getChargeOperation(@Query("location") int location, @Header("u-position") String uPosition);

    /**
     * 获取u-position接口白名单列表
     */
    @GET("/c/api/general/iapp/v1/add/uposition/apilist")
    Observable<NeedUPositionAPI> getAddUPositionApiListConfig(@Query("version") int version);


    /**
     * 获取降级配置
     *
     * @return {@link DowngradeConfig}
     */
    @GET("iapp/v1/conf/dynamic/setting")
    Observable<DynamicSetting> getDynamicSetting(@Query("cityId") int cityId);

}
