/*
 * Gson model holding a display switch and the inaccurate-location tip text for three pages, with
 * each long JSON key mapped to a shorter field name.
 */
package com.meituan.android.qcsc.business.model.location;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

public class InaccuracyTips implements Serializable {

    @SerializedName("switchPoiDisplayFeature")
    public boolean switchPoiDisplay;
    //气泡页tips
    @SerializedName("bubblePageInaccuracyLocationTips")
    public String bubblePageTips;
    //首页tips
    @SerializedName("firstPageInaccuracyLocationTips")
    public String firstPageTips;
    //订单提交页tips
    @SerializedName("submitOrderPageInaccuracyLocationTips")
    public String submitOrderPageTips;

}
