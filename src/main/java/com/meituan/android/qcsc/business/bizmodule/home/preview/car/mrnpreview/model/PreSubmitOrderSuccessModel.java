/*
 * Gson model for a successful pre-submit order response: the "data" object maps to
 * SubmitOrderResult, next to the departure location and a callServer object. @Keep protects the
 * class from removal by code shrinking.
 */
package com.meituan.android.qcsc.business.bizmodule.home.preview.car.mrnpreview.model;

import android.support.annotation.Keep;

import com.google.gson.annotations.SerializedName;
import com.meituan.android.qcsc.business.bizmodule.home.carhailing.mrn.model.HomeConvertCallServer;
import com.meituan.android.qcsc.business.order.model.order.SubmitOrderResult;
import com.meituan.robust.ChangeQuickRedirect;

@Keep
public class PreSubmitOrderSuccessModel {
    public static ChangeQuickRedirect changeQuickRedirect;

    @SerializedName("data")
    public SubmitOrderResult data;

    @SerializedName("departure")
    public DeparturePreviewLocation departure;

    @SerializedName("callServer")
    public HomeConvertCallServer callServer;
}
