package com.meituan.android.qcsc.business.bizmodule.home.preview.car.dlnew.model;

import android.support.annotation.Keep;

import com.google.gson.JsonObject;

import java.util.List;

/**
 * The recommended package of the preview page ("recommendPackage").
 */
@Keep
public class RecommendGroup {
    /** The cars of the group, with the detail of each at the same index. */
    public List<CarCellData> carList;
    public List<JsonObject> carJsonList;
}
