/*
 * Represents an axis-aligned latitude/longitude rectangle stored as a southwest and a northeast
 * LatLng. It supports point and box containment, overlap tests, a centre point, and conversion to
 * and from the render-side bounds type and Android Parcels. Bounds come either from the two-corner
 * constructor or from fromLatLngs, which the nested Builder uses to take the per-axis minimum and
 * maximum of the points it has collected. Every method except describeContents and newArray first
 * asks PatchProxy, using the changeQuickRedirect field of its own class, whether to dispatch
 * elsewhere. When it does, the method returns the dispatched result without running its body.
 * Parcel writing and reading must keep the northeast-then-southwest order.
 */
package com.meituan.mtmap.mtsdk.api.model;

import android.os.Parcel;
import android.os.Parcelable;
import android.support.annotation.NonNull;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

import java.util.ArrayList;
import java.util.List;

public class LatLngBounds implements Parcelable {
    /**
     * Edge tolerance in degrees. contains(LatLng) writes this value widened to double,
     * 9.999999974752427E-7, as a literal instead of reading the field.
     */
    public static final float ERROR_UNIT = 1e-6f;
    /**
     * Passed to each PatchProxy check in this class, together with that method's argument array.
     */
    public static ChangeQuickRedirect changeQuickRedirect;
    /**
     * Both corners are public and mutable. equals, hashCode, getCenter and the containment tests
     * dereference them without null checks, so both must be set before those are called.
     */
    public LatLng northeast;
    public LatLng southwest;

    /**
     * 构造函数
     *
     * @param southwest 西南点
     * @param northeast 东北点
     */
    public LatLngBounds(@NonNull LatLng southwest, @NonNull LatLng northeast) {
        // When PatchProxy takes this path, both corner fields are left unassigned here.
        if (PatchProxy.isSupport(new Object[]{southwest, northeast}, this, changeQuickRedirect, false, "0d23a1259cfb200c20e057b27af310f8", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[]{southwest, northeast}, this, changeQuickRedirect, false, "0d23a1259cfb200c20e057b27af310f8");
            return;
        }
        // Corner order is not checked. A southwest that lies north or east of northeast is stored
        // as given, and contains then rejects every point that falls outside the tolerance band.
        this.southwest = southwest;
        this.northeast = northeast;
    }

    public LatLngBounds(Parcel parcel) {
        if (PatchProxy.isSupport(new Object[]{parcel}, this, changeQuickRedirect, false, "e10d6fbc3fe2fdb287ff81b8b46414ff", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[]{parcel}, this, changeQuickRedirect, false, "e10d6fbc3fe2fdb287ff81b8b46414ff");
        } else {
            // Reads northeast before southwest, the order writeToParcel uses; swapping either side
            // would exchange the corners.
            this.northeast = (LatLng) parcel.readParcelable(LatLng.class.getClassLoader());
            this.southwest = (LatLng) parcel.readParcelable(LatLng.class.getClassLoader());
        }
    }

    /**
     * Builds a new box from both current corners plus the point, leaving this instance unchanged.
     * Example: southwest (0, 0) and northeast (1, 1) extended with (2, -1) gives southwest (0, -1)
     * and northeast (2, 1). A null point is skipped by fromLatLngs, which returns the same
     * corners.
     */
    private LatLngBounds extendWith(LatLng latLng) {
        if (PatchProxy.isSupport(new Object[]{latLng}, this, changeQuickRedirect, false, "af1557323e236dbced461efdda1866d8", 4611686018427387904L)) {
            return (LatLngBounds) PatchProxy.accessDispatch(new Object[]{latLng}, this, changeQuickRedirect, false, "af1557323e236dbced461efdda1866d8");
        }
        return new Builder().include(northeast).include(southwest).include(latLng).build();
    }

    public boolean contains(LatLng latLng) {
        if (PatchProxy.isSupport(new Object[]{latLng}, this, changeQuickRedirect, false, "e7c3bc8e0e1ebecfd0949d8b39f95165", 4611686018427387904L)) {
            return ((Boolean) PatchProxy.accessDispatch(new Object[]{latLng}, this, changeQuickRedirect, false, "e7c3bc8e0e1ebecfd0949d8b39f95165")).booleanValue();
        } else if (latLng == null) {
            return false;
        } else {
            // Each edge is widened by the tolerance, and the comparisons are inclusive. With a
            // northeast latitude of 40, a point at latitude 40.0000005 still counts as inside, as
            // does one exactly on an edge.
            double d = latLng.latitude;
            double d2 = latLng.longitude;
            return d <= this.northeast.latitude + 9.999999974752427E-7d && d >= this.southwest.latitude - 9.999999974752427E-7d && d2 <= this.northeast.longitude + 9.999999974752427E-7d && d2 >= this.southwest.longitude - 9.999999974752427E-7d;
        }
    }

