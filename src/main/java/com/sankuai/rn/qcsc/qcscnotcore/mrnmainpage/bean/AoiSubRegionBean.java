package com.sankuai.rn.qcsc.qcscnotcore.mrnmainpage.bean;

import android.support.annotation.Keep;

/**
 * One sub-region of an area of interest, as the script sends it and gets it back.
 */
@Keep
public class AoiSubRegionBean {
    public String aoiId;
    public String aoiName;
    public String subRegionName;
    public String regionCode;
}
