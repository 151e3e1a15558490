package com.meituan.android.cashier.retrofit;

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
}
