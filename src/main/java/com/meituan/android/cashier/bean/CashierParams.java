package com.meituan.android.cashier.bean;

import android.net.Uri;
import android.text.TextUtils;

import com.meituan.android.cashier.common.CashierExtraKeys;
import com.meituan.android.cashier.common.PreDisplayData;
import com.meituan.android.cashier.newrouter.config.RouterSwitches;
import com.meituan.android.cashier.newrouter.predisplay.data.PreDisplayInfo;
import com.meituan.android.pay.base.config.ConfigManager2;

import org.json.JSONObject;

import java.io.Serializable;
import java.util.HashMap;
import java.util.UUID;

/**
 * The parameters of one cashier launch, read from the launch URI (trade_number, pay_token,
 * cashier_type, merchant_no, extra_data, extra_statics, callback_url, cif, uniqueId), plus what the
 * cashier learns on the way: the router's answer and the downgrade info of a cashier that gave up.
 */
public class CashierParams implements Serializable {
    private static final long serialVersionUID = 1L;

    private transient Uri uri;
    private String tradeNo;
    private String payToken;
    private String productType;
    private String businessInputCashierType;
    private String merchantNo;
    private String extraData;
    private String extraStatics;
    private String callbackUrl;
    private String cif;
    private String downgradeInfo;
    private String uniqueId;
    private String cashierUniqueId;
    private String cashierRouterTrace;
    private String webCashierUrl;
    private long startTime;
    private CashierRouterInfo cashierRouterInfo;
    private PreDisplayInfo preDisplayInfo;
    private HashMap<String, String> extendTransmissionParams = new HashMap<>();

    public CashierParams() {
        this.startTime = System.currentTimeMillis();
        this.cashierUniqueId = UUID.randomUUID().toString();
    }

    /**
     * Reads the parameters of a launch URI; a null URI gives empty parameters (which checkValid
     * refuses).
     */
    public static CashierParams fromUri(Uri uri) {
        CashierParams params = new CashierParams();
        params.setUri(uri);
        if (uri == null || uri.isOpaque()) {
            return params;
        }
        params.tradeNo = uri.getQueryParameter(CashierExtraKeys.TRADE_NUMBER_KEY);
        params.payToken = uri.getQueryParameter(CashierExtraKeys.PAY_TOKEN_KEY);
        params.businessInputCashierType = uri.getQueryParameter(CashierExtraKeys.CASHIER_TYPE_KEY);
        params.productType = params.businessInputCashierType;
        params.merchantNo = uri.getQueryParameter(CashierExtraKeys.MERCHANT_NO_KEY);
        params.extraData = uri.getQueryParameter(CashierExtraKeys.EXTRA_DATA_KEY);
        params.extraStatics = uri.getQueryParameter(CashierExtraKeys.EXTRA_STATICS_KEY);
        params.callbackUrl = uri.getQueryParameter(CashierExtraKeys.CALLBACK_URL_KEY);
        params.cif = uri.getQueryParameter(CashierExtraKeys.CIF_KEY);
        params.uniqueId = uri.getQueryParameter("uniqueId");
        if (!TextUtils.isEmpty(params.cif)) {
            params.extendTransmissionParams.put(CashierExtraKeys.CIF_KEY, params.cif);
        }
        return params;
    }

    /**
     * A cashier can only start with a trade number and a pay token.
     */
    public static boolean checkValid(CashierParams params) {
        return params != null && !TextUtils.isEmpty(params.getTradeNo()) && !TextUtils.isEmpty(params.getPayToken());
    }

    public Uri getUri() {
        return uri;
    }

    public void setUri(Uri uri) {
        this.uri = uri;
    }

    public String getTradeNo() {
        return tradeNo;
    }

    public String getPayToken() {
        return payToken;
    }

    public String getProductType() {
        return productType;
    }

    public void setProductType(String productType) {
        this.productType = productType;
    }

    public String getBusinessInputCashierType() {
        return businessInputCashierType;
    }

    public String getMerchantNo() {
        return merchantNo;
    }

    public void setMerchantNo(String merchantNo) {
        this.merchantNo = merchantNo;
    }

    public String getExtraData() {
        return extraData;
    }

    public String getExtraStatics() {
        return extraStatics;
    }

    public String getCallbackUrl() {
        return callbackUrl;
    }

    public String getCif() {
        return cif;
    }

    public String getDowngradeInfo() {
        return downgradeInfo;
    }

    public void setDowngradeInfo(String downgradeInfo) {
        this.downgradeInfo = downgradeInfo;
    }

    /** The id that the launcher gave (the "uniqueId" parameter), the key of the published result. */
    public String getUniqueId() {
        return uniqueId;
    }

    /** The id of this cashier session, made when the parameters are. */
    public String getCashierUniqueId() {
        return cashierUniqueId;
    }

    public String getCashierRouterTrace() {
        return cashierRouterTrace;
    }

    public void setCashierRouterTrace(String cashierRouterTrace) {
        this.cashierRouterTrace = cashierRouterTrace;
    }

    public String getWebCashierUrl() {
        return webCashierUrl;
    }

    public void setWebCashierUrl(String webCashierUrl) {
        this.webCashierUrl = webCashierUrl;
    }

    public long getStartTime() {
        return startTime;
    }

    public CashierRouterInfo getCashierRouterInfo() {
        return cashierRouterInfo;
    }

    public void setCashierRouterInfo(CashierRouterInfo cashierRouterInfo) {
        this.cashierRouterInfo = cashierRouterInfo;
    }

    public HashMap<String, String> getExtendTransmissionParams() {
        return extendTransmissionParams;
    }

    /** The merchant number of the router's (predispatcher) answer, empty before it. */
    public String getPreDispatcherMerchantNo() {
        return cashierRouterInfo == null ? "" : cashierRouterInfo.getMerchantNo();
    }

    public PreDisplayInfo getPreDisplayInfo() {
        return preDisplayInfo;
    }

    public void setPreDisplayInfo(PreDisplayInfo preDisplayInfo) {
        this.preDisplayInfo = preDisplayInfo;
    }

    /** Reads the pre-display answer (null before it, which the reader answers with defaults). */
    public PreDisplayData preDisplayInfoParser() {
        return new PreDisplayData(preDisplayInfo);
    }

    /** The cashier type that the cif (a JSON object) names under "cashier_type", or empty. */
    public String getProductTypeFromCif() {
        try {
            JSONObject json = new JSONObject(cif);
            return json.optString(CashierExtraKeys.CASHIER_TYPE_KEY);
        } catch (Exception e) {
            return "";
        }
    }

    /** Whether the router is asked for the pre-display answer first (the router switches). */
    public boolean isRequestPreDisplay() {
        RouterSwitches switches = ConfigManager2.getService(RouterSwitches.class);
        return switches != null && switches.isRequestPreDisplay();
    }

    /** Whether the router request asks the rules engine (the router switches). */
    public boolean isRequestRulesEngine() {
        RouterSwitches switches = ConfigManager2.getService(RouterSwitches.class);
        return switches != null && switches.isRequestRulesEngine();
    }
}
