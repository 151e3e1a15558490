/*
 * Pairs a LatLng with two floats, weight and radius, and carries them through an Android Parcel.
 * writeToParcel writes the LatLng as a nested Parcelable followed by the two floats, and the
 * Parcel constructor, reached through CREATOR, reads them back in that order. The getters and
 * setters give plain access to the same public fields, with no range checks on weight or radius.
 */
package com.meituan.mtmap.mtsdk.api.model;

import android.os.Parcel;
import android.os.Parcelable;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

public class WeightedLatLng implements Parcelable {
    public static ChangeQuickRedirect changeQuickRedirect;

    /**
     * Stored by reference. No equals or hashCode is defined, so two instances holding the same
     * values still compare unequal.
     */
    public LatLng latLng;

    public float weight;

    public float radius;

    /**
     * Takes the values as given; a zero or negative weight or radius is not rejected here.
     */
    public WeightedLatLng(LatLng latLng, float weight, float radius) {
        if (PatchProxy.isSupport(new Object[]{latLng, weight, radius}, this, changeQuickRedirect, false, "1f40779dc314e41c2cd6ed2506da382e", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[]{latLng, weight, radius}, this, changeQuickRedirect, false, "1f40779dc314e41c2cd6ed2506da382e");
            return;
        }
        this.latLng = latLng;
        this.weight = weight;
        this.radius = radius;
    }

    public WeightedLatLng(Parcel in) {
        if (PatchProxy.isSupport(new Object[]{in}, this, changeQuickRedirect, false, "e444ca22a4227548a3c722117b14fe8c", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[]{in}, this, changeQuickRedirect, false, "e444ca22a4227548a3c722117b14fe8c");
            return;
        }
        // Must mirror writeToParcel: the nested LatLng first, then weight, then radius, because
        // Parcel floats carry no field names.
        latLng = in.readParcelable(LatLng.class.getClassLoader());
        weight = in.readFloat();
        radius = in.readFloat();
    }

    /**
     * createFromParcel delegates to the Parcel constructor unless PatchProxy takes the call.
     */
    public static final Creator<WeightedLatLng> CREATOR = new Creator<WeightedLatLng>() {
        public static ChangeQuickRedirect changeQuickRedirect;

        @Override
        public WeightedLatLng createFromParcel(Parcel in) {
            if (PatchProxy.isSupport(new Object[]{in}, this, changeQuickRedirect, false, "c060570c7ab303b8906e43b1f6643b2b", 4611686018427387904L)) {
                return (WeightedLatLng) PatchProxy.accessDispatch(new Object[]{in}, this, changeQuickRedirect, false, "c060570c7ab303b8906e43b1f6643b2b");
            } else {
                return new WeightedLatLng(in);
            }
        }

        @Override
        public WeightedLatLng[] newArray(int size) {
            return new WeightedLatLng[size];
        }
    };

    public LatLng getLatLng() {
        return latLng;
    }

    public void setLatLng(LatLng latLng) {
        this.latLng = latLng;
    }

    public float getWeight() {
        return weight;
    }

    public void setWeight(float weight) {
        this.weight = weight;
    }

    public float getRadius() {
        return radius;
    }

    public void setRadius(float radius) {
        this.radius = radius;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        if (PatchProxy.isSupport(new Object[]{dest, flags}, this, changeQuickRedirect, false, "0e66fd522f2d417ec7d7f2d4ccb512a6", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[]{dest, flags}, this, changeQuickRedirect, false, "0e66fd522f2d417ec7d7f2d4ccb512a6");
            return;
        }
        // A null latLng is written as a null Parcelable and read back as null.
        dest.writeParcelable(latLng, flags);
        dest.writeFloat(weight);
        dest.writeFloat(radius);
    }
}
