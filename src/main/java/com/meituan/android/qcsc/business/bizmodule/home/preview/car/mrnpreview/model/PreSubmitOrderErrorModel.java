/*
 * Gson model for a failed pre-submit order response: the "data" object maps to ResponseError, next
 * to the departure and destination locations. @Keep protects the class from removal by code
 * shrinking.
 */
package com.meituan.android.qcsc.business.bizmodule.home.preview.car.mrnpreview.model;

import android.support.annotation.Keep;

import com.google.gson.annotations.SerializedName;
import com.meituan.android.qcsc.network.converter.ResponseError;
import com.meituan.robust.ChangeQuickRedirect;

@Keep
public class PreSubmitOrderErrorModel {
    public static ChangeQuickRedirect changeQuickRedirect;

    @SerializedName("data")
    public ResponseError error;

    @SerializedName("departure")
    public DeparturePreviewLocation departureLocation;

    @SerializedName("destination")
    public PreviewLocation destinationLocation;
}
