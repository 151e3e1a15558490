/*
 * Carries one payment order as Gson parses it from JSON. It holds where to go next (callback_url,
 * url and pay_type), the nested OrderDetail to display, and the pay token and trade number that
 * identify the payment. Several fields serve a WeChat no-password pay path: a guide object, a
 * failure object of type CallerVerifier, and a flag for paying with that guide.
 */
package com.meituan.android.barcodecashier.push.entity;

import com.google.gson.annotations.SerializedName;
import com.meituan.android.paybase.utils.JsonBean;
import com.meituan.android.paycommon.lib.wxpay.bean.WechatPayWithoutPswGuide;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

import java.io.Serializable;

@JsonBean
public class OrderInfo implements Serializable {
    /**
     * Robust hotfix hook: a loaded patch replaces the constructor body through PatchProxy; while
     * this is null, the class runs as written.
     */
    public static ChangeQuickRedirect changeQuickRedirect;
    /**
     * @serial
     */
    private static final long serialVersionUID = -812174567925209213L;
    @SerializedName("callback_url")
    private String callbackUrl;

    /**
     * 支付方式
     */
    @SerializedName("pay_type")
    private String payType;

    /**
     * url
     */
    @SerializedName("url")
    private String url;
    /**
     * 订单详情
     */
    @SerializedName("order_detail")
    private OrderDetail orderDetail;
    @SerializedName("wxnp_guide")
    private WechatPayWithoutPswGuide wechatPayWithoutPswGuide;
    /**
     * These four fields are public as well as having accessors, so other code may read or write
     * them directly without going through the setters.
     */
    @SerializedName("pay_token")
    public String payToken;
    @SerializedName("tradeno")
    public String tradeNo;
    @SerializedName("wxnppay_fail")
    public CallerVerifier wxnpPayFail;
    /**
     * This is a primitive, so when wxpay_with_guide is missing from the JSON it reads as false
     * rather than null.
     */
    @SerializedName("wxpay_with_guide")
    public boolean wxpayWithGuide;

    /**
     * The no-arg constructor lets Gson create the object before filling fields; every object field
     * starts out null.
     */
    public OrderInfo() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, "6ef6efbad8a9c84f4084aa6d5f8ad9d2", 4611686018427387904L, new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, "6ef6efbad8a9c84f4084aa6d5f8ad9d2", new Class[0], Void.TYPE);
        }
    }

    public CallerVerifier getWxnpPayFail() {
        return this.wxnpPayFail;
    }

    public void setWxnpPayFail(CallerVerifier wxnpPayFail) {
        this.wxnpPayFail = wxnpPayFail;
    }

    public boolean isWxpayWithGuide() {
        return this.wxpayWithGuide;
    }

    public void setWxpayWithGuide(boolean wxpayWithGuide) {
        this.wxpayWithGuide = wxpayWithGuide;
    }

    public String getCallbackUrl() {
        return this.callbackUrl;
    }

    public void setCallbackUrl(String callbackUrl) {
        this.callbackUrl = callbackUrl;
    }

    public String getPayType() {
        return this.payType;
    }

    public void setPayType(String payType) {
        this.payType = payType;
    }

    public String getUrl() {
        return this.url;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    public OrderDetail getOrderDetail() {
        return this.orderDetail;
    }

    public void setOrderDetail(OrderDetail orderDetail) {
        this.orderDetail = orderDetail;
    }

    public WechatPayWithoutPswGuide getWechatPayWithoutPswGuide() {
        return this.wechatPayWithoutPswGuide;
    }

    public void setWechatPayWithoutPswGuide(WechatPayWithoutPswGuide wechatPayWithoutPswGuide) {
        this.wechatPayWithoutPswGuide = wechatPayWithoutPswGuide;
    }

    public String getPayToken() {
        return this.payToken;
    }

    public void setPayToken(String payToken) {
        this.payToken = payToken;
    }

    public String getTradeNo() {
        return this.tradeNo;
    }

    public void setTradeNo(String tradeNo) {
        this.tradeNo = tradeNo;
    }
}
