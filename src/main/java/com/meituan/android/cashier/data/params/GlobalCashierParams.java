/*
 * Carries the trade identifiers and business extras of one cashier session and turns them into two
 * differently keyed parameter maps. newInstance copies fields from a CashierParams and derives a
 * JSON statistics field. toClientParams lists eight fields by hand under their wire names.
 * toServerParams starts from the serialized object, drops the session id and extra_data, then
 * re-adds the extra data as outer_business_data along with ext_dim_stat. A field added here has to
 * be placed in each map on purpose.
 */
package com.meituan.android.cashier.data.params;

import android.support.annotation.Keep;

import com.google.gson.annotations.SerializedName;
import com.meituan.android.cashier.bean.CashierParams;
import com.meituan.android.pay.base.utils.function.MapBuilder;
import com.meituan.android.pay.base.utils.serialize.SerializeUtils;
import com.meituan.android.pay.common.data.params.ParamsProvider;
import com.meituan.android.paybase.utils.JsonBuilder;
import com.meituan.android.paybase.utils.CashierSessionIdUtil;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

import java.io.Serializable;
import java.util.Map;

@Keep

public class GlobalCashierParams implements Serializable, ParamsProvider {

    public static ChangeQuickRedirect changeQuickRedirect;

    /**
     * toClientParams writes these wire names as literal strings, so a rename here must be repeated
     * there.
     */
    @SerializedName("tradeno")

    public String tradeNo;

    @SerializedName("pay_token")

    public String payToken;

    @SerializedName("merchant_no")

    public String merchantNo;

    @SerializedName("cashier_session_id")

    public String sessionId;

    @SerializedName("cif")

    public String cif;

    @SerializedName("extra_data")

    public String extraData;

    @SerializedName("ext_param")

    public String extParam;

    @SerializedName("extra_statics")

    public String extraStatics;

    /**
     * Exported only by toServerParams; the client map leaves it out.
     */
    @SerializedName("ext_dim_stat")

    public String extDimStat;

    

    /**
     * A null cashierParams gives an instance with every field null, session id included, because
     * the session lookup sits inside the null check. Otherwise each field is copied from the
     * matching getter, except the session id and ext_param, and ext_dim_stat is built from the
     * extra statics.
     */
    public static GlobalCashierParams newInstance(CashierParams cashierParams) {

        Object[] objArr = {cashierParams};

        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;

        if (PatchProxy.isSupport(objArr, null, changeQuickRedirect2, 10026930)) {

            return (GlobalCashierParams) PatchProxy.accessDispatch(objArr, null, changeQuickRedirect2, 10026930);

        }

        GlobalCashierParams globalCashierParams = new GlobalCashierParams();

        if (cashierParams != null) {

            globalCashierParams.setTradeNo(cashierParams.getTradeNo());

            globalCashierParams.setPayToken(cashierParams.getPayToken());

            globalCashierParams.setMerchantNo(cashierParams.getMerchantNo());

            // The session id comes from CashierSessionIdUtil, not from the passed params, so two
            // instances built in the same session share it.
            globalCashierParams.setSessionId(CashierSessionIdUtil.getLatestSessionId());

            globalCashierParams.setCif(cashierParams.getCif());

            globalCashierParams.setExtraData(cashierParams.getExtraData());

            // the downgrade info is sent as ext_param

            globalCashierParams.setExtParam(cashierParams.getDowngradeInfo());

            // The same extra statics value is used twice: wrapped here as a JSON object under
            // outer_business_statics, and kept raw in extraStatics on the next line.
            globalCashierParams.setExtDimStat(JsonBuilder.create().add("outer_business_statics", cashierParams.getExtraStatics()).toJson());

            globalCashierParams.setExtraStatics(cashierParams.getExtraStatics());

        }

        return globalCashierParams;

    }

    

    @Override
    public Map<String, Object> toClientParams() {

        Object[] objArr = new Object[0];

        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;

        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect2, 5981723)) {

            return (Map) PatchProxy.accessDispatch(objArr, this, changeQuickRedirect2, 5981723);

        }

        // Eight entries keyed by wire name; extDimStat is the only field not exported to the
        // client.
        return MapBuilder.builder().putString("tradeno", this.tradeNo).putString("pay_token", this.payToken).putString("merchant_no", this.merchantNo).putString("cif", this.cif).putString("cashier_session_id", this.sessionId).putString("extra_data", this.extraData).putString("ext_param", this.extParam).putString("extra_statics", this.extraStatics).getMap();

    }

    

    @Override
    public Map<String, Object> toServerParams() {

        Object[] objArr = new Object[0];

        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;

        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect2, 14388441)) {

            return (Map) PatchProxy.accessDispatch(objArr, this, changeQuickRedirect2, 14388441);

        }

        // The removes run before the puts on the serialized map. Example: with extraData "x", the
        // result has no extra_data or cashier_session_id key but has outer_business_data "x" and
        // ext_dim_stat.
        return MapBuilder.of(SerializeUtils.toObjectMap(this)).remove("cashier_session_id").remove("extra_data").put("outer_business_data", this.extraData).put("ext_dim_stat", this.extDimStat).getMap();

    }

    

    public String getCif() {

        return this.cif;

    }

    

    public String getExtDimStat() {

        return this.extDimStat;

    }

    

    public String getExtParam() {

        return this.extParam;

    }

    

    public String getExtraData() {

        return this.extraData;

    }

    

    public String getExtraStatics() {

        return this.extraStatics;

    }

    

    public String getMerchantNo() {

        return this.merchantNo;

    }

    

    public String getPayToken() {

        return this.payToken;

    }

    

    public String getSessionId() {

        return this.sessionId;

    }

    

    public String getTradeNo() {

        return this.tradeNo;

    }

    

    public void setCif(String str) {

        this.cif = str;

    }

    

    public void setExtDimStat(String str) {

        this.extDimStat = str;

    }

    

    public void setExtParam(String str) {

        this.extParam = str;

    }

    

    public void setExtraData(String str) {

        this.extraData = str;

    }

    

    public void setExtraStatics(String str) {

        this.extraStatics = str;

    }

    

    public void setMerchantNo(String str) {

        this.merchantNo = str;

    }

    

    public void setPayToken(String str) {

        this.payToken = str;

    }

    

    public void setSessionId(String str) {

        this.sessionId = str;

    }

    

    public void setTradeNo(String str) {

        this.tradeNo = str;

    }

}
