/*
 * Pairs the start and end places of an order attempt with the ResponseError returned on failure;
 * Gson reads that error from the key response, not error, and the class carries no behavior.
 */
package com.meituan.android.qcsc.business.bizmodule.home.preview.plane.model;

import android.support.annotation.Keep;

import com.google.gson.annotations.SerializedName;
import com.meituan.android.qcsc.network.converter.ResponseError;
import com.meituan.robust.ChangeQuickRedirect;

/**
 * 机场预览页下单失败参数
 */
@Keep
public class SubmitOrderErrorModel {
    public static ChangeQuickRedirect changeQuickRedirect;

    //起点信息
    @SerializedName("departureLocation")
    public PlanePreviewLocation departureLocation;

    //终点信息
    @SerializedName("destinationLocation")
    public PlanePreviewLocation destinationLocation;

    //下单失败时的异常返回
    @SerializedName("response")
    public ResponseError error;
}
