package com.meituan.android.payaccount.retrofit;

import com.meituan.android.payaccount.bankcardmanager.bean.BankCardPayLimit;
import com.sankuai.meituan.retrofit2.Call;
import com.sankuai.meituan.retrofit2.http.Field;
import com.sankuai.meituan.retrofit2.http.FormUrlEncoded;
import com.sankuai.meituan.retrofit2.http.POST;

/**
 * The pay account endpoints of the pay host.
 */
public interface PayAccountRetrofitService {

    @FormUrlEncoded
    @POST("/api/wallet/bankcard/paylimit")
    Call<BankCardPayLimit> getBankCardPayLimit(@Field("bankcard_id") int bankCardId);
}
