/*
 * Holds four corner LatLng values and a LatLngBounds, and carries them through an Android Parcel.
 * writeToParcel writes the five fields in a fixed order, and the Parcel constructor, reached
 * through CREATOR, reads them back in that same order, so the two must change together. equals,
 * hashCode and toString all work over the same five fields. Most methods first ask PatchProxy
 * whether the call is to be dispatched; if so, they return the dispatched result and skip their
 * own body.
 */
package com.meituan.mtmap.mtsdk.api.model;

import android.os.Parcel;
import android.os.Parcelable;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

public class VisibleRegion implements Parcelable {
    /**
     * Static hook passed to each PatchProxy.isSupport call in this class; the anonymous CREATOR
     * declares its own field, which shadows this one inside it.
     */
    public static ChangeQuickRedirect changeQuickRedirect;

    /**
     * Public and mutable; equals and hashCode dereference all five fields, so none may be null
     * when those are called.
     */
    public LatLng farLeft;
    public LatLng farRight;
    public LatLng nearLeft;
    public LatLng nearRight;
    public LatLngBounds latLngBounds;

    /**
     * Stores the given references directly, with no copying and no null checks.
     */
    public VisibleRegion(LatLng farLeft, LatLng farRight, LatLng nearLeft, LatLng nearRight, LatLngBounds latLngBounds) {
        // When PatchProxy takes this call, the assignments below are skipped and the constructor
        // returns.
        if (PatchProxy.isSupport(new Object[]{farLeft, farRight, nearLeft, nearRight, latLngBounds}, this, changeQuickRedirect, false, "422ee79a48ae9da36f0ef12ac98241a2", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[]{farLeft, farRight, nearLeft, nearRight, latLngBounds}, this, changeQuickRedirect, false, "422ee79a48ae9da36f0ef12ac98241a2");
            return;
        }
        this.farLeft = farLeft;
        this.farRight = farRight;
        this.nearLeft = nearLeft;
        this.nearRight = nearRight;
        this.latLngBounds = latLngBounds;
    }

    public VisibleRegion(Parcel in) {
        if (PatchProxy.isSupport(new Object[]{in}, this, changeQuickRedirect, false, "658422030194de797bc4416a9a538e98", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[]{in}, this, changeQuickRedirect, false, "658422030194de797bc4416a9a538e98");
            return;
        }
        // Reads in exactly the order writeToParcel writes: farLeft, farRight, nearLeft, nearRight,
        // then latLngBounds. A class loader is passed so the nested Parcelables can be
        // unmarshalled.
        farLeft = in.readParcelable(LatLng.class.getClassLoader());
        farRight = in.readParcelable(LatLng.class.getClassLoader());
        nearLeft = in.readParcelable(LatLng.class.getClassLoader());
        nearRight = in.readParcelable(LatLng.class.getClassLoader());
        latLngBounds = in.readParcelable(LatLngBounds.class.getClassLoader());
    }

    /**
     * Lets Android rebuild instances from a Parcel; createFromParcel delegates to the Parcel
     * constructor unless PatchProxy takes the call.
     */
    public static final Creator<VisibleRegion> CREATOR = new Creator<VisibleRegion>() {
        public static ChangeQuickRedirect changeQuickRedirect;

        @Override
        public VisibleRegion createFromParcel(Parcel in) {
            if (PatchProxy.isSupport(new Object[]{in}, this, changeQuickRedirect, false, "0b3c295252985e90f45939af32ecc6d0", 4611686018427387904L)) {
                return (VisibleRegion) PatchProxy.accessDispatch(new Object[]{in}, this, changeQuickRedirect, false, "0b3c295252985e90f45939af32ecc6d0");
            } else {
                return new VisibleRegion(in);
            }
        }

        @Override
        public VisibleRegion[] newArray(int size) {
            // Returns an array of the requested size filled with nulls.
            return new VisibleRegion[size];
        }
    };

    @Override
    public boolean equals(Object o) {
        if (PatchProxy.isSupport(new Object[]{o}, this, changeQuickRedirect, false, "c4f5b229c539666c282670f719c2607f", 4611686018427387904L)) {
            return (Boolean) PatchProxy.accessDispatch(new Object[]{o}, this, changeQuickRedirect, false, "c4f5b229c539666c282670f719c2607f");
        }
        if (this == o) return true;
        // Requires the exact same runtime class, so an instance of a subclass never equals a plain
        // VisibleRegion.
        if (o == null || getClass() != o.getClass()) return false;

        VisibleRegion that = (VisibleRegion) o;

        // Compares field by field and stops at the first mismatch; the order of the checks does
        // not change the result.
        if (!farLeft.equals(that.farLeft)) return false;
        if (!farRight.equals(that.farRight)) return false;
        if (!nearLeft.equals(that.nearLeft)) return false;
        if (!nearRight.equals(that.nearRight)) return false;
        return latLngBounds.equals(that.latLngBounds);

    }

    @Override
    public int hashCode() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, "21708b7e2eb6362e15290e3b1e37f720", 4611686018427387904L)) {
            return (Integer) PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, "21708b7e2eb6362e15290e3b1e37f720");
        }
        // Folds the five field hashes with multiplier 31, in the same order that equals compares
        // them. With field hashes 1, 2, 3, 4, 5: 1*31+2=33, 33*31+3=1026, 1026*31+4=31810, and
        // 31810*31+5=986115. Int overflow simply wraps.
        int result = farLeft.hashCode();
        result = 31 * result + farRight.hashCode();
        result = 31 * result + nearLeft.hashCode();
        result = 31 * result + nearRight.hashCode();
        result = 31 * result + latLngBounds.hashCode();
        return result;
    }

    @Override
    public String toString() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, "402d290d2271505c7ee202a89c509f57", 4611686018427387904L)) {
            return (String) PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, "402d290d2271505c7ee202a89c509f57");
        }
        return "VisibleRegion{" +
                "farLeft=" + farLeft +
                ", farRight=" + farRight +
                ", nearLeft=" + nearLeft +
                ", nearRight=" + nearRight +
                ", latLngBounds=" + latLngBounds +
                '}';
    }

    @Override
    public int describeContents() {
        // No file descriptors are written, so no content flags are reported.
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        if (PatchProxy.isSupport(new Object[]{dest, flags}, this, changeQuickRedirect, false, "3310f2511c544fa9f6132976545cb9e4", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[]{dest, flags}, this, changeQuickRedirect, false, "3310f2511c544fa9f6132976545cb9e4");
            return;
        }
        // This order is the layout the Parcel constructor depends on; reordering one side alone
        // reads values into the wrong fields.
        dest.writeParcelable(this.farLeft, flags);
        dest.writeParcelable(this.farRight, flags);
        dest.writeParcelable(this.nearLeft, flags);
        dest.writeParcelable(this.nearRight, flags);
        dest.writeParcelable(this.latLngBounds, flags);
    }
}
