package com.meituan.android.cashier.retrofit;

import com.meituan.android.cashier.model.bean.PayResult;
import com.sankuai.meituan.retrofit2.Call;
import com.sankuai.meituan.retrofit2.http.Field;
import com.sankuai.meituan.retrofit2.http.FieldMap;
import com.sankuai.meituan.retrofit2.http.FormUrlEncoded;
import com.sankuai.meituan.retrofit2.http.POST;
import com.sankuai.meituan.retrofit2.http.Url;

import java.util.Map;

/**
 * Retrofit service of the standard cashier's pay requests. All requests are sent form-encoded.
 */
public interface CashierRequestService {

    /**
     * Asks the risk server for a new verification SMS: the url is the page's "smscode_url", the
     * outer params go along as they came.
     */
    @FormUrlEncoded
    @POST("")
    Call<Object> verifyRiskSMS(@Url String smsCodeUrl, @FieldMap Map<String, String> outerParams, @Field("token") String userToken);

    /** Sends the verification SMS of the pay under way again. */
    @POST("cashier/sendsms")
    Call<Object> sendSMS();

    /** Pays with a channel directly: the pay params' fields, the pay password if any, the user's token. */
    @FormUrlEncoded
    @POST("cashier/directpay")
    Call<PayResult> startDirectPay(@FieldMap Map<String, String> params, @Field("pay_password") String payPassword, @Field("token") String userToken);
}
