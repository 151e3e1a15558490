/*
 * Retrofit interface with two form-encoded POST endpoints: cashier/predispatcher sends a trade
 * number, a pay token and routing fields and returns CashierRouterInfo, while cashier/predisplay
 * sends a caller-built field map plus scene and routing fields and returns PreDisplayInfo.
 */
package com.meituan.android.cashier.retrofit;

import com.meituan.android.cashier.bean.CashierRouterInfo;
import com.meituan.android.cashier.newrouter.predisplay.data.PreDisplayInfo;
import com.sankuai.meituan.retrofit2.Call;
import com.sankuai.meituan.retrofit2.http.Field;
import com.sankuai.meituan.retrofit2.http.FieldMap;
import com.sankuai.meituan.retrofit2.http.FormUrlEncoded;
import com.sankuai.meituan.retrofit2.http.POST;

import java.util.HashMap;
import java.util.Map;

public interface CashierRouterRequestService {
    int SERVICE_CODE = 8793;

    /**
     * The entries of the trailing map are sent as additional form fields alongside the named ones.
     */
    @FormUrlEncoded
    @POST("cashier/predispatcher")
    Call<CashierRouterInfo> predispatcher(@Field("tradeno") String tradeNo, @Field("pay_token") String payToken, @Field("clientRouterParam") String clientRouterParam, @Field("outer_business_data") String outerData, @Field("ext_dim_stat") String statData, @Field("app_display_type") String appDisplayType, @FieldMap HashMap<String, String> map);

    @FormUrlEncoded
    @POST("cashier/predisplay")
    Call<PreDisplayInfo> preDisplay(@FieldMap Map<String, Object> params, @Field("dispatcher_scene") String dispatcherScene, @Field("clientRouterParam") String clientRouterParam);

}
