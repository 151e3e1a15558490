package com.meituan.android.payaccount.retrofit;

import com.meituan.android.pay.model.bean.MtPaymentListPage;
import com.meituan.android.payaccount.balance.bean.BalancePage;
import com.meituan.android.payaccount.balance.bean.BalanceRoute;
import com.meituan.android.payaccount.balance.bean.DepositConfirm;
import com.meituan.android.payaccount.balance.bean.RefreshCardList;
import com.meituan.android.payaccount.balance.bean.WithdrawConfirmResult;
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

    // The balance screens' requests: paths and form names are guessed from the method names.

    @POST("/api/wallet/balance/page")
    Call<BalancePage> balancePage();

    @POST("/api/wallet/balance/deposit/route")
    Call<BalanceRoute> depositRoute();

    @POST("/api/wallet/balance/withdraw/route")
    Call<BalanceRoute> withdrawRoute();

    @FormUrlEncoded
    @POST("/api/wallet/balance/deposit/confirm")
    Call<DepositConfirm> confirmDeposit(@Field("bankcard") String bankCard, @Field("amount") String amount);

    @FormUrlEncoded
    @POST("/api/wallet/balance/deposit/cardlist")
    Call<RefreshCardList> refreshDepositCardList(@Field("bankcard_id") long bankCardId);

    @FormUrlEncoded
    @POST("/api/wallet/balance/withdraw/cardlist")
    Call<RefreshCardList> refreshWithdrawCardList(@Field("bankcard_id") long bankCardId);

    @FormUrlEncoded
    @POST("/api/wallet/balance/withdraw/confirm")
    Call<WithdrawConfirmResult> confirmWithdraw(@Field("trade_no") String tradeNo, @Field("bank_code") String bankCode,
            @Field("card_no") String cardNo, @Field("pay_password") String payPassword, @Field("token") String token);

    @FormUrlEncoded
    @POST("/api/wallet/balance/withdraw/verifysms")
    Call<WithdrawConfirmResult> verifySmsWithdraw(@Field("token") String token, @Field("sms_code") String smsCode);

    @FormUrlEncoded
    @POST("/api/wallet/balance/withdraw/resendsms")
    Call<Object> resendSmsWithdraw(@Field("token") String token);
}
