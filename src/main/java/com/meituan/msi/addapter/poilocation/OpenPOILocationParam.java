package com.meituan.msi.addapter.poilocation;

import com.meituan.msi.annotations.MsiSupport;

/**
 * The place that openPOILocation shows: its id, whether it is overseas, its point and the zoom level.
 */
@MsiSupport
public class OpenPOILocationParam {
    public String poiId;
    public boolean overseas;
    public String latitude;
    public String longitude;
    /** The zoom level of the map, 18 when the caller gives none. */
    public int scale = 18;
}