    public boolean contains(LatLngBounds latLngBounds) {
        if (PatchProxy.isSupport(new Object[]{latLngBounds}, this, changeQuickRedirect, false, "1ef81260e158843b3387c185470bf0c7", 4611686018427387904L)) {
            return ((Boolean) PatchProxy.accessDispatch(new Object[]{latLngBounds}, this, changeQuickRedirect, false, "1ef81260e158843b3387c185470bf0c7")).booleanValue();
        }
        // Checking two opposite corners is enough because both boxes are axis-aligned. The same
        // tolerance applies, so a box sticking out by less than about 1e-6 degrees still counts as
        // contained.
        return latLngBounds != null && contains(latLngBounds.northeast) && contains(latLngBounds.southwest);
    }

    public boolean intersects(LatLngBounds latLngBounds) {
        if (PatchProxy.isSupport(new Object[]{latLngBounds}, this, changeQuickRedirect, false, "85c0e430dc77fa8281e3fb43240393d4", 4611686018427387904L)) {
            return ((Boolean) PatchProxy.accessDispatch(new Object[]{latLngBounds}, this, changeQuickRedirect, false, "85c0e430dc77fa8281e3fb43240393d4")).booleanValue();
        }
        // Boxes that only touch along an edge or at a corner count as intersecting, because
        // overlapsOneSide compares inclusively. Unlike contains, no tolerance is added here.
        return latLngBounds != null && (overlapsOneSide(latLngBounds) || latLngBounds.overlapsOneSide(this));
    }

    private boolean overlapsOneSide(LatLngBounds latLngBounds) {
        if (PatchProxy.isSupport(new Object[]{latLngBounds}, this, changeQuickRedirect, false, "82ae90cd6c3f1f6eaa5edd681dcd111c", 4611686018427387904L)) {
            return ((Boolean) PatchProxy.accessDispatch(new Object[]{latLngBounds}, this, changeQuickRedirect, false, "82ae90cd6c3f1f6eaa5edd681dcd111c")).booleanValue();
        }
        // This is true when the given bounds overlap this one in both longitude and latitude.
        // The test is symmetric, so both directions tried by intersects give the same answer.
        return latLngBounds.southwest.longitude <= this.northeast.longitude && latLngBounds.northeast.longitude >= this.southwest.longitude && latLngBounds.southwest.latitude <= this.northeast.latitude && latLngBounds.northeast.latitude >= this.southwest.latitude;
    }

