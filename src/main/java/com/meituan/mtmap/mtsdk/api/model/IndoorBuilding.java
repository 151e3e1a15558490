/*
 * Describes one indoor building as a plain bean with getters and setters: its identifiers, display
 * name, lists of floor names and floor numbers, default floor, and the index of the active floor.
 * It can be passed between components as a Parcelable. The Parcel constructor reads three strings,
 * two string lists and then the int index, in the same order writeToParcel writes them.
 */
package com.meituan.mtmap.mtsdk.api.model;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.List;

public class IndoorBuilding implements Parcelable {
    public String buildingID;
    public String poiID;
    public String name;
    public List<String> indoorFloorNames;
    public List<String> indoorFloorNums;
    public String defaultFloorName;
    public String defaultFloorNum;
    /**
     * Index into the floor lists; nothing here checks it against their sizes.
     */
    public int activeIndex;

    /**
     * Leaves every reference field null and activeIndex at 0 until the setters fill them.
     */
    public IndoorBuilding() {

    }

    /**
     * The default floor name and number are not part of this stream, so they stay null on an
     * instance built here.
     */
    public IndoorBuilding(Parcel in) {
        buildingID = in.readString();
        poiID = in.readString();
        name = in.readString();
        // Returns null when a null list was written, so callers may receive null lists after
        // unparcelling.
        indoorFloorNames = in.createStringArrayList();
        indoorFloorNums = in.createStringArrayList();
        activeIndex = in.readInt();
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(buildingID);
        dest.writeString(poiID);
        dest.writeString(name);
        dest.writeStringList(indoorFloorNames);
        dest.writeStringList(indoorFloorNums);
        dest.writeInt(activeIndex);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * Android uses this to rebuild instances from a Parcel; newArray only allocates null slots.
     */
    public static final Creator<IndoorBuilding> CREATOR = new Creator<IndoorBuilding>() {
        @Override
        public IndoorBuilding createFromParcel(Parcel in) {
            return new IndoorBuilding(in);
        }

        @Override
        public IndoorBuilding[] newArray(int size) {
            return new IndoorBuilding[size];
        }
    };

    public String getBuildingID() {
        return buildingID;
    }

    public void setBuildingID(String buildingID) {
        this.buildingID = buildingID;
    }

    public String getPoiID() {
        return poiID;
    }

    public void setPoiID(String poiID) {
        this.poiID = poiID;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public List<String> getIndoorFloorNames() {
        return indoorFloorNames;
    }

    /**
     * Stores the caller's list reference without copying it, so later changes to that list show
     * through this object.
     */
    public void setIndoorFloorNames(List<String> indoorFloorNames) {
        this.indoorFloorNames = indoorFloorNames;
    }

    public List<String> getIndoorFloorNums() {
        return indoorFloorNums;
    }

    public void setIndoorFloorNums(List<String> indoorFloorNums) {
        this.indoorFloorNums = indoorFloorNums;
    }

    public String getDefaultFloorName() {
        return defaultFloorName;
    }

    public void setDefaultFloorName(String defaultFloorName) {
        this.defaultFloorName = defaultFloorName;
    }

    public String getDefaultFloorNum() {
        return defaultFloorNum;
    }

    public void setDefaultFloorNum(String defaultFloorNum) {
        this.defaultFloorNum = defaultFloorNum;
    }

    public int getActiveIndex() {
        return activeIndex;
    }

    public void setActiveIndex(int activeIndex) {
        this.activeIndex = activeIndex;
    }
}
