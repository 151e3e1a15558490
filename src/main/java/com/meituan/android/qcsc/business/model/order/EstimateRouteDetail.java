/*
 * Describes an estimated route as its points, its road conditions, its duration and its length,
 * filled by Gson from JSON and passed between components as a Parcelable. writeToParcel writes
 * distance, then duration, then the two lists. The Parcel constructor, reached through CREATOR,
 * reads them back in exactly that sequence, which differs from the field declaration order.
 */
package com.meituan.android.qcsc.business.model.order;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.SerializedName;
import com.meituan.android.qcsc.business.order.model.trip.LocationPoint;
import com.meituan.android.qcsc.business.order.model.trip.RoadCondition;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

import java.util.ArrayList;
import java.util.List;

/**
 * Description: 预估路线详情，包含路程长度、时长、路线的点和路况
 */
public class EstimateRouteDetail implements Parcelable {
    /**
     * Static field handed to the PatchProxy guards below; this class never assigns it.
     */
    public static ChangeQuickRedirect changeQuickRedirect;

    // 路线的点
    @SerializedName("locations")
    public List<LocationPoint> locations;

    // 路况
    @SerializedName("roadConditions")
    public List<RoadCondition> roadConditions;

    // 预估时长
    @SerializedName("duration")
    public long duration;

    // 路线长度
    @SerializedName("distance")
    public double distance;

    public EstimateRouteDetail() {

    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // When PatchProxy.isSupport accepts the call, accessDispatch performs the write and
        // nothing below runs.
        if (PatchProxy.isSupport(new Object[]{dest, new Integer(flags)}, this, changeQuickRedirect, 11297243)) {
            PatchProxy.accessDispatch(new Object[]{dest, new Integer(flags)}, this, changeQuickRedirect, 11297243);
            return;
        }
        // Distance and duration go ahead of the lists, and the constructor reads them first. The
        // two sequences must stay identical, whatever order the fields are declared in.
        dest.writeDouble(this.distance);
        dest.writeLong(this.duration);
        dest.writeList(this.locations);
        dest.writeList(this.roadConditions);
    }

    public EstimateRouteDetail(Parcel in) {
        if (PatchProxy.isSupport(new Object[]{in}, this, changeQuickRedirect, 5088133)) {
            PatchProxy.accessDispatch(new Object[]{in}, this, changeQuickRedirect, 5088133);
            return;
        }
        this.distance = in.readDouble();
        this.duration = in.readLong();
        // Both lists are always created before reading, so an unparceled instance holds list
        // objects rather than null. Each element type is read with its own class's loader so that
        // LocationPoint and RoadCondition items can be rebuilt.
        locations = new ArrayList<>();
        in.readList(this.locations, LocationPoint.class.getClassLoader());
        roadConditions = new ArrayList<>();
        in.readList(this.roadConditions, RoadCondition.class.getClassLoader());
    }

    public static final Parcelable.Creator<EstimateRouteDetail> CREATOR = new Parcelable.Creator<EstimateRouteDetail>() {
        @Override
        public EstimateRouteDetail createFromParcel(Parcel source) {
            return new EstimateRouteDetail(source);
        }

        @Override
        public EstimateRouteDetail[] newArray(int size) {
            return new EstimateRouteDetail[size];
        }
    };
}
