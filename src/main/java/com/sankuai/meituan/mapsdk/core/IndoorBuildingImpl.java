/*
 * Holds the state of one indoor building in mutable public fields, which the IIndoorBuilding
 * getters expose: identity, position, floor lists and the active floor. setDefaultFloorName treats
 * indoorFloorNames and indoorFloorNums as aligned by position. It uses the index of a name in the
 * first list to set both activeIndex and the matching defaultFloorNum. status starts as
 * INDOOR_STATUS_UNKNOWN, and the isIndoorNormal and isOverview checks each compare it with a
 * single enum value. Several methods first offer the call to PatchProxy; when PatchProxy.isSupport
 * accepts, accessDispatch handles the call and the method's own body is skipped.
 */
package com.sankuai.meituan.mapsdk.core;

import android.text.TextUtils;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.sankuai.meituan.mapsdk.maps.interfaces.IIndoorBuilding;
import com.sankuai.meituan.mapsdk.maps.model.IndoorBuildingStatus;
import com.sankuai.meituan.mapsdk.maps.model.LatLng;

import java.util.ArrayList;
import java.util.List;

public final class IndoorBuildingImpl implements IIndoorBuilding {

    /**
     * Static redirect handed to each PatchProxy.isSupport and accessDispatch call in this class.
     */
    public static ChangeQuickRedirect changeQuickRedirect;
    public String buildingId;
    public String poiId;
    public String poiIdEncrypt;
    public String name;
    public LatLng latLng;

    public List<String> indoorLevelList;
    /**
     * Active floor position; it is 0 by Java default until set, and it is -1 only after
     * resetActiveIndex(true), because setActiveIndex ignores negative values.
     */
    public int activeIndex;
    public List<String> indoorFloorNames;
    public List<String> indoorFloorNums;
    public String defaultFloorName;
    public String defaultFloorNum;
    public String customFloorName;
    public String extraData;
    /**
     * String counterpart of activeIndex; resetActiveIndex(true) writes "-1" here alongside the -1
     * index.
     */
    public String activeIndexId;
    public List<String> indoorFloorIndexIDs;
    public IndoorBuildingStatus status;

