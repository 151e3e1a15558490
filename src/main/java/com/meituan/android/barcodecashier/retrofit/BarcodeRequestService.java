package com.meituan.android.barcodecashier.retrofit;

import com.meituan.android.barcodecashier.barcode.entity.BarcodePageInfo;
import com.meituan.android.barcodecashier.barcode.entity.OrderState;
import com.meituan.android.barcodecashier.barcode.entity.PaycodeOpenResult;
import com.meituan.android.barcodecashier.barcode.entity.PreOpenResult;
import com.meituan.android.barcodecashier.setting.PaySettingInfo;
import com.meituan.android.pay.model.bean.GenUrlResponse;
import com.sankuai.meituan.retrofit2.Call;
import com.sankuai.meituan.retrofit2.http.Field;
import com.sankuai.meituan.retrofit2.http.FieldMap;
import com.sankuai.meituan.retrofit2.http.FormUrlEncoded;
import com.sankuai.meituan.retrofit2.http.POST;

import java.util.HashMap;

/**
 * Retrofit endpoints for the barcode cashier. Every call is form-url-encoded, so each map entry or
 * field is sent as one form field of the POST body.
 */
public interface BarcodeRequestService {

    @FormUrlEncoded
    @POST("/qrcode/display")
    Call<BarcodePageInfo> getBarcodeInfo(@FieldMap HashMap<String, String> params);

    /** The bar-code page behind the pay password, for the signed-in user (form names guessed). */
    @FormUrlEncoded
    @POST("/qrcode/display")
    Call<BarcodePageInfo> getBarcodeInfo(@FieldMap HashMap<String, String> params,
            @Field("pay_password") String payPassword, @Field("token") String userToken);

    @FormUrlEncoded
    @POST("/cashier/paycode")
    Call<OrderState> verifyPay(@FieldMap HashMap<String, String> params);

    @FormUrlEncoded
    @POST("/qrcode/query")
    Call<OrderState> queryOrder(@Field("query_token") String queryToken);

    @FormUrlEncoded
    @POST("/api/mpm/paycode/preopen")
    Call<PreOpenResult> preOpenPaycode(@FieldMap HashMap<String,String> params);

    @FormUrlEncoded
    @POST("/api/mpm/paycode/open")
    Call<PaycodeOpenResult> openPaycode(@FieldMap HashMap<String,String> params);

    /** The bind-card page of the bar-code guide; path and form name guessed from the method name. */
    @FormUrlEncoded
    @POST("/api/mpm/paycode/bindcard")
    Call<GenUrlResponse> bindCardStart(@Field("entry") String entry);

    /** The bar-code pay settings of the signed-in user; path guessed from the method name. */
    @FormUrlEncoded
    @POST("/api/mpm/paycode/setting")
    Call<PaySettingInfo> startPayCodeSetting(@Field("token") String userToken);
}
