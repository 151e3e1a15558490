/*
 * Holds the server's reply to an order submission as Gson maps it. The reply includes a result
 * code and message, the new orderId, pre-payment codes and fee, city and reservation type,
 * template data, partner car types, the follow-up jumpTag and a price marker.
 */
package com.meituan.android.qcsc.business.order.model.order;

import com.google.gson.annotations.SerializedName;
import com.meituan.android.qcsc.network.dynamiclayout.QcscTemplateDate;
import com.meituan.android.qcsc.network.error.PartnerCarType;
import com.meituan.robust.ChangeQuickRedirect;

import java.util.List;

public class SubmitOrderResult {

    public static ChangeQuickRedirect changeQuickRedirect;

    @SerializedName("code")
    public int code;

    @SerializedName("msg")
    public String msg;

    //下单成功 返回orderId
    @SerializedName("orderId")
    public String orderId;

    //预支报价下单时，根据orderId发起的支付报错关闭码
    @SerializedName("prePayCode")
    public int prePayCode;
    //预支报价下单时，根据orderId发起的支付成功标记
    @SerializedName("prePayApiCode")
    public int prePayApiCode;

    @SerializedName("prePayFee")
    public int prePayFee;

    @SerializedName("cityId")
    public int cityId;

    @SerializedName("reserveType")
    public int reserveType;

    @SerializedName("templateData")
    public QcscTemplateDate templateData;


    @SerializedName("partnerCarTypes")
    public List<PartnerCarType> partnerCarTypes;

    //下单后的去向：1 H5预支付，3 预支付免密
    @SerializedName("jumpTag")
    public int jumpTag;

    //下单成功时的价格标识
    @SerializedName("newPriceUUID")
    public int newPriceUUID;

    /**
     * STATE_ONE and STATE_THREE have the same values, 1 and 3, as the jumpTag codes listed in that
     * field's comment. Nothing in this class compares jumpTag with them.
     */
    public static final int STATE_ONE = 1;
    public static final int STATE_THREE = 3;
    public static final int STATE_FOUR = 4;
}
