/*
 * Declares the wallet account requests for Retrofit, each method returning a Call typed to the
 * bean its answer is parsed into. Methods marked FormUrlEncoded send their @Field arguments as a
 * URL-encoded form body under the given names, and the few without it post an empty body. Paths
 * start with a slash, so they resolve from the host root. VerifySMSActivity gets an implementation
 * from PayRequestFactory with a callback and a request code, then calls one method without using
 * the returned Call. The answer is handled in that callback's onSuccess or onError, told apart by
 * the code.
 */
package com.meituan.android.payaccount.retrofit;

import com.meituan.android.pay.model.bean.GenUrlResponse;
import com.meituan.android.pay.model.bean.MtPaymentListPage;
import com.meituan.android.payaccount.balance.bean.BalancePage;
import com.meituan.android.payaccount.balance.bean.BalanceRoute;
import com.meituan.android.payaccount.balance.bean.DepositConfirm;
import com.meituan.android.payaccount.balance.bean.RefreshCardList;
import com.meituan.android.payaccount.balance.bean.WithdrawConfirmResult;
import com.meituan.android.payaccount.bankcardmanager.bankcardlist.BankCardList;
import com.meituan.android.payaccount.bankcardmanager.bean.BankCardDetail;
import com.meituan.android.payaccount.bankcardmanager.bean.BankCardPayLimit;
import com.meituan.android.payaccount.bankcardmanager.bean.UnbindBankCardInfo;
import com.meituan.android.payaccount.deductpay.bean.DeductDetailChangeInfo;
import com.meituan.android.payaccount.deductpay.bean.DeductDetailCloseInfo;
import com.meituan.android.payaccount.deductpay.bean.DeductDetailPage;
import com.meituan.android.payaccount.deductpay.bean.DeductPage;
import com.meituan.android.payaccount.password.bean.UnbindBankCardResponse;
import com.meituan.android.payaccount.password.bean.WalletIsFingerprintPayAllowedResponse;
import com.meituan.android.payaccount.password.bean.WalletNoPswPayIdentifyResponse;
import com.meituan.android.payaccount.paymanager.bean.PayPassResponse;
import com.meituan.android.payaccount.paymanager.bean.SetNoPassPayResponse;
import com.meituan.android.payaccount.paymanager.bean.SupplementAgreementCallbackInfo;
import com.meituan.android.payaccount.paymanager.bean.WalletOperateFingerprintPayResponse;
import com.meituan.android.paybase.password.verifypassword.PasswordPageText;
import com.sankuai.meituan.retrofit2.Call;
import com.sankuai.meituan.retrofit2.http.Field;
import com.sankuai.meituan.retrofit2.http.FormUrlEncoded;
import com.sankuai.meituan.retrofit2.http.POST;

/**
 * The pay account endpoints of the pay host.
 */
public interface PayAccountRetrofitService {

    /**
     * bankcard_id goes as an int here and in getBankCardDetail, as a long for the balance card
     * lists and as a String for unbinding, all under the same form name; the form value is the
     * number's decimal text.
     */
    @FormUrlEncoded
    @POST("/api/wallet/bankcard/paylimit")
    Call<BankCardPayLimit> getBankCardPayLimit(@Field("bankcard_id") int bankCardId);

    /**
     * With no fields there is no FormUrlEncoded, so this posts an empty body and gets the whole
     * deduct page back.
     */
    @POST("/api/wallet/deductpay/page")
    Call<DeductPage> getDeductPayPage();

    /**
     * This and the three deduct calls after it all send the same pair, type and deduct_code, so a
     * caller must keep the two values together.
     */
    @FormUrlEncoded
    @POST("/api/wallet/deductpay/detail")
    Call<DeductDetailPage> getDeductPayDetailPage(@Field("type") String type, @Field("deduct_code") String deductCode);

    /**
     * The answer is MtPaymentListPage, the pay module's payment list type, not a deduct bean.
     */
    @FormUrlEncoded
    @POST("/api/wallet/deductpay/bankcardlist")
    Call<MtPaymentListPage> getDeductPayBankCardList(@Field("type") String type, @Field("deduct_code") String deductCode);

