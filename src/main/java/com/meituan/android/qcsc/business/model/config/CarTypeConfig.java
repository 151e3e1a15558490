package com.meituan.android.qcsc.business.model.config;

import java.util.List;

/**
 * A car type of the city's preview list (a tab of the car type bar): its type code and name.
 */
public class CarTypeConfig {
    public int carType;
    public String name;
    // The all-car list's title row of this car type and the group key its count is kept under;
    // a car type with no data (guess: its partner car types) shows no row.
    public String title;
    public int groupId;
    public List<CarTypeConfig2> data;
}
