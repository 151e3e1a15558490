package com.sankuai.meituan.mapsdk.core.interfaces;

/**
 * What every marker of the map core is: the engine side of a marker, beside its public IMarker.
 */
public interface MarkerBase {
}
