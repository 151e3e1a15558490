package com.sankuai.meituan.mapsdk.maps.interfaces;

/**
 * A location source for the my-location layer of a map, under its long name (see {@link p}).
 */
public interface LocationSource extends p {
}