    @FormUrlEncoded
    @POST("/api/wallet/deductpay/close")
    Call<DeductDetailCloseInfo> closeDeductPay(@Field("type") String type, @Field("deduct_code") String deductCode);

    /**
     * Adds pay_type and bankcard to the type and deduct_code pair; the card is a String here.
     */
    @FormUrlEncoded
    @POST("/api/wallet/deductpay/change")
    Call<DeductDetailChangeInfo> changeDeductPay(@Field("type") String type, @Field("deduct_code") String deductCode,
            @Field("pay_type") String payType, @Field("bankcard") String bankCard);

    // The balance screens' requests: paths and form names are guessed from the method names.

    @POST("/api/wallet/balance/page")
    Call<BalancePage> balancePage();

    /**
     * The deposit and withdraw routes both post no body and parse into the same BalanceRoute type,
     * so only the path tells them apart.
     */
    @POST("/api/wallet/balance/deposit/route")
    Call<BalanceRoute> depositRoute();

    @POST("/api/wallet/balance/withdraw/route")
    Call<BalanceRoute> withdrawRoute();

    /**
     * amount is sent as text, so the server gets exactly the caller's formatting, such as decimals
     * and separators.
     */
    @FormUrlEncoded
    @POST("/api/wallet/balance/deposit/confirm")
    Call<DepositConfirm> confirmDeposit(@Field("bankcard") String bankCard, @Field("amount") String amount);

    /**
     * Both card-list refreshes send a long bankcard_id and share RefreshCardList; they differ only
     * in the deposit or withdraw path.
     */
    @FormUrlEncoded
    @POST("/api/wallet/balance/deposit/cardlist")
    Call<RefreshCardList> refreshDepositCardList(@Field("bankcard_id") long bankCardId);

    @FormUrlEncoded
    @POST("/api/wallet/balance/withdraw/cardlist")
    Call<RefreshCardList> refreshWithdrawCardList(@Field("bankcard_id") long bankCardId);

    /**
     * Sends five fields, with the pay password in the form body; the answer type is shared with
     * verifySmsWithdraw.
     */
    @FormUrlEncoded
    @POST("/api/wallet/balance/withdraw/confirm")
    Call<WithdrawConfirmResult> confirmWithdraw(@Field("trade_no") String tradeNo, @Field("bank_code") String bankCode,
            @Field("card_no") String cardNo, @Field("pay_password") String payPassword, @Field("token") String token);

    /**
     * Carries only the token and the typed SMS code, with none of confirmWithdraw's card or
     * password fields.
     */
    @FormUrlEncoded
    @POST("/api/wallet/balance/withdraw/verifysms")
    Call<WithdrawConfirmResult> verifySmsWithdraw(@Field("token") String token, @Field("sms_code") String smsCode);

    /**
     * Call<Object> gives the answer no bean, so a caller learns only whether the request
     * succeeded.
     */
    @FormUrlEncoded
    @POST("/api/wallet/balance/withdraw/resendsms")
    Call<Object> resendSmsWithdraw(@Field("token") String token);

    // The bank card, pay password and no-password pay requests: paths and form names are guessed
    // from the method names.

    @POST("/api/wallet/bankcard/list")
    Call<BankCardList> getBankcardList();

    @FormUrlEncoded
    @POST("/api/wallet/bankcard/detail")
    Call<BankCardDetail> getBankCardDetail(@Field("bankcard_id") int bankCardId);

    /**
     * preUnbindBankCard and unbindBankCard send bankcard_id as a String; unbind also sends
     * pay_password and entry.
     */
    @FormUrlEncoded
    @POST("/api/wallet/bankcard/preunbind")
    Call<UnbindBankCardInfo> preUnbindBankCard(@Field("bankcard_id") String bankCardId);

    @FormUrlEncoded
    @POST("/api/wallet/bankcard/unbind")
    Call<UnbindBankCardResponse> unbindBankCard(@Field("bankcard_id") String bankCardId, @Field("pay_password") String payPassword,
            @Field("entry") String entry);

