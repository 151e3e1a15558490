/*
 * Mutable, parcelable holder for a named place: name, address, latitude and longitude, kept in
 * public fields with getters and setters. writeToParcel and the Parcel constructor must keep the
 * same field order, because Parcel reads are positional. CREATOR rebuilds instances through that
 * constructor. The coordinate setters and both parcel methods first offer the call to PatchProxy
 * and skip their own body when it is dispatched there.
 */
package com.sankuai.xm.integration.map;

import android.os.Parcel;
import android.os.Parcelable;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

public class LocationInfo implements Parcelable {

    public static ChangeQuickRedirect changeQuickRedirect;

    public String name;
    public String address;

    /**
     * No range check is applied to either coordinate, and a coordinate that is never set stays
     * 0.0.
     */
    public double latitude;
    public double longitude;

    public String getAddress() {
        return address;
    }

    public double getLatitude() {
        return latitude;
    }

    public String getName() {
        return name;
    }

    public double getLongitude() {
        return longitude;
    }


    public void setAddress(String address) {
        this.address = address;
    }

    public void setLatitude(final double latitude) {
        if (PatchProxy.isSupport(new Object[]{new Double(latitude)}, this, changeQuickRedirect, 11937217)) {
            PatchProxy.accessDispatch(new Object[]{new Double(latitude)}, this, changeQuickRedirect, 11937217);
        } else {
            this.latitude = latitude;
        }
    }

    public void setName(String name) {
        this.name = name;
    }

    public void setLongitude(final double longitude) {
        if (PatchProxy.isSupport(new Object[]{new Double(longitude)}, this, changeQuickRedirect, 3904375)) {
            PatchProxy.accessDispatch(new Object[]{new Double(longitude)}, this, changeQuickRedirect, 3904375);
        } else {
            this.longitude = longitude;
        }
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        if (PatchProxy.isSupport(new Object[]{dest, new Integer(flags)}, this, changeQuickRedirect, 5011788)) {
            PatchProxy.accessDispatch(new Object[]{dest, new Integer(flags)}, this, changeQuickRedirect, 5011788);
            return;
        }
        // The write order must match the Parcel constructor exactly. A new field has to be added
        // at the same position in both places, or every later value is read into the wrong field.
        dest.writeString(this.name);
        dest.writeString(this.address);
        dest.writeDouble(this.latitude);
        dest.writeDouble(this.longitude);
    }

    public LocationInfo() {
    }

    /**
     * Reads the fields back in the order writeToParcel wrote them. When PatchProxy dispatches the
     * call, this body returns early and all four fields keep their defaults.
     */
    public LocationInfo(Parcel in) {
        if (PatchProxy.isSupport(new Object[]{in}, this, changeQuickRedirect, 2969390)) {
            PatchProxy.accessDispatch(new Object[]{in}, this, changeQuickRedirect, 2969390);
            return;
        }
        this.name = in.readString();
        this.address = in.readString();
        this.latitude = in.readDouble();
        this.longitude = in.readDouble();
    }

    public static final Parcelable.Creator<LocationInfo> CREATOR = new Parcelable.Creator<LocationInfo>() {
        @Override
        public LocationInfo createFromParcel(Parcel source) {
            return new LocationInfo(source);
        }

        @Override
        public LocationInfo[] newArray(int size) {
            return new LocationInfo[size];
        }
    };

    @Override
    public int describeContents() {
        // No file descriptors are written, so no content flags are reported.
        return 0;
    }
}
