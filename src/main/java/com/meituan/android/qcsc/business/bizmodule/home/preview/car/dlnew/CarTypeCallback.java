package com.meituan.android.qcsc.business.bizmodule.home.preview.car.dlnew;

import com.meituan.android.qcsc.business.bizmodule.home.preview.car.dlnew.model.CarCellData;

/**
 * Told by the car type cells of the preview's lists when the user picks or drops a car type.
 */
public interface CarTypeCallback {

    void onCarTypeSelected(CarCellData carCellData, boolean selected);
}
