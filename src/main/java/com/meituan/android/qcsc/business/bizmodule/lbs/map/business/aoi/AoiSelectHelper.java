package com.meituan.android.qcsc.business.bizmodule.lbs.map.business.aoi;

import com.meituan.android.qcsc.business.model.location.AoiCity;

/**
 * Holds the callback through which an area panel answers: an area chosen, not in the area, or closed.
 */
public class AoiSelectHelper {

    public interface Callback {
        void onSelected(AoiCity city);

        void onNotInArea();

        void onCancel();
    }
}
