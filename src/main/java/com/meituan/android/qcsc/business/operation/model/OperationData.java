/*
 * Operation activity data for one area: an area id, a layout direction and a list of placements,
 * read from JSON by Gson and passed through Parcels. The Parcel constructor reads areaId,
 * direction and places in the same order writeToParcel writes them, and the places list is rebuilt
 * with OperationPlaceData's CREATOR.
 */
package com.meituan.android.qcsc.business.operation.model;

import android.os.Parcel;
import android.os.Parcelable;
import android.support.annotation.Keep;

import com.google.gson.annotations.SerializedName;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

import java.util.List;

/**
 * 运营活动数据
 */
@Keep
public class OperationData implements Parcelable {

    public static ChangeQuickRedirect changeQuickRedirect;
    @SerializedName("areaId")
    public String areaId;
    @SerializedName("direction")
    public int direction;
    @SerializedName("places")
    public List<OperationPlaceData> places;

    public OperationData(Parcel src) {
        if (PatchProxy.isSupport(new Object[]{src}, this, changeQuickRedirect, 8980236)) {
            PatchProxy.accessDispatch(new Object[]{src}, this, changeQuickRedirect, 8980236);
            return;
        }
        areaId = src.readString();
        direction = src.readInt();
        // A places list written as null is read back as null, not as an empty list.
        places = src.createTypedArrayList(OperationPlaceData.CREATOR);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        if (PatchProxy.isSupport(new Object[]{dest, flags}, this, changeQuickRedirect, 10402033)) {
            PatchProxy.accessDispatch(new Object[]{dest, flags}, this, changeQuickRedirect, 10402033);
            return;
        }
        dest.writeString(areaId);
        dest.writeInt(direction);
        dest.writeTypedList(places);
    }

    /**
     * Only a direction of exactly 2 counts as vertical; for example 1 or 0 returns false.
     */
    public boolean isVertical() {
        return direction == 2;
    }

    public static final Creator<OperationData> CREATOR = new Creator<OperationData>() {
        @Override
        public OperationData createFromParcel(Parcel in) {
            return new OperationData(in);
        }

        @Override
        public OperationData[] newArray(int size) {
            return new OperationData[size];
        }
    };
}
