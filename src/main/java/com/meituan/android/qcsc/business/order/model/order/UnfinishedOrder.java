/*
 * Plain Gson model for an order left unfinished, holding a popup, two tip strings, unpaid finance
 * data and the user's bill, each bound to the JSON key in its annotation; it has no behaviour and
 * no Parcel support.
 */
package com.meituan.android.qcsc.business.order.model.order;

import com.google.gson.annotations.SerializedName;
import com.meituan.android.qcsc.business.order.model.bill.UserBillInfo;
import com.meituan.android.qcsc.network.error.PopUp;
import com.meituan.robust.ChangeQuickRedirect;

public class UnfinishedOrder {
    public static ChangeQuickRedirect changeQuickRedirect;
    @SerializedName("popUp")
    public PopUp popUp;
    @SerializedName("orderTips")
    public String orderTips;
    @SerializedName("buttonTips")
    public String buttonTips;
    @SerializedName("financeUnPaidOrderInfoDTO")
    public FinanceUnPaidOrderInfoDTO financeUnPaidOrder;
    @SerializedName("userBill")
    public UserBillInfo billInfo;
}
