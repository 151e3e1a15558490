package com.sankuai.rn.qcsc.qcscnotcore.mrnmainpage.bean;

import android.support.annotation.Keep;

/**
 * The answer of a special-area guide to the script: its status and, when confirmed, the area.
 */
@Keep
public class SpecialAreaResult {
    public int status;
    public AoiSubRegionBean aoi;
}