    @Override
    public String toString() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, "1c757d5ba7432ae48444d040e615b7fb", 4611686018427387904L)) {
            return (String) PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, "1c757d5ba7432ae48444d040e615b7fb");
        }
        // String concatenation prints a null corner as null instead of throwing.
        return "LatLngBounds{northeast=" + this.northeast + ", southwest=" + this.southwest + '}';
    }

    /**
     * Collects points in insertion order, keeping duplicates and any nulls, and defers all
     * computation to build. The list is public, so callers can also edit it directly.
     */
    public static final class Builder {
        public static ChangeQuickRedirect changeQuickRedirect;
        public List<LatLng> latLngList;

        public Builder() {
            if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, "3df80b9e1d256afd7ca145a4c352e893", 4611686018427387904L)) {
                PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, "3df80b9e1d256afd7ca145a4c352e893");
            } else {
                this.latLngList = new ArrayList<>();
            }
        }

        public final Builder include(@NonNull LatLng latLng) {
            if (PatchProxy.isSupport(new Object[]{latLng}, this, changeQuickRedirect, false, "1c525388b030930c38e1c9ee9aacdeb7", 4611686018427387904L)) {
                return (Builder) PatchProxy.accessDispatch(new Object[]{latLng}, this, changeQuickRedirect, false, "1c525388b030930c38e1c9ee9aacdeb7");
            }
            this.latLngList.add(latLng);
            return this;
        }

        public final Builder includes(List<LatLng> list) {
            if (PatchProxy.isSupport(new Object[]{list}, this, changeQuickRedirect, false, "b5be5345e41b8c1d1a98fc1ccfe60c35", 4611686018427387904L)) {
                return (Builder) PatchProxy.accessDispatch(new Object[]{list}, this, changeQuickRedirect, false, "b5be5345e41b8c1d1a98fc1ccfe60c35");
            }
            // ArrayList.addAll throws NullPointerException for a null list. Null elements inside
            // the list are kept here and later skipped by fromLatLngs.
            this.latLngList.addAll(list);
            return this;
        }

        public final LatLngBounds build() {
            if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, "77f8e1eda8cf66e3bbb57816a6cacf73", 4611686018427387904L)) {
                return (LatLngBounds) PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, "77f8e1eda8cf66e3bbb57816a6cacf73");
            }
            // Each call recomputes from the whole list, so the builder can keep collecting points
            // and build again.
            return LatLngBounds.fromLatLngs(this.latLngList);
        }
    }

    @Override
    public boolean equals(Object obj) {
        if (PatchProxy.isSupport(new Object[]{obj}, this, changeQuickRedirect, false, "c95a4281a6f17f184032240683144698", 4611686018427387904L)) {
            return ((Boolean) PatchProxy.accessDispatch(new Object[]{obj}, this, changeQuickRedirect, false, "c95a4281a6f17f184032240683144698")).booleanValue();
        } else if (this == obj) {
            return true;
        } else {
            // Requiring an exact class match means a subclass instance never equals a plain
            // LatLngBounds, which keeps equals symmetric.
            if (obj == null || getClass() != obj.getClass()) {
                return false;
            }
            LatLngBounds latLngBounds = (LatLngBounds) obj;
            // Corner comparison is delegated to LatLng.equals; the edge tolerance used by contains
            // is not applied here.
            return this.northeast.equals(latLngBounds.northeast) && this.southwest.equals(latLngBounds.southwest);
        }
    }

    public LatLng getCenter() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, "b0afea74e65d81a2ce1dd9881b815c2c", 4611686018427387904L)) {
            return (LatLng) PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, "b0afea74e65d81a2ce1dd9881b815c2c");
        }
        // Takes the arithmetic mean on each axis: southwest (30, 120) and northeast (32, 122) give
        // a centre of (31, 121).
        return new LatLng((this.southwest.latitude + this.northeast.latitude) / 2.0d, (this.southwest.longitude + this.northeast.longitude) / 2.0d);
    }

    public static LatLngBounds fromLatLngs(List<? extends LatLng> list) {
        if (PatchProxy.isSupport(new Object[]{list}, null, changeQuickRedirect, true, "a7b04aefe083c97941f18ae7d356491a", 4611686018427387904L)) {
            return (LatLngBounds) PatchProxy.accessDispatch(new Object[]{list}, null, changeQuickRedirect, true, "a7b04aefe083c97941f18ae7d356491a");
        }
        // The running values start at the opposite extremes (minimum latitude 90, minimum
        // longitude 180, maximum latitude -90, maximum longitude -180), so the first non-null
        // point replaces all four. For an empty list, or one holding only nulls, these start
        // values are returned unchanged: southwest (90, 180) and northeast (-90, -180).
        double d = 90.0d;
        double d2 = 180.0d;
        double d3 = -90.0d;
        double d4 = -180.0d;
        // Null points are skipped. A null list makes the loop throw NullPointerException.
        for (LatLng latLng : list) {
            if (latLng != null) {
                double d5 = latLng.latitude;
                double d6 = latLng.longitude;
                d = Math.min(d, d5);
                d2 = Math.min(d2, d6);
                d3 = Math.max(d3, d5);
                d4 = Math.max(d4, d6);
            }
        }
        // Example: points (10, 20) and (5, 30) give southwest (5, 20) and northeast (10, 30).
        // Values beyond the starting extremes still widen the box, because min and max do not
        // clamp.
        return new LatLngBounds(new LatLng(d, d2), new LatLng(d3, d4));
    }

    public static Builder builder() {
        if (PatchProxy.isSupport(new Object[0], null, changeQuickRedirect, true, "5e45c5e60fc49ff2a7c27b9314d0420e", 4611686018427387904L)) {
            return (Builder) PatchProxy.accessDispatch(new Object[0], null, changeQuickRedirect, true, "5e45c5e60fc49ff2a7c27b9314d0420e");
        }
        return new Builder();
    }

    @Override
    public int hashCode() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, "f0e1317babce3a0090d3d17bdd9a8589", 4611686018427387904L)) {
            return ((Integer) PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, "f0e1317babce3a0090d3d17bdd9a8589")).intValue();
        }
        // Combines the same two corners that equals compares, northeast first, so equal bounds
        // produce equal hashes.
        return (this.northeast.hashCode() * 31) + this.southwest.hashCode();
    }

    public com.meituan.mtmap.rendersdk.LatLngBounds toRender() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, "a5f95ecf6060529c6ec12a7395fe5ed0", 4611686018427387904L)) {
            return (com.meituan.mtmap.rendersdk.LatLngBounds) PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, "a5f95ecf6060529c6ec12a7395fe5ed0");
        }
        // The render-side constructor takes southwest first, the reverse of the Parcel order used
        // below.
        return new com.meituan.mtmap.rendersdk.LatLngBounds(this.southwest.toRender(), this.northeast.toRender());
    }

    public static LatLngBounds getFromRender(com.meituan.mtmap.rendersdk.LatLngBounds latLngBounds) {
        if (PatchProxy.isSupport(new Object[]{latLngBounds}, null, changeQuickRedirect, true, "ed08b150fbd8131c4db1829bb664a8a1", 4611686018427387904L)) {
            return (LatLngBounds) PatchProxy.accessDispatch(new Object[]{latLngBounds}, null, changeQuickRedirect, true, "ed08b150fbd8131c4db1829bb664a8a1");
        } else if (latLngBounds == null) {
            return null;
        } else {
            LatLng fromRender = LatLng.getFromRender(latLngBounds.southwest);
            LatLng fromRender2 = LatLng.getFromRender(latLngBounds.northeast);
            // Returns null rather than a half-filled box when either converted corner is null,
            // just as for a null input.
            if (fromRender == null || fromRender2 == null) {
                return null;
            }
            return new LatLngBounds(fromRender, fromRender2);
        }
    }

    @Override
    public int describeContents() {
        // No file descriptors are written, so the contents bitmask is 0.
        return 0;
    }

    @Override
    public void writeToParcel(Parcel parcel, int i) {
        if (PatchProxy.isSupport(new Object[]{parcel, i}, this, changeQuickRedirect, false, "f233f5cbc99c3c01d764a6377298faa4", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[]{parcel, i}, this, changeQuickRedirect, false, "f233f5cbc99c3c01d764a6377298faa4");
            return;
        }
        // The order must match the Parcel constructor, which reads northeast first.
        parcel.writeParcelable(this.northeast, i);
        parcel.writeParcelable(this.southwest, i);
    }

    public void writeToRenderParcel(Parcel parcel, int i) {
        if (PatchProxy.isSupport(new Object[]{parcel, i}, this, changeQuickRedirect, false, "01f61b8a401e0541e8ab8d2f3ee1969f", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[]{parcel, i}, this, changeQuickRedirect, false, "01f61b8a401e0541e8ab8d2f3ee1969f");
            return;
        }
        // Unlike writeToParcel, each corner goes through toRender first, so the parcel carries the
        // render-side corner type rather than LatLng. The order stays northeast then southwest.
        parcel.writeParcelable(this.northeast.toRender(), i);
        parcel.writeParcelable(this.southwest.toRender(), i);
    }

    /**
     * The Parcelable factory delegates to the Parcel constructor, so the reading order is defined
     * in one place only.
     */
    public static final Parcelable.Creator<LatLngBounds> CREATOR = new Parcelable.Creator<LatLngBounds>() {
        public static ChangeQuickRedirect changeQuickRedirect;

        @Override // android.os.Parcelable.Creator
        public final LatLngBounds createFromParcel(Parcel parcel) {
            if (PatchProxy.isSupport(new Object[]{parcel}, this, changeQuickRedirect, false, "95561bcc2fbae05654cc7997c692846b", 4611686018427387904L)) {
                return (LatLngBounds) PatchProxy.accessDispatch(new Object[]{parcel}, this, changeQuickRedirect, false, "95561bcc2fbae05654cc7997c692846b");
            }
            return new LatLngBounds(parcel);
        }

        @Override // android.os.Parcelable.Creator
        public final LatLngBounds[] newArray(int i) {
            // Only allocates an array of the requested size with every slot null, as the Creator
            // contract asks.
            return new LatLngBounds[i];
        }
    };
}
