/*
 * Collects the vertex ring of one hole as a LatLng list and carries it across an Android Parcel.
 * add appends points and returns this so calls can be chained, and getPoints exposes the same live
 * list. writeToParcel writes that list as a typed list. The Parcel constructor, reached through
 * CREATOR, reads it back with LatLng.CREATOR, so the write and the read must stay in the same
 * order.
 */
package com.meituan.mtmap.mtsdk.api.model;

import android.os.Parcel;
import android.os.Parcelable;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

import java.util.ArrayList;
import java.util.List;

public class PolygonHoleOptions extends BaseHoleOptions implements Parcelable {
    public static ChangeQuickRedirect changeQuickRedirect;
    /**
     * Starts empty in the no-argument constructor and is replaced wholesale by the Parcel
     * constructor.
     */
    public List<LatLng> hole;

    public PolygonHoleOptions() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, "dc7c4490be1b398a102f7c5c572e4853", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, "dc7c4490be1b398a102f7c5c572e4853");
            return;
        }
        hole = new ArrayList<>();
    }

    public PolygonHoleOptions(Parcel in) {
        if (PatchProxy.isSupport(new Object[]{in}, this, changeQuickRedirect, false, "cb2d01b1f5aa9904c9e4f6dab59a4452", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[]{in}, this, changeQuickRedirect, false, "cb2d01b1f5aa9904c9e4f6dab59a4452");
            return;
        }
        hole = new ArrayList<>();
        // Replaces the empty list created just above with the list read from the parcel.
        hole = in.createTypedArrayList(LatLng.CREATOR);
    }

    public PolygonHoleOptions add(Iterable<LatLng> points) {
        if (PatchProxy.isSupport(new Object[]{points}, this, changeQuickRedirect, false, "c212e45fa5b45416d210b40fde6027bd", 4611686018427387904L)) {
            return (PolygonHoleOptions) PatchProxy.accessDispatch(new Object[]{points}, this, changeQuickRedirect, false, "c212e45fa5b45416d210b40fde6027bd");
        }
        // Appends in iteration order and keeps duplicates; a null Iterable throws
        // NullPointerException.
        for (LatLng point : points) {
            hole.add(point);
        }
        return this;
    }

    public List<LatLng> getPoints() {
        // Returns the internal list itself, so edits made by the caller change this options
        // object.
        return hole;
    }

    public static final Parcelable.Creator<PolygonHoleOptions> CREATOR = new Parcelable.Creator<PolygonHoleOptions>() {
        public static ChangeQuickRedirect changeQuickRedirect;

        @Override
        public final PolygonHoleOptions createFromParcel(Parcel in) {
            if (PatchProxy.isSupport(new Object[]{in}, this, changeQuickRedirect, false, "60a7ec68bf6286d86061c6842848cb4d", 4611686018427387904L)) {
                return (PolygonHoleOptions) PatchProxy.accessDispatch(new Object[]{in}, this, changeQuickRedirect, false, "60a7ec68bf6286d86061c6842848cb4d");
            }
            return new PolygonHoleOptions(in);
        }

        @Override
        public final PolygonHoleOptions[] newArray(int size) {
            // Required by Parcelable.Creator; the new array's slots are all null.
            return new PolygonHoleOptions[size];
        }
    };

    @Override
    public int describeContents() {
        // Zero means the parcel content holds no file descriptors.
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        if (PatchProxy.isSupport(new Object[]{dest, new Integer(flags)}, this, changeQuickRedirect, false, "313dba2c7d8c57f38a7067ba22450b3d", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[]{dest, new Integer(flags)}, this, changeQuickRedirect, false, "313dba2c7d8c57f38a7067ba22450b3d");
            return;
        }
        // Writes only hole; fields inherited from BaseHoleOptions are not written here.
        dest.writeTypedList(hole);
    }
}
