package com.meituan.android.pay.retrofit;

import com.meituan.android.pay.model.CFCAModel.IdentifySignatureResult;
import com.meituan.android.pay.model.CFCAModel.RealNameInfo;
import com.meituan.android.pay.model.CFCAModel.ServerSignatureResult;
import com.meituan.android.pay.model.bean.BankInfo;
import com.meituan.android.pay.model.bean.CardBinTip;
import com.meituan.android.pay.model.bean.RetaindisplayBean;
import com.sankuai.meituan.retrofit2.Call;
import com.sankuai.meituan.retrofit2.http.Field;
import com.sankuai.meituan.retrofit2.http.FieldMap;
import com.sankuai.meituan.retrofit2.http.FormUrlEncoded;
import com.sankuai.meituan.retrofit2.http.POST;
import com.sankuai.meituan.retrofit2.http.Url;

import java.util.Map;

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

    /**
     * Submits a pay page's fields (and the extra data the page came with) to its url; the answer
     * is the next step of the pay.
     */
    @FormUrlEncoded
    @POST
    Call<BankInfo> startPayRequest(@Url String url, @FieldMap Map<String, String> params,
            @FieldMap Map<String, String> extraParams);

    /** What the server knows of a card from its first six digits. The field name is a guess. */
    @FormUrlEncoded
    @POST
    Call<CardBinTip> queryCardBin(@Url String url, @Field("card_bin") String cardBin);

    /*
     * The certificate pay's requests. Nothing in the app names their paths or field names: they are
     * written from the method names.
     */

    /** The user's real-name state and identity, for the scene. */
    @FormUrlEncoded
    @POST("/api/mpm/cfca/queryrealnameinfo")
    Call<RealNameInfo> queryRealNameInfo(@Field("scene") String scene);

    /** The organisation's signature over the certificate service's random. */
    @FormUrlEncoded
    @POST("/api/mpm/cfca/getidentityinfosignature")
    Call<IdentifySignatureResult> getidentityinfosignature(@Field("random") String random);

    /** The server's signature of the pay's transaction information, for the user's certificate. */
    @FormUrlEncoded
    @POST("/api/mpm/cfca/gettraninfosignature")
    Call<ServerSignatureResult> gettraninfosignature(@Field("trans_id") String transId, @Field("pay_token") String payToken,
            @Field("cert_content") String certContent);

    /** Tells the server how a certificate download ended. */
    @FormUrlEncoded
    @POST("/api/mpm/cfca/yztcertdownloadresultnotify")
    Call<Object> yztcertdownloadresultnotify(@Field("result_code") String resultCode, @Field("content") String content,
            @Field("result_msg") String resultMsg);

    /** Submits the signed password-free pay to the page's url. */
    @FormUrlEncoded
    @POST
    Call<BankInfo> startHelloPayRequest(@Url String url, @FieldMap Map<String, String> commonParams,
            @FieldMap Map<String, String> signParams, @Field("fingerprint_info") String fingerprintInfo,
            @Field("nb_source") String source, @Field("fingerprint") String fingerprint);

    /** Submits the signed pay to the page's url. */
    @FormUrlEncoded
    @POST
    Call<BankInfo> startMTPayRequest(@Url String url, @FieldMap Map<String, String> commonParams,
            @FieldMap Map<String, String> signParams, @Field("fingerprint_type") int fingerprintType,
            @Field("extra_params") String extraParams, @Field("nb_source") String source,
            @Field("fingerprint") String fingerprint);

    /**
     * The retain page of a pay given up: the other channels' pay ways for the order, with the
     * device's state (how many apps are installed, whether it is rooted). Path and field names
     * written from the method name and the arguments, as nothing names them.
     */
    @FormUrlEncoded
    @POST("/cashier/retaindisplay")
    Call<RetaindisplayBean> retaindisplay(@Field("tradeno") String tradeNo, @Field("pay_token") String payToken,
            @Field("installed_apps") String installedApps, @Field("is_root") String isRoot, @Field("app_id") String appId,
            @Field("downgrade_error_info") String downgradeErrorInfo, @Field("fingerprint") String fingerprint,
            @Field("outer_business_data") String outerBusinessData, @Field("ext_dim_stat") String extDimStat);
}
