/*
 * Holds one front-end car-type group parsed from JSON by Gson, plus the assembled carCellDataList
 * from which every getter derives price bounds and counts on demand. Each getter first checks
 * PatchProxy, then rescans the whole list, writes its result into the matching int field and
 * returns it. The getters share no state, so they can be called in any order. A null or empty list
 * yields 0 from every getter.
 */
package com.meituan.android.qcsc.business.bizmodule.home.preview.car.dlnew.model;

import android.support.annotation.Keep;

import com.google.gson.JsonObject;
import com.google.gson.annotations.SerializedName;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

import java.util.List;

/**
 * 前端车型分组，carCellDataList 为组装后的车型列表。
 */
@Keep
public class FrontCarTypesBean {
    /**
     * Passed into every PatchProxy.isSupport check below; when that check reports support, the
     * method body is skipped.
     */
    public static ChangeQuickRedirect changeQuickRedirect;
    /**
     * Input for every computed getter; the getters read only entries' checked flag, isAvailable()
     * and fee.price.
     */
    public List<CarCellData> carCellDataList;
    public List<JsonObject> flexBoxCarCellDataList;

    @SerializedName("carTypeId")
    public int carTypeId;

    @SerializedName("carTypeName")
    public String carTypeName;

    @SerializedName("carTypeDesc")
    public String carTypeDesc;

    // 该车型下的合作方
    @SerializedName("partners")
    public List<Integer> partners;

    /**
     * Comes straight from JSON and is separate from minPrice, which the getters compute from the
     * cell list and never read from here.
     */
    @SerializedName("carTypeMinPrice")
    public double carTypeMinPrice;       // 车型最低价格

    /**
     * Each of these six fields is overwritten only by its getter. When the list is null or empty
     * the getter returns 0 but leaves the field at its previous value.
     */
    public int minPrice;
    public int maxPrice;
    public int minCheckedPrice;
    public int maxCheckedPrice;
    public int selectCount;
    public int aboutFeeAvailableCount;

    public FrontCarTypesBean() {
        // If PatchProxy reports a dispatch for this constructor, it runs instead and the defaults
        // below are not set.
        if (PatchProxy.isSupport(new Object[]{}, this, changeQuickRedirect, false, "02dc4972b8b9427918f159a25bad051d", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, "02dc4972b8b9427918f159a25bad051d");
            return;
        }
        // Gives carTypeDesc a non-null default and zeroes the computed fields; Gson may overwrite
        // the annotated fields afterwards.
        carTypeDesc = "";
        minPrice = 0;
        maxPrice = 0;
        minCheckedPrice = 0;
        maxCheckedPrice = 0;
        selectCount = 0;
        aboutFeeAvailableCount = 0;
    }

    public int getMinPrice() {
        if (PatchProxy.isSupport(new Object[]{}, this, changeQuickRedirect, false, "bde28c05acb11aa39761452e17b74d09", 4611686018427387904L)) {
            return ((Integer) PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, "bde28c05acb11aa39761452e17b74d09")).intValue();
        }
        // This early return runs before any fee access, so an empty group never dereferences a
        // cell.
        if (carCellDataList == null || carCellDataList.size() == 0) {
            return 0;
        }
        minPrice = 0;
        for (CarCellData s : carCellDataList) {
            // Zero doubles as "nothing found yet", and prices of 0 or below are skipped. For
            // available prices 1200 and 800 plus an unavailable 500, the loop takes 1200 first,
            // then 800, and returns 800.
            if (s.isAvailable() && s.fee.price > 0 && (minPrice == 0 || minPrice > s.fee.price)) {
                minPrice = s.fee.price;
            }
        }
        return minPrice;
    }

    public int getMinCheckedPrice() {
        if (PatchProxy.isSupport(new Object[]{}, this, changeQuickRedirect, false, "049fd39d57d287313bfce8447f3947db", 4611686018427387904L)) {
            return ((Integer) PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, "049fd39d57d287313bfce8447f3947db")).intValue();
        }
        if (carCellDataList == null || carCellDataList.size() == 0) {
            return 0;
        }
        minCheckedPrice = 0;
        for (CarCellData s : carCellDataList) {
            // Same scan as getMinPrice, restricted to cells the user has checked; returns 0 when
            // none of them is available with a positive price.
            if (s.checked && s.isAvailable() && s.fee.price > 0 && (minCheckedPrice == 0 || minCheckedPrice > s.fee.price)) {
                minCheckedPrice = s.fee.price;
            }
        }
        return minCheckedPrice;
    }

    public int getMaxPrice() {
        if (PatchProxy.isSupport(new Object[]{}, this, changeQuickRedirect, false, "e50bb9c02cc2eae2abbed046dadb6e9f", 4611686018427387904L)) {
            return ((Integer) PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, "e50bb9c02cc2eae2abbed046dadb6e9f")).intValue();
        }
        if (carCellDataList == null || carCellDataList.size() == 0) {
            return 0;
        }
        maxPrice = 0;
        for (CarCellData s : carCellDataList) {
            // Mirrors getMinPrice with the comparison reversed. For available prices 800 and 1200,
            // the loop takes 800 first, then 1200.
            if (s.isAvailable() && s.fee.price > 0 && (maxPrice == 0 || maxPrice < s.fee.price)) {
                maxPrice = s.fee.price;
            }
        }
        return maxPrice;
    }

    public int getMaxCheckedPrice() {
        if (PatchProxy.isSupport(new Object[]{}, this, changeQuickRedirect, false, "9053f9478bb078f2347cb3daa40d4a78", 4611686018427387904L)) {
            return ((Integer) PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, "9053f9478bb078f2347cb3daa40d4a78")).intValue();
        }
        if (carCellDataList == null || carCellDataList.size() == 0) {
            return 0;
        }
        maxCheckedPrice = 0;
        for (CarCellData s : carCellDataList) {
            if (s.checked && s.isAvailable() && s.fee.price > 0 && (maxCheckedPrice == 0 || maxCheckedPrice < s.fee.price)) {
                maxCheckedPrice = s.fee.price;
            }
        }
        return maxCheckedPrice;
    }

    public int getSelectCount() {
        if (PatchProxy.isSupport(new Object[]{}, this, changeQuickRedirect, false, "81055f61be68eac820b32a0e97a3853f", 4611686018427387904L)) {
            return ((Integer) PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, "81055f61be68eac820b32a0e97a3853f")).intValue();
        }
        if (carCellDataList == null || carCellDataList.size() == 0) {
            return 0;
        }
        selectCount = 0;
        for (CarCellData s : carCellDataList) {
            // Counts every checked cell, whether or not it is available or has a price.
            if (s.checked) {
                selectCount++;
            }
        }
        return selectCount;
    }

    public int getFeeAvailableCount() {
        if (PatchProxy.isSupport(new Object[]{}, this, changeQuickRedirect, false, "404fff78d5687c66fb132051732fcbc3", 4611686018427387904L)) {
            return ((Integer) PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, "404fff78d5687c66fb132051732fcbc3")).intValue();
        }
        if (carCellDataList == null || carCellDataList.size() == 0) {
            return 0;
        }
        aboutFeeAvailableCount = 0;
        for (CarCellData s : carCellDataList) {
            // Uses the same filter as the price getters, so a result of 0 means getMinPrice and
            // getMaxPrice also return 0 for a non-empty list.
            if (s.isAvailable() && s.fee.price > 0) {
                aboutFeeAvailableCount++;
            }
        }
        return aboutFeeAvailableCount;
    }

}
