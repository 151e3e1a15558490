/*
 * Holds the cashier request fields copied from a CashierParams, plus values derived from its extra
 * data and statistics JSON, and a few router-only fields filled later through setters. The
 * constructor fills everything in one pass when the source passes CashierParams.checkValid, and
 * otherwise leaves every field at its default. Derived fields are computed once at construction.
 * Later setters change only their own field, so setExtraData does not refresh appId or
 * guidePlanInfos, and setExtraStatics does not refresh extDimStat. The class is Serializable, so
 * all of its instance fields travel together when it is serialized.
 */
package com.meituan.android.cashier.newrouter;

import android.support.annotation.Keep;

import com.meituan.android.cashier.bean.CashierParams;
import com.meituan.android.paybase.utils.HashMapBuilder;
import com.meituan.android.paybase.utils.JsonBuilder;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

import java.io.Serializable;
import java.util.HashMap;

@Keep
public class NewCashierParams implements Serializable {
    /**
     * Patch hook consulted by PatchProxy in the constructor and in getExtendTransmissionParams.
     * When it holds a redirect for a method's id, the redirect runs and the method body is
     * skipped.
     */
    public static ChangeQuickRedirect changeQuickRedirect;
    // param
    public String productType;
    public String tradeNo;
    public String cashierUniqueId;
    public String payToken;
    public String extraStatics;
    public String merchantNo;
    public String extraData;
    public String callbackUrl;
    public String downgradeInfo;
    public String cif;
    // extra
    public String appId;
    public String guidePlanInfos;
    public String extDimStat;
    //非cashierParams 的其他参数
    public String cashierRouterTrace;
    public int installedApps;
    public String webCashierUrl;

    public NewCashierParams(CashierParams cashierParamsOrigin) {
        if (PatchProxy.isSupport(new Object[]{cashierParamsOrigin}, this, changeQuickRedirect, 9236156)) {
            PatchProxy.accessDispatch(new Object[]{cashierParamsOrigin}, this, changeQuickRedirect, 9236156);
            return;
        }
        // An invalid source causes an early return rather than an exception, leaving an object
        // whose String fields are all null and whose installedApps is 0.
        if (!CashierParams.checkValid(cashierParamsOrigin)) {
            return;
        }

        this.productType = cashierParamsOrigin.getProductType();
        this.tradeNo = cashierParamsOrigin.getTradeNo();
        this.payToken = cashierParamsOrigin.getPayToken();
        this.merchantNo = cashierParamsOrigin.getMerchantNo();
        this.extraData = cashierParamsOrigin.getExtraData();
        this.extraStatics = cashierParamsOrigin.getExtraStatics();
        this.callbackUrl = cashierParamsOrigin.getCallbackUrl();
        this.cif = cashierParamsOrigin.getCif();
        this.downgradeInfo = cashierParamsOrigin.getDowngradeInfo();

        //from extraData
        JsonBuilder json = JsonBuilder.parse(extraData);
        this.appId = json.getString("app_id");
        this.guidePlanInfos= json.getString("guide_plan_infos");

        //from extraStatics
        this.extDimStat = JsonBuilder.create().put("outer_business_statics", extraStatics).toJsonString();

        //set uuid
        this.cashierUniqueId = cashierParamsOrigin.getUniqueId();
    }

    public String getProductType() {
        return productType;
    }

    public String getTradeNo() {
        return tradeNo;
    }

    public String getCashierUniqueId() {
        return cashierUniqueId;
    }

    public String getPayToken() {
        return payToken;
    }

    public String getMerchantNo() {
        return merchantNo;
    }

    public String getExtraData() {
        return extraData;
    }

    public String getCallbackUrl() {
        return callbackUrl;
    }

    public String getDowngradeInfo() {
        return downgradeInfo;
    }

    public String getCif() {
        return cif;
    }

    public String getAppId() {
        return appId;
    }

    public String getGuidePlanInfos() {
        return guidePlanInfos;
    }

    public String getExtDimStat() {
        return extDimStat;
    }

    public int getInstalledApps() {
        return installedApps;
    }


    public String getCashierRouterTrace() {
        return cashierRouterTrace;
    }

    public String getWebCashierUrl() {
        return webCashierUrl;
    }

    public String getExtraStatics() {
        return extraStatics;
    }

    /**
     * Builds a new single-entry map keyed "cif" on every call. It reads getCif() at call time, so
     * it reflects any later setCif, and nothing is cached between calls.
     */
    public HashMap<String, String> getExtendTransmissionParams() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, 7518886)) {
            return (HashMap<String, String>) PatchProxy.accessDispatch(
                    new Object[0], this, changeQuickRedirect, 7518886);
        }
        return HashMapBuilder.of("cif", getCif()).build();
    }

    //alter
    public void setProductType(String productType) {
        this.productType = productType;
    }

    public void setTradeNo(String tradeNo) {
        this.tradeNo = tradeNo;
    }

    public void setCashierUniqueId(String cashierUniqueId) {
        this.cashierUniqueId = cashierUniqueId;
    }

    public void setPayToken(String payToken) {
        this.payToken = payToken;
    }

    public void setMerchantNo(String merchantNo) {
        this.merchantNo = merchantNo;
    }

    public void setExtraData(String extraData) {
        this.extraData = extraData;
    }

    public void setCallbackUrl(String callbackUrl) {
        this.callbackUrl = callbackUrl;
    }

    public void setDowngradeInfo(String downgradeInfo) {
        this.downgradeInfo = downgradeInfo;
    }

    public void setCif(String cif) {
        this.cif = cif;
    }

    public void setAppId(String appId) {
        this.appId = appId;
    }

    public void setGuidePlanInfos(String guidePlanInfos) {
        this.guidePlanInfos = guidePlanInfos;
    }

    public void setExtDimStat(String extDimStat) {
        this.extDimStat = extDimStat;
    }

    public void setInstalledApps(int installedApps) {
        this.installedApps = installedApps;
    }

    public void setCashierRouterTrace(String cashierRouterTrace) {
        this.cashierRouterTrace = cashierRouterTrace;
    }

    public void setWebCashierUrl(String webCashierUrl) {
        this.webCashierUrl = webCashierUrl;
    }

    public void setExtraStatics(String extraStatics) {
        this.extraStatics = extraStatics;
    }
}
