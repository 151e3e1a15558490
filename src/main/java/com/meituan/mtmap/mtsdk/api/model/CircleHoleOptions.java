/*
 * Holds the center and radius of a circular hole as a chainable options object and carries it
 * through an Android Parcel. writeToParcel writes the center and then the radius; the Parcel
 * constructor, reached through CREATOR, reads them back in that same order. Changing one order
 * without the other corrupts the values read. The Parcel constructor, radius, createFromParcel and
 * writeToParcel first consult PatchProxy with the shared static changeQuickRedirect and return the
 * dispatched result when it is supported.
 */
package com.meituan.mtmap.mtsdk.api.model;

import android.os.Parcel;
import android.os.Parcelable;
import android.support.annotation.NonNull;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

/**
 * Circle Hole选项类
 */

public class CircleHoleOptions extends BaseHoleOptions implements Parcelable {
    public static ChangeQuickRedirect changeQuickRedirect;
    /**
     * Null after the no-argument constructor; it is set only by center(...) or by the Parcel
     * constructor.
     */
    public LatLng center;
    /**
     * Defaults to 0.0. radius(...) stores any double without checking its sign.
     */
    public double radius;

    public CircleHoleOptions() {
    }

    public CircleHoleOptions(Parcel in) {
        Object[] objArr = {in};
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect2, false, "5cc9e09a413c0a225835cd4d8b410021", 4611686018427387904L)) {
            PatchProxy.accessDispatch(objArr, this, changeQuickRedirect2, false, "5cc9e09a413c0a225835cd4d8b410021");
            return;
        }
        // Passing LatLng's class loader lets readParcelable resolve the LatLng class while
        // unmarshalling. The center must be read before the radius to match writeToParcel.
        this.center = in.readParcelable(LatLng.class.getClassLoader());
        this.radius = in.readDouble();
    }

    public LatLng getCenter() {
        return this.center;
    }

    public CircleHoleOptions center(@NonNull LatLng center) {
        this.center = center;
        return this;
    }

    public double getRadius() {
        return this.radius;
    }

    public CircleHoleOptions radius(double radius) {
        Object[] objArr = {new Double(radius)};
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect2, false, "de10c13943d937c4319b1e3612238fcc", 4611686018427387904L)) {
            return (CircleHoleOptions) PatchProxy.accessDispatch(objArr, this, changeQuickRedirect2, false, "de10c13943d937c4319b1e3612238fcc");
        }
        this.radius = radius;
        return this;
    }

    /**
     * Android looks up this static CREATOR to rebuild instances. createFromParcel delegates to the
     * Parcel constructor, and newArray returns an array whose slots are all null.
     */
    public static final Creator<CircleHoleOptions> CREATOR = new Creator<CircleHoleOptions>() {
        public static ChangeQuickRedirect changeQuickRedirect;

        @Override
        public final CircleHoleOptions createFromParcel(Parcel in) {
            Object[] objArr = {in};
            ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
            if (PatchProxy.isSupport(objArr, this, changeQuickRedirect2, false, "10d61c822329c9bee34aa82e4bb31143", 4611686018427387904L)) {
                return (CircleHoleOptions) PatchProxy.accessDispatch(objArr, this, changeQuickRedirect2, false, "10d61c822329c9bee34aa82e4bb31143");
            }
            return new CircleHoleOptions(in);
        }

        @Override
        public final CircleHoleOptions[] newArray(int size) {
            return new CircleHoleOptions[size];
        }
    };

    @Override
    public int describeContents() {
        // 0 declares that the flattened form contains no file descriptors.
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        Object[] objArr = {dest, Integer.valueOf(flags)};
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect2, false, "f223ba21c0260916372e2887f8d34a7c", 4611686018427387904L)) {
            PatchProxy.accessDispatch(objArr, this, changeQuickRedirect2, false, "f223ba21c0260916372e2887f8d34a7c");
            return;
        }
        // flags are passed through unchanged to the center's own parcel writing, before the radius
        // is appended.
        dest.writeParcelable(this.center, flags);
        dest.writeDouble(this.radius);
    }
}
