package com.meituan.android.cashier.retrofit;

import com.meituan.android.cashier.model.bean.Cashier;
import com.meituan.android.cashier.model.bean.FlashPay;
import com.meituan.android.cashier.model.bean.OrderResult;
import com.meituan.android.cashier.model.bean.PayResult;
import com.sankuai.meituan.retrofit2.Call;
import com.sankuai.meituan.retrofit2.http.Field;
import com.sankuai.meituan.retrofit2.http.FieldMap;
import com.sankuai.meituan.retrofit2.http.FormUrlEncoded;
import com.sankuai.meituan.retrofit2.http.POST;
import com.sankuai.meituan.retrofit2.http.Url;

import java.util.HashMap;
import java.util.Map;

/**
 * Retrofit service of the standard cashier's pay requests. All requests are sent form-encoded.
 */
public interface CashierRequestService {

    /**
     * Asks for the standard cashier's data of the order (its payments, amounts and pop-ups), the
     * order's outer data and statistics and the transmitted params along (the path of paycommon's
     * CashierConstants.DISPATCHER_PATH without its leading slash, so that it resolves against the pay
     * host's base url; the form names are the router request's).
     */
    @FormUrlEncoded
    @POST("cashier/dispatcher")
    Call<Cashier> dispatcher(@Field("tradeno") String tradeNo, @Field("pay_token") String payToken,
            @Field("outer_business_data") String outerData, @Field("ext_dim_stat") String statData,
            @Field("downgrade_info") String downgradeInfo, @FieldMap HashMap<String, String> map);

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

    /**
     * Pays the order through Meituan Pay (its cards, balance, installment or credit pay): the pay
     * params' fields; the answer, as a direct pay's, is the channel and the url that go on with it.
     */
    @FormUrlEncoded
    @POST("cashier/gohellopay")
    Call<PayResult> goHelloPay(@FieldMap Map<String, String> params);

    /** Pays with a channel directly: the pay params' fields, the pay password if any, the user's token. */
    @FormUrlEncoded
    @POST("cashier/directpay")
    Call<PayResult> startDirectPay(@FieldMap Map<String, String> params, @Field("pay_password") String payPassword, @Field("token") String userToken);

    /**
     * Asks for the flash pay's next step: the page shown, the campaign, the device's fingerprint
     * facts, and what the user verified with (pay password, SMS code or fingerprint result); the
     * outer params of the last answer go along as they came.
     */
    @FormUrlEncoded
    @POST("cashier/flashpay")
    Call<FlashPay> startFlashPay(@Field("tradeno") String tradeNo, @Field("pay_token") String payToken,
                                 @Field("page_id") String pageId, @Field("campaign_id") String campaignId,
                                 @Field("fingerprint_info") String fingerprintInfo, @Field("pay_password") String password,
                                 @Field("sms_code") String smsCheckCode, @Field("fingerprint_verify_result") String fingerprintResult,
                                 @FieldMap Map<String, String> outerParams, @Field("extra_info") String extraInfo);

    /** Turns the flash pay of the order off (the user left its guide). */
    @FormUrlEncoded
    @POST("cashier/closeflashpay")
    Call<Object> closeFlashPay(@Field("tradeno") String tradeNo, @Field("pay_token") String payToken,
                               @Field("extra_info") String extraInfo);

    /**
     * Asks whether the order has its pay result after a channel payment; the order's outer data,
     * statistics and transmitted params go along as in the dispatcher (path and the form name of
     * the third argument, "1", guessed).
     */
    @FormUrlEncoded
    @POST("cashier/queryorder")
    Call<OrderResult> queryOrder(@Field("tradeno") String tradeNo, @Field("pay_token") String payToken,
                                 @Field("query_type") String queryType, @Field("outer_business_data") String outerData,
                                 @Field("ext_dim_stat") String statData, @FieldMap HashMap<String, String> map);
}
