package com.meituan.android.qcsc.business.model.location;

import java.util.List;

/**
 * An area of interest a rider may be in (an airport, a station), with the names of its
 * sub-regions.
 */
public class AoiCity {
    public String aoiId;
    public String aoiName;
    public String regionCode;
    public List<String> subRegionNames;
}
