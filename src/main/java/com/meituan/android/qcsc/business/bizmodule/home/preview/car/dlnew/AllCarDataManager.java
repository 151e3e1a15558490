package com.meituan.android.qcsc.business.bizmodule.home.preview.car.dlnew;

/**
 * Data of the preview's car list shared by its views: the dispatch type of the current estimate,
 * reported with the dispatch bar.
 */
public class AllCarDataManager {
    public String dispatchType;
}
