/*
 * Car-type payload for the ordering page: flat maps of cells and raw JSON keyed by car type id,
 * plus grouping, recommendation, price-zone and bubble data. getGroupCarPackage builds a group
 * package's members by looking up each sub id through getCarCellData in both maps, flags the found
 * cells and links them as children of the package cell. The result goes into the single
 * groupCarPackageList instance, which is reused while the package id matches. A build for another
 * package overwrites that same object, so any reference returned earlier shows the new members.
 */
package com.meituan.android.qcsc.business.bizmodule.home.preview.car.dlnew.model;

import android.support.annotation.Keep;
import android.util.Pair;

import com.google.gson.JsonObject;
import com.google.gson.annotations.SerializedName;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;

/**
 * 下单页车型数据
 */
@Keep
public class PlatformCarTypeDLNew {
    public static ChangeQuickRedirect changeQuickRedirect;
    public String trackId;

    /**
     * 平铺的车型列表
     */
    public LinkedHashMap<Integer, CarCellData> carTypes;
    /**
     * Keyed by the same car type ids as carTypes; a missing id only leaves the JSON half of a pair
     * null.
     */
    @SerializedName("flatPartnerCarTypeDetail")
    public LinkedHashMap<Integer, JsonObject> flexBoxCarTypes;

    /**
     * 前端需要分组的车型列表
     */
    public List<FrontCarTypesBean> frontCarTypes;

    /*
    * 推荐车型列表*/
    @SerializedName("recommendList")
    public RecommendDataBean recommendList;

    @SerializedName("recommendId")
    public String recommendId;

    @SerializedName("estimateTime")
    public int estimateTime;

    @SerializedName("estimateDistance")
    public int estimateDistance;

    /**
     * 推荐套餐
     */
    @SerializedName("recommendPackage")
    public RecommendGroup recommendPackage;

    /**
     * 展开的推荐套餐
     */
    public RecommendGroup unfolderRecommendPackage;

    /**
     * 推荐车型UI集合
     */
    public CarTypeGroupModel groupCarPackageList;

    @SerializedName("userBenefits")
    public UserBenefits userBenefits;

    @SerializedName("logoutSaleInfo")
    public LogoutSaleInfo logoutSaleInfo;

    @SerializedName("priceZoneItems")
    public List<PriceInfo> priceZoneItems;

    @SerializedName("multiplePriceZoneItem")
    public PriceInfo multiplePriceZoneItem;

    @SerializedName("bubbleId")
    public String bubbleId;

    @SerializedName("originBubbleText")
    public String originBubbleText;

    @SerializedName("originBubbleEstimateTime")
    public int originBubbleEstimateTime;

    @SerializedName("dispatchComponentText")
    public String dispatchComponentText;

    @SerializedName("priceComponentText")
    public String priceComponentText;

    /**
     * Gson calls this no-arg constructor when parsing, so parsed instances also get
     * groupCarPackageList; getGroupCarPackage writes to it without a null check.
     */
    public PlatformCarTypeDLNew() {
        if (PatchProxy.isSupport(new Object[]{}, this, changeQuickRedirect, false, "c2d57e407ab19386481180806542287f", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, "c2d57e407ab19386481180806542287f");
        } else {
            groupCarPackageList = new CarTypeGroupModel();
        }
    }

    /*
    * 获取推荐车型组的车型
    * */
    public CarTypeGroupModel getGroupCarPackage(CarCellData carCellData) {
        if (PatchProxy.isSupport(new Object[]{carCellData}, this, changeQuickRedirect, false, "b9bfbeb9c6be1b6cc01bea938fc9b7be", 4611686018427387904L)) {
            return (CarTypeGroupModel) PatchProxy.accessDispatch(new Object[]{carCellData}, this, changeQuickRedirect, false, "b9bfbeb9c6be1b6cc01bea938fc9b7be");
        }
        // Only cells that report themselves as group packages have members to collect.
        if (carCellData == null || !carCellData.isGroupPackage()) {
            return null;
        }

        // Cache hit: a second call for package 12 returns the stored model unchanged; a build that
        // found no members leaves an empty list, so it is rebuilt on every call.
        if (groupCarPackageList != null && groupCarPackageList.carTypeId == carCellData.carTypeId && groupCarPackageList.carCellDataList != null && groupCarPackageList.carCellDataList.size() > 0) {
            return groupCarPackageList;
        }

        List<CarCellData> cellDataList = new ArrayList<>();
        List<JsonObject> objectList = new ArrayList<>();

        if (carCellData.isGroupPackage()) {
            groupCarPackageList.carTypeId = carCellData.carTypeId;
            groupCarPackageList.carTypeIds = carCellData.subCarTypeIds;//推荐包车型列表
            // Cleared first so repeated builds do not add the same child twice.
            carCellData.clearChildren();
            // Members keep subCarTypeIds order and ids absent from carTypes are skipped; ids 3, 5,
            // 9 with 5 absent give cells 3 and 9.
            for (Integer carTypeId : carCellData.subCarTypeIds) {
                Pair<CarCellData, JsonObject> carPair = getCarCellData(carTypeId);
                if (carPair != null) {
                    // These are the same objects stored in carTypes, so the flat map sees the
                    // group flags too.
                    carPair.first.inGroupPackage = true;
                    carPair.first.parentCarTypeId = carCellData.carTypeId;
                    cellDataList.add(carPair.first);
                    // May add null when flexBoxCarTypes lacks the id, which keeps objectList
                    // index-aligned with cellDataList.
                    objectList.add(carPair.second);
                    carCellData.addChild(carPair.first);
                }
            }
        }

        groupCarPackageList.carCellDataList = cellDataList;
        groupCarPackageList.flexBoxCarCellDataList = objectList;
        return groupCarPackageList;
    }

    public Pair<CarCellData, JsonObject> getCarCellData(int carTypeId) {
        if (PatchProxy.isSupport(new Object[]{carTypeId}, this, changeQuickRedirect, false, "e75eddeeb1a989fd14e249db1967024e", 4611686018427387904L)) {
            return (Pair<CarCellData, JsonObject>) PatchProxy.accessDispatch(new Object[]{carTypeId}, this, changeQuickRedirect, false, "e75eddeeb1a989fd14e249db1967024e");
        }
        // Returns null when no flat cells are loaded or the id is not a key.
        if (carTypes == null || carTypes.size() <= 0) {
            return null;
        }
        if (carTypes.containsKey(carTypeId)) {
            CarCellData carCellData = carTypes.get(carTypeId);

            JsonObject cs = flexBoxCarTypes != null ? flexBoxCarTypes.get(carTypeId) : null;
            return new Pair<>(carCellData, cs);
        }
        return null;
    }
}