    /**
     * All five fields are Strings; the GenUrlResponse answer carries the page URL, which
     * VerifySMSActivity reads through getUrl on the same type.
     */
    @FormUrlEncoded
    @POST("/api/wallet/bankcard/bindurl")
    Call<GenUrlResponse> getBindCardUrl(@Field("entry") String entry, @Field("bank_type") String bankType,
            @Field("card_type") String cardType, @Field("campaign_id") String campaignId, @Field("ext_param") String extParam);

    /**
     * has_touchid and fingerprint_state are Strings rather than a boolean or number, so the caller
     * picks their text form.
     */
    @FormUrlEncoded
    @POST("/api/wallet/paysetting/info")
    Call<PayPassResponse> getMTPaySettingInfo(@Field("device_info") String deviceInfo, @Field("has_touchid") String hasTouchId,
            @Field("fingerprint_info") String fingerprintInfo, @Field("fingerprint_state") String fingerprintState,
            @Field("token") String token);

    /**
     * Answers with the same PasswordPageText type as getPreSetNoPassPayPageTip, and both post no
     * body.
     */
    @POST("/api/wallet/password/premodify")
    Call<PasswordPageText> getPreModifyPasswordPageTip();

    /**
     * Sends the current pay password and answers with a GenUrlResponse, like verifySetPasswordSms.
     */
    @FormUrlEncoded
    @POST("/api/wallet/password/modify/verify")
    Call<GenUrlResponse> verifyModifyPassword(@Field("pay_password") String payPassword);

    /**
     * VerifySMSActivity calls this for the first send and for every resend under REQUEST_SEND; it
     * ignores the Object answer and shows only errors.
     */
    @POST("/api/wallet/password/setsms/send")
    Call<Object> sendSetPasswordSms();

    /**
     * VerifySMSActivity sends the typed code here under REQUEST_VERIFY, then opens the answer's
     * URL if there is one.
     */
    @FormUrlEncoded
    @POST("/api/wallet/password/setsms/verify")
    Call<GenUrlResponse> verifySetPasswordSms(@Field("sms_code") String smsCode);

    @FormUrlEncoded
    @POST("/api/wallet/fingerprintpay/status")
    Call<WalletIsFingerprintPayAllowedResponse> getFingerprintPayStatus(@Field("operation") String operation, @Field("token") String token);

    /**
     * finger_type is the only int field among the fingerprint calls; open and close share
     * WalletOperateFingerprintPayResponse, read through isSuccess and getMessage.
     */
    @FormUrlEncoded
    @POST("/api/wallet/fingerprintpay/open")
    Call<WalletOperateFingerprintPayResponse> openFingerprintPay(@Field("pay_password") String payPassword,
            @Field("finger_type") int fingerType, @Field("fingerprint_info") String fingerprintInfo, @Field("token") String token);

    @FormUrlEncoded
    @POST("/api/wallet/fingerprintpay/close")
    Call<WalletOperateFingerprintPayResponse> closeFingerprintPay(@Field("token") String token);

    @FormUrlEncoded
    @POST("/api/wallet/paysetting/agreement/sign")
    Call<SupplementAgreementCallbackInfo> signSupplementAgreement(@Field("agreement_url") String agreementUrl);

    @POST("/api/wallet/nopasspay/pretip")
    Call<PasswordPageText> getPreSetNoPassPayPageTip();

    @FormUrlEncoded
    @POST("/api/wallet/nopasspay/identify")
    Call<WalletNoPswPayIdentifyResponse> identifyNoPassPay(@Field("pay_password") String payPassword);

    /**
     * All six fields are Strings; quota and old_quota are both sent, so the request carries the
     * previous limit next to the new one.
     */
    @FormUrlEncoded
    @POST("/api/wallet/nopasspay/set")
    Call<SetNoPassPayResponse> setNoPassPay(@Field("operate_type") String operateType, @Field("quota") String quota,
            @Field("old_quota") String oldQuota, @Field("device_info") String deviceInfo,
            @Field("flash_pay_status") String flashPayStatus, @Field("click_source") String clickSource);

    /**
     * Like the other Call<Object> requests, the answer is not parsed into a bean.
     */
    @FormUrlEncoded
    @POST("/api/wallet/nopasspay/feedback")
    Call<Object> sendUserFeedback(@Field("feedback_id") String feedbackId, @Field("type") String type);
}
