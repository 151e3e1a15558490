package com.meituan.android.qcsc.business.model.config;

/**
 * A partner's car type inside a car type of the preview list (a cell of the car type page): its id
 * (the partner car type id the estimates are keyed by) and name.
 */
public class CarTypeConfig2 {
    public int id;
    public String name;
    // The car type the estimates of the all-car list are keyed by, and its product type.
    public int carTypeId;
    public int productType;
}
