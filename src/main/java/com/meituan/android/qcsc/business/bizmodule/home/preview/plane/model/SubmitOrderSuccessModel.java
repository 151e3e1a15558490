/*
 * Carries the order result under the Gson key data together with the start and end places it was
 * placed for; the class holds only these three fields and no behavior.
 */
package com.meituan.android.qcsc.business.bizmodule.home.preview.plane.model;

import android.support.annotation.Keep;

import com.google.gson.annotations.SerializedName;
import com.meituan.android.qcsc.business.order.model.order.SubmitOrderResult;
import com.meituan.robust.ChangeQuickRedirect;

/**
 * 机场预览页下单成功参数
 */
@Keep
public class SubmitOrderSuccessModel {
    public static ChangeQuickRedirect changeQuickRedirect;

    //订单返回数据
    @SerializedName("data")
    public SubmitOrderResult data;

    //起点信息
    @SerializedName("departureLocation")
    public PlanePreviewLocation departureLocation;

    //终点信息
    @SerializedName("destinationLocation")
    public PlanePreviewLocation destinationLocation;
}
