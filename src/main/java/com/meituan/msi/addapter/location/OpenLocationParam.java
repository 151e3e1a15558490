package com.meituan.msi.addapter.location;

import com.meituan.msi.annotations.MsiSupport;

/**
 * The point that openLocation shows, with the map's zoom level.
 */
@MsiSupport
public class OpenLocationParam {
    public double latitude;
    public double longitude;
    /** The zoom level of the map, 18 when the caller gives none. */
    public int scale = 18;
    public String name;
    public String address;
}
