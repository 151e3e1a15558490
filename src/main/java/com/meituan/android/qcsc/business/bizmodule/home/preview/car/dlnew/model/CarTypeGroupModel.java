package com.meituan.android.qcsc.business.bizmodule.home.preview.car.dlnew.model;

import com.google.gson.JsonObject;

import java.util.List;

/**
 * The cells of one group package, with the flex-box data of each cell at the same index.
 */
public class CarTypeGroupModel {
    public int carTypeId;
    public List<Integer> carTypeIds;
    public List<CarCellData> carCellDataList;
    public List<JsonObject> flexBoxCarCellDataList;
}
