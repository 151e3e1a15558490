/*
 * Recommended car types: title, subtitle and partner car type ids come from JSON, while hasChanged
 * and the two cell lists have no annotation and are set outside this class.
 */
package com.meituan.android.qcsc.business.bizmodule.home.preview.car.dlnew.model;

import android.support.annotation.Keep;

import com.google.gson.JsonObject;
import com.google.gson.annotations.SerializedName;
import com.meituan.robust.ChangeQuickRedirect;

import java.util.List;

/**
 * 推荐车型数据
 */
@Keep
public class RecommendDataBean {
    public static ChangeQuickRedirect changeQuickRedirect;
    @SerializedName("strategySubTitle")
    public String strategySubTitle;

    @SerializedName("strategyTitle")
    public String strategyTitle;

    @SerializedName("partnerCarTypeList")
    public List<Integer> partnerCarTypeList;

    public boolean hasChanged;

    /**
     * 前端需要分组的车型列表
     */
    public List<CarCellData> carCellDataList;

    public List<JsonObject> flexBoxCarCellDataList;
}
