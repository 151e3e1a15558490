package com.meituan.android.qcsc.business.bizmodule.home.preview.car.dlnew.model;

import android.support.annotation.Keep;

import com.google.gson.JsonObject;
import com.meituan.robust.ChangeQuickRedirect;

import java.util.ArrayList;
import java.util.List;

/**
 * The recommended package of the preview page ("recommendPackage").
 */
@Keep
public class RecommendGroup {
    public static ChangeQuickRedirect changeQuickRedirect;
    /** The car types of the package, in order (a group among them stands for its own cars). */
    public List<Integer> carTypeIds;
    /** The cars of the group, with the detail of each at the same index. */
    public List<CarCellData> carList;
    public List<JsonObject> carJsonList;

    public RecommendGroup() {
    }

    /** A copy with lists of its own (the cars themselves are shared). */
    public RecommendGroup(RecommendGroup other) {
        carTypeIds = other.carTypeIds != null ? new ArrayList<>(other.carTypeIds) : null;
        carList = other.carList != null ? new ArrayList<>(other.carList) : null;
        carJsonList = other.carJsonList != null ? new ArrayList<>(other.carJsonList) : null;
    }
}
