/*
 * Holds the cancellation display data Gson maps from an order's orderCancel object: a description,
 * a template name and a list of TipsInfo entries.
 */
package com.meituan.android.qcsc.business.order.model.order;

import com.google.gson.annotations.SerializedName;
import com.meituan.android.qcsc.business.order.model.tips.TipsInfo;
import com.meituan.robust.ChangeQuickRedirect;

import java.util.List;

public class OrderCancelInfo {
    public static ChangeQuickRedirect changeQuickRedirect;
    @SerializedName("optDesc")
    public String optDesc;
    @SerializedName("showTemplate")
    public String showTemplate;
    @SerializedName("showExt")
    public List<TipsInfo> showExt;

}
