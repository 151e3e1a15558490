package com.meituan.android.qcsc.business.bizmodule.home.preview.car.mrnpreview.model;

import android.support.annotation.Keep;

import com.google.gson.annotations.SerializedName;

/**
 * What the preview page hands back when the user leaves it: the departure as last set there.
 */
@Keep
public class PresubmitBackData {
    @SerializedName("departure")
    public DeparturePreviewLocation departure;
}
