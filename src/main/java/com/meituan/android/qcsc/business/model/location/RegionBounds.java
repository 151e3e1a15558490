/*
 * Gson model of a region outline: shape picks rectangle or circle, and bounds holds the
 * comma-separated numbers.
 */
package com.meituan.android.qcsc.business.model.location;

import com.google.gson.annotations.SerializedName;

public class RegionBounds {
    //0-矩形，1-圆形
    @SerializedName("shape")
    public int shape;
    //"1111,1111,1111,1111",//矩形 圆形 "1111,1111,1111"
    @SerializedName("bounds")
    public String bounds;
}
