/*
 * Gson model of one station area, pairing its identifier with an outline polygon and the
 * sub-regions that hold recommended boarding points.
 */
package com.meituan.android.qcsc.business.model.location;

import com.google.gson.annotations.SerializedName;

import java.util.List;

public class AoiInfo {

    @SerializedName("aoiId")
    public String aoiId;
    //站点Aoi的多边形
    @SerializedName("aoiShapeInfo")
    public RegionBounds aoiShape;
    //站点推荐上车点信息
    @SerializedName("subRegions")
    public List<SubRegion> subRegions;
}
