package com.meituan.android.qcsc.business.bizmodule.home.preview.car.dlnew.model;

import android.support.annotation.Keep;

import com.google.gson.annotations.SerializedName;

/**
 * One price zone of the preview page ("priceZoneItems").
 */
@Keep
public class PriceInfo {
    /** Tells one price zone from another; a zone is reported once per key. */
    @SerializedName("key")
    public String key;
    @SerializedName("text")
    public String text;
}
