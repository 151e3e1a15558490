package com.sankuai.meituan.mapsdk.maps.model;

/**
 * Where a map view is hosted: a native page or a script (mini-program, MRN) page.
 */
public enum Platform {
    NATIVE,
    MRN,
    MMP,
    FLUTTER
}
