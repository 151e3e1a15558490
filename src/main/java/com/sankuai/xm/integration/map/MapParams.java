/*
 * Parcelable bundle of map options: a LocationInfo, a title and a channel string, and three
 * display flags. getLocation creates the location lazily and is synchronized, so concurrent first
 * calls share one instance. writeToParcel and the Parcel constructor use the same field order.
 * They nest the location with writeParcelable and readParcelable and encode each boolean as one
 * byte.
 */
package com.sankuai.xm.integration.map;

import android.os.Parcel;
import android.os.Parcelable;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

public class MapParams implements Parcelable {

    public static ChangeQuickRedirect changeQuickRedirect;

    /**
     * May be null until getLocation is first called, so direct field reads must allow for that. A
     * null location is written to the parcel as null.
     */
    public LocationInfo location;

    public String title;
    public String channel;

    public boolean showCompass;
    public boolean showZoom;
    /**
     * No MapBuilder method sets this flag, so it stays false unless the field is assigned
     * directly.
     */
    public boolean showTraffic;

    public synchronized LocationInfo getLocation() {
        if (PatchProxy.isSupport(new Object[]{}, this, changeQuickRedirect, 9090672)) {
            return (LocationInfo) PatchProxy.accessDispatch(new Object[]{}, this, changeQuickRedirect, 9090672);
        }
        if (null == location) {
            location = new LocationInfo();
        }
        return location;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        if (PatchProxy.isSupport(new Object[]{dest, new Integer(flags)}, this, changeQuickRedirect, 3083959)) {
            PatchProxy.accessDispatch(new Object[]{dest, new Integer(flags)}, this, changeQuickRedirect, 3083959);
            return;
        }
        dest.writeParcelable(this.location, flags);
        dest.writeString(this.title);
        dest.writeString(this.channel);
        // True becomes byte 1 and false byte 0; the reader treats any nonzero byte as true.
        dest.writeByte(this.showCompass ? (byte) 1 : (byte) 0);
        dest.writeByte(this.showZoom ? (byte) 1 : (byte) 0);
        dest.writeByte(this.showTraffic ? (byte) 1 : (byte) 0);
    }

    public MapParams() {
    }

    public MapParams(Parcel in) {
        if (PatchProxy.isSupport(new Object[]{in}, this, changeQuickRedirect, 16617245)) {
            PatchProxy.accessDispatch(new Object[]{in}, this, changeQuickRedirect, 16617245);
            return;
        }
        // LocationInfo's class loader lets readParcelable find LocationInfo.CREATOR, and a
        // location that was written as null reads back as null.
        this.location = in.readParcelable(LocationInfo.class.getClassLoader());
        this.title = in.readString();
        this.channel = in.readString();
        this.showCompass = in.readByte() != 0;
        this.showZoom = in.readByte() != 0;
        this.showTraffic = in.readByte() != 0;
    }

    public static final Parcelable.Creator<MapParams> CREATOR = new Parcelable.Creator<MapParams>() {
        @Override
        public MapParams createFromParcel(Parcel source) {
            return new MapParams(source);
        }

        @Override
        public MapParams[] newArray(int size) {
            return new MapParams[size];
        }
    };

    @Override
    public int describeContents() {
        return 0;
    }
}
