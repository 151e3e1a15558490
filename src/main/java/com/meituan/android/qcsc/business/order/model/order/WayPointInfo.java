/*
 * Describes one way point of a trip (nearby POI id and name, address, source, type and a
 * FullLatLng), filled by Gson from JSON and passed between components as a Parcelable.
 * writeToParcel and the Parcel constructor must use the same field order, which is not the
 * declaration order: endPointType is third, before address.
 */
package com.meituan.android.qcsc.business.order.model.order;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.SerializedName;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.sankuai.meituan.mapsdk.maps.model.LatLng;

public class WayPointInfo implements Parcelable {
    public static ChangeQuickRedirect changeQuickRedirect;

    // 途径点周边兴趣点ID
    @SerializedName("poiId")
    public String poiId;

    // 途径点周边兴趣点名字
    @SerializedName("poiName")
    public String poiName;

    // 途径点地址
    @SerializedName("address")
    public String address;

    // 该终点的POI来源
    @SerializedName("sourceStr")
    public String sourceStr;

    @SerializedName("location")
    public FullLatLng location;

    // 途径点类型
    @SerializedName("endPointType")
    public String endPointType;


    /**
     * Leaves every field null, for code that fills a way point field by field.
     */
    public WayPointInfo() {

    }

    public WayPointInfo(Parcel in) {
        if (PatchProxy.isSupport(new Object[]{in}, this, changeQuickRedirect, 9822478)) {
            PatchProxy.accessDispatch(new Object[]{in}, this, changeQuickRedirect, 9822478);
            return;
        }
        // Reads in exactly the order writeToParcel writes; reordering one side alone shifts every
        // later string into the wrong field.
        poiId = in.readString();
        poiName = in.readString();
        endPointType = in.readString();
        address = in.readString();
        sourceStr = in.readString();
        // location is written with writeValue, so it has to be read back with readValue
        location = (FullLatLng) in.readValue(LatLng.class.getClassLoader());
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        if (PatchProxy.isSupport(new Object[]{dest, flags}, this, changeQuickRedirect, 16607857)) {
            PatchProxy.accessDispatch(new Object[]{dest, flags}, this, changeQuickRedirect, 16607857);
            return;
        }
        // This order is the contract with the constructor: poiId, poiName, endPointType, address,
        // sourceStr, then location.
        dest.writeString(poiId);
        dest.writeString(poiName);
        dest.writeString(endPointType);
        dest.writeString(address);
        dest.writeString(sourceStr);
        // writeValue tags the value with its kind, so a null location is written as null and read
        // back as null.
        dest.writeValue(location);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    public static final Creator<WayPointInfo> CREATOR = new Creator<WayPointInfo>() {
        @Override
        public WayPointInfo createFromParcel(Parcel in) {
            return new WayPointInfo(in);
        }

        @Override
        public WayPointInfo[] newArray(int size) {
            return new WayPointInfo[size];
        }
    };
}
