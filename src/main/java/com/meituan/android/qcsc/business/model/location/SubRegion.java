/*
 * Gson model of one sub-region inside an area, naming its parent area, its own id and name, and
 * the point identifiers it contains.
 */
package com.meituan.android.qcsc.business.model.location;

import com.google.gson.annotations.SerializedName;

import java.util.List;

public class SubRegion {
    @SerializedName("aoiId")
    public String aoiId;
    @SerializedName("subRegionId")
    public String subRegionId;
    @SerializedName("subRegionName")
    public String subRegionName;
    @SerializedName("pois")
    public List<String> pois;
}
