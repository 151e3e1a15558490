package com.meituan.android.qcsc.business.bizmodule.home.preview.car.dlnew.allcarmodellist;

/**
 * Brings a car type of the preview into view (the header's price entry and its tabs ask for it).
 */
public interface CarTypeLocator {
    void locateCarType(int carTypeId);
}
