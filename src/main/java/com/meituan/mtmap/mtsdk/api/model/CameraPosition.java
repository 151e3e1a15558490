/*
 * Holds one camera state that cannot change after construction and moves it across processes as a
 * Parcelable; the Builder gathers the four values one at a time and passes them to the
 * constructor. writeToParcel writes target, zoom, bearing and tilt in that order, and
 * createFromParcel reads them back in the same order, so the two must change together.
 */
package com.meituan.mtmap.mtsdk.api.model;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * Where the map camera looks: the target point, zoom level, bearing and tilt in degrees.
 */
public class CameraPosition implements Parcelable {

    public final LatLng target;
    public final float zoom;
    public final float bearing;
    public final float tilt;

    public static final Parcelable.Creator<CameraPosition> CREATOR = new Parcelable.Creator<CameraPosition>() {
        @Override
        public CameraPosition createFromParcel(Parcel in) {
            // Reads the nested LatLng with LatLng's class loader so readParcelable can find its
            // CREATOR; a null target written by writeParcelable reads back as null.
            LatLng target = in.readParcelable(LatLng.class.getClassLoader());
            // Java evaluates arguments left to right, so the three readFloat calls fill zoom,
            // bearing and tilt in the order they were written.
            return new CameraPosition(target, in.readFloat(), in.readFloat(), in.readFloat());
        }

        @Override
        public CameraPosition[] newArray(int size) {
            return new CameraPosition[size];
        }
    };

    public CameraPosition(LatLng target, float zoom, float bearing, float tilt) {
        this.target = target;
        this.zoom = zoom;
        this.bearing = bearing;
        this.tilt = tilt;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeParcelable(target, flags);
        dest.writeFloat(zoom);
        dest.writeFloat(bearing);
        dest.writeFloat(tilt);
    }

    @Override
    public String toString() {
        return "CameraPosition{target=" + target + ", zoom=" + zoom + ", bearing=" + bearing + ", tilt=" + tilt + "}";
    }

    public static class Builder {
        public LatLng target;
        public float zoom;
        public float bearing;
        public float tilt;

        public Builder target(LatLng target) {
            this.target = target;
            return this;
        }

        public Builder zoom(float zoom) {
            this.zoom = zoom;
            return this;
        }

        public Builder bearing(float bearing) {
            this.bearing = bearing;
            return this;
        }

        public Builder tilt(float tilt) {
            this.tilt = tilt;
            return this;
        }

        /**
         * Unset Builder fields keep Java defaults, a null target and 0 for the floats, and build
         * checks nothing: new Builder().zoom(12).build() gives a position with no target at zoom
         * 12.
         */
        public CameraPosition build() {
            return new CameraPosition(target, zoom, bearing, tilt);
        }
    }
}
