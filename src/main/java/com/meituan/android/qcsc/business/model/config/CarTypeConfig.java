package com.meituan.android.qcsc.business.model.config;

/**
 * A car type of the city's preview list (a tab of the car type bar): its type code and name.
 */
public class CarTypeConfig {
    public int carType;
    public String name;
}