    public IndoorBuildingImpl() {
        // When PatchProxy dispatches the constructor, it returns before the status assignment, so
        // status is left null in that case.
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, 4836878)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, 4836878);
            return;
        }
        status = IndoorBuildingStatus.INDOOR_STATUS_UNKNOWN;
    }

    /**
     * false is a no-op; true is the only way to put the -1 marker into activeIndex, since
     * setActiveIndex rejects negative values.
     */
    public void resetActiveIndex(boolean reset) {
        // The boolean goes to PatchProxy boxed as a Byte, 1 for true and 0 for false.
        if (PatchProxy.isSupport(new Object[]{Byte.valueOf(reset ? (byte) 1 : (byte) 0)}, this, changeQuickRedirect, 16648252)) {
            PatchProxy.accessDispatch(new Object[]{Byte.valueOf(reset ? (byte) 1 : (byte) 0)}, this, changeQuickRedirect, 16648252);
            return;
        }
        if (!reset) {
            return;
        }
        activeIndex = -1;
        activeIndexId = "-1";
    }

    @Override
    public List<String> getIndoorLevelList() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, 1488859)) {
            return (List) PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, 1488859);
        }
        // A null list is returned as null, not as an empty list.
        if (indoorLevelList == null) {
            return null;
        }
        // 返回list的克隆，防止上层调用方修改内层数据
        return new ArrayList<>(indoorLevelList);
    }

    /**
     * Null or empty names are ignored. For example, with names [B1, F1, F2] and nums [-1, 1, 2],
     * passing F1 finds index 1, sets activeIndex to 1 and defaultFloorNum to "1". An unknown name
     * is stored but leaves activeIndex and defaultFloorNum unchanged.
     */
    public void setDefaultFloorName(String defaultFloorName) {
        if (PatchProxy.isSupport(new Object[]{defaultFloorName}, this, changeQuickRedirect, 12249509)) {
            PatchProxy.accessDispatch(new Object[]{defaultFloorName}, this, changeQuickRedirect, 12249509);
            return;
        }
        if (TextUtils.isEmpty(defaultFloorName)) {
            return;
        }
        this.defaultFloorName = defaultFloorName;
        if (indoorFloorNames != null && indoorFloorNames.size() > 0) {
            int index = indoorFloorNames.indexOf(this.defaultFloorName);
            if (index >= 0) {
                setActiveIndex(index);
                // Only non-emptiness is checked, so indoorFloorNums must have an entry at every
                // index that indoorFloorNames has, or get throws IndexOutOfBoundsException.
                if (indoorFloorNums != null && indoorFloorNums.size() > 0) {
                    setDefaultFloorNum(indoorFloorNums.get(index));
                }
            }
        }
    }

    /**
     * Null or empty input is ignored, so this setter can never clear a stored value.
     */
    public void setDefaultFloorNum(String defaultFloorNum) {
        if (PatchProxy.isSupport(new Object[]{defaultFloorNum}, this, changeQuickRedirect, 9897231)) {
            PatchProxy.accessDispatch(new Object[]{defaultFloorNum}, this, changeQuickRedirect, 9897231);
            return;
        }
        if (TextUtils.isEmpty(defaultFloorNum)) {
            return;
        }
        this.defaultFloorNum = defaultFloorNum;
    }

    public boolean isIndoorNormal() {
        return (status == IndoorBuildingStatus.INDOOR_STATUS_NORMAL);
    }

    public boolean isOverviewDefault() {
        return (status == IndoorBuildingStatus.INDOOR_STATUS_OVERVIEW_DEFAULT);
    }

    public boolean isOverviewSelected() {
        return (status == IndoorBuildingStatus.INDOOR_STATUS_OVERVIEW_SELECTED);
    }

    /**
     * Only negative values are rejected; there is no upper bound check against the floor lists.
     */
    public void setActiveIndex(int index) {
        if (PatchProxy.isSupport(new Object[]{Integer.valueOf(index)}, this, changeQuickRedirect, 5087701)) {
            PatchProxy.accessDispatch(new Object[]{Integer.valueOf(index)}, this, changeQuickRedirect, 5087701);
            return;
        }
        if (index >= 0) {
            activeIndex = index;
        }
    }

    /**
     * Unlike resetActiveIndex, this does not touch activeIndex, so the two can disagree.
     */
    public void setActiveIndexId(String id) {
        activeIndexId = id;
    }

    public void setBuildingId(String buildingId) {
        this.buildingId = buildingId;
    }

    @Override
    public int getActiveIndex() {
        return activeIndex;
    }

    @Override
    public String getActiveIndexId() {
        return activeIndexId;
    }

    @Override
    public String getBuildingId() {
        return buildingId;
    }

    @Override
    public String getCustomFloorName() {
        return customFloorName;
    }

    @Override
    public String getDefaultFloorName() {
        return defaultFloorName;
    }

    @Override
    public String getDefaultFloorNum() {
        return defaultFloorNum;
    }

    @Override
    public String getExtraData() {
        return extraData;
    }

    @Override
    public List<String> getIndoorFloorIndexIDs() {
        // Returns the stored list itself, unlike getIndoorLevelList, so a caller's edits change
        // this object; the same holds for the floor names and nums getters.
        return indoorFloorIndexIDs;
    }

    @Override
    public List<String> getIndoorFloorNames() {
        return indoorFloorNames;
    }

    @Override
    public List<String> getIndoorFloorNums() {
        return indoorFloorNums;
    }

    @Override
    public LatLng getLatLng() {
        return latLng;
    }

    @Override
    public String getName() {
        return name;
    }

    @Override
    public String getPoiId() {
        return poiId;
    }

    @Override
    public String getPoiIdEncrypt() {
        return poiIdEncrypt;
    }

    @Override
    public IndoorBuildingStatus getStatus() {
        return status;
    }

    public void setCustomFloorName(String customFloorName) {
        this.customFloorName = customFloorName;
    }

    public void setExtraData(String extraData) {
        this.extraData = extraData;
    }

    /**
     * Stores the caller's list reference, so later changes to that list show through here; the
     * other list setters do the same.
     */
    public void setIndoorFloorIndexIDs(List<String> indoorFloorIndexIDs) {
        this.indoorFloorIndexIDs = indoorFloorIndexIDs;
    }

    public void setIndoorFloorNames(List<String> indoorFloorNames) {
        this.indoorFloorNames = indoorFloorNames;
    }

    public void setIndoorFloorNums(List<String> indoorFloorNums) {
        this.indoorFloorNums = indoorFloorNums;
    }

    public void setIndoorLevelList(List<String> indoorLevelList) {
        this.indoorLevelList = indoorLevelList;
    }

    public void setLatLng(LatLng latLng) {
        this.latLng = latLng;
    }

    public void setName(String name) {
        this.name = name;
    }

    public void setPoiId(String poiId) {
        this.poiId = poiId;
    }

    public void setPoiIdEncrypt(String poiIdEncrypt) {
        this.poiIdEncrypt = poiIdEncrypt;
    }

    public void setStatus(IndoorBuildingStatus status) {
        this.status = status;
    }

    @Override
    public String toString() {
        // Concatenates every field except poiIdEncrypt, and labels poiId as mPoiId.
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, 6032886)) {
            return (String) PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, 6032886);
        }

        return "IndoorBuildingImpl{" +
                "status=" + status +
                ", buildingId=" + buildingId +
                ", mPoiId=" + poiId +
                ", name=" + name +
                ", latLng=" + latLng +
                ", indoorLevelList=" + indoorLevelList +
                ", activeIndex=" + activeIndex +
                ", indoorFloorNames=" + indoorFloorNames +
                ", indoorFloorNums=" + indoorFloorNums +
                ", defaultFloorName=" + defaultFloorName +
                ", defaultFloorNum=" + defaultFloorNum +
                ", customFloorName=" + customFloorName +
                ", extraData=" + extraData +
                ", activeIndexId=" + activeIndexId +
                ", floorIndexIDs=" + indoorFloorIndexIDs +
                "}";
    }
}
