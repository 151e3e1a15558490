/*
 * Gson model grouping a category's identifier and name with the list of areas that belong to it.
 */
package com.meituan.android.qcsc.business.model.location;

import com.google.gson.annotations.SerializedName;

import java.util.List;

public class StationAoiInfo {
    @SerializedName("aoiCategoryId")
    public String aoiCategoryId;
    @SerializedName("aoiCategoryName")
    public String aoiCategoryName;
    @SerializedName("aois")
    public List<AoiInfo> aois;
}
