/*
 * Groups one order-detail response into three parts: partner, base order and driver. Gson maps
 * each part from its own JSON key, and a part missing from the JSON stays null.
 */
package com.meituan.android.qcsc.business.order.model.order;

import com.google.gson.annotations.SerializedName;
import com.meituan.android.qcsc.business.model.order.OrderPartner;
import com.meituan.android.qcsc.business.transaction.model.OrderDriverInfo;
import com.meituan.robust.ChangeQuickRedirect;

public class OrderDetailV2 {

    public static ChangeQuickRedirect changeQuickRedirect;

    @SerializedName("orderPartner")
    public OrderPartner orderPartner;

    @SerializedName("orderBase")
    public OrderBaseInfo orderBase;

    @SerializedName("orderDriver")
    public OrderDriverInfo orderDriver;

}
