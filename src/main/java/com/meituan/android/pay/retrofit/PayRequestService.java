package com.meituan.android.pay.retrofit;

import com.meituan.android.pay.model.bean.BankInfo;
import com.sankuai.meituan.retrofit2.Call;
import com.sankuai.meituan.retrofit2.http.Field;
import com.sankuai.meituan.retrofit2.http.FormUrlEncoded;
import com.sankuai.meituan.retrofit2.http.POST;
import com.sankuai.meituan.retrofit2.http.Url;

/**
 * The requests of the native pay pages, each sent to the submit url that the server gave the page.
 */
public interface PayRequestService {

    /**
     * Pays without the password: the user's choice to use it ("1") and whether to stop offering it
     * ("1" or "0"); the answer is the card's pay state.
     */
    @FormUrlEncoded
    @POST
    Call<BankInfo> startNoPassPayRequest(@Url String url, @Field("nopasswordpay") String noPasswordPay,
            @Field("nopasswordpay_ignore") String ignore, @Field("caller_info") String callerInfo,
            @Field("caller_type") String callerType, @Field("extra_param") String extraParam);
}
