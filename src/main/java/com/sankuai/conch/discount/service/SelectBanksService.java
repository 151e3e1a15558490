package com.sankuai.conch.discount.service;

import com.sankuai.conch.discount.bean.BanksListInfo;
import com.sankuai.conch.discount.bean.UpdateSelectedBankResult;
import com.sankuai.meituan.retrofit2.Call;
import com.sankuai.meituan.retrofit2.http.Field;
import com.sankuai.meituan.retrofit2.http.FormUrlEncoded;
import com.sankuai.meituan.retrofit2.http.POST;

/**
 * The bank selection requests (paths and form names guessed from the method names).
 */
public interface SelectBanksService {

    @POST("conch/discount/banks")
    Call<BanksListInfo> getBanks();

    @POST("conch/discount/updatebanks")
    @FormUrlEncoded
    Call<UpdateSelectedBankResult> updateBanks(@Field("bank_ids") String bankIds);
}
