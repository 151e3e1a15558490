package com.meituan.android.payaccount.retrofit;

import com.meituan.android.pay.model.bean.MtPaymentListPage;
import com.meituan.android.payaccount.bankcardmanager.bean.BankCardPayLimit;
import com.meituan.android.payaccount.deductpay.bean.DeductDetailChangeInfo;
import com.meituan.android.payaccount.deductpay.bean.DeductDetailCloseInfo;
import com.meituan.android.payaccount.deductpay.bean.DeductDetailPage;
import com.meituan.android.payaccount.deductpay.bean.DeductPage;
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

    @POST("/api/wallet/deductpay/page")
    Call<DeductPage> getDeductPayPage();

    @FormUrlEncoded
    @POST("/api/wallet/deductpay/detail")
    Call<DeductDetailPage> getDeductPayDetailPage(@Field("type") String type, @Field("deduct_code") String deductCode);

    @FormUrlEncoded
    @POST("/api/wallet/deductpay/bankcardlist")
    Call<MtPaymentListPage> getDeductPayBankCardList(@Field("type") String type, @Field("deduct_code") String deductCode);

    @FormUrlEncoded
    @POST("/api/wallet/deductpay/close")
    Call<DeductDetailCloseInfo> closeDeductPay(@Field("type") String type, @Field("deduct_code") String deductCode);

    @FormUrlEncoded
    @POST("/api/wallet/deductpay/change")
    Call<DeductDetailChangeInfo> changeDeductPay(@Field("type") String type, @Field("deduct_code") String deductCode,
            @Field("pay_type") String payType, @Field("bankcard") String bankCard);
}
