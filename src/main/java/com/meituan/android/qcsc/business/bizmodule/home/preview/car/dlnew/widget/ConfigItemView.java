package com.meituan.android.qcsc.business.bizmodule.home.preview.car.dlnew.widget;

/**
 * A price range item of the car-type configuration: it takes its range and selection, and tells
 * its listener the range the user picked.
 */
public interface ConfigItemView {

    void setData(boolean hasTaxiMode, boolean isTaxiChecked, boolean updateFromPriceBar, int min, int max,
                 int defaultSelectedMin, int defaultSelectedMax, ConfigItemView listener, String recommendId);

    void onRangeChanged(boolean isTaxi, int min, int max);
}
