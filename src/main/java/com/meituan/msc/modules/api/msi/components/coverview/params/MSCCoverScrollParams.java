package com.meituan.msc.modules.api.msi.components.coverview.params;

import com.meituan.msi.annotations.MsiSupport;

/**
 * The page's settings of a scrolling cover view: where it is scrolled to, in dp; null keeps the
 * current position.
 */
@MsiSupport
public class MSCCoverScrollParams {
    public Float scrollTop;
}
