/*
 * Models a place chosen as a departure point and lets it move between components as a Parcelable.
 * Two static factories build it from a geolocated point or from a suggested POI, filling name,
 * address, lat/lng and a city object. The Parcel constructor and writeToParcel carry a different
 * set of fields, with position taken from coordinate rather than from lat/lng. The JSON keys come
 * from the @SerializedName tags, so renaming a tagged Java field does not change its key.
 */
package com.meituan.android.qcsc.business.bizmodule.home.preview.car.mrnpreview.model;

import android.os.Parcel;
import android.os.Parcelable;
import android.support.annotation.Keep;

import com.google.gson.annotations.SerializedName;
import com.meituan.android.qcsc.business.bizmodule.home.preview.plane.model.PlanePreviewCity;
import com.meituan.android.qcsc.business.model.location.GeoLatLng;
import com.meituan.android.qcsc.business.model.location.SuggestPoi;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

/**
 * 地点
 */
@Keep
public class DeparturePreviewLocation implements Parcelable {
    public static ChangeQuickRedirect changeQuickRedirect;

    @SerializedName("poiId")
    public String poiId;

    @SerializedName("name")
    public String name;

    @SerializedName("address")
    public String address;

    public PlanePreviewCity city;

    @SerializedName("cityId")
    public String cityId;

    @SerializedName("cityName")
    public String cityName;

    @SerializedName("coordinate")
    public Coordinate coordinate;

    @SerializedName("sourceStr")
    public String sourceStr;

    @SerializedName("originPlaceSource")
    public int originPlaceSource;

    @SerializedName("source")
    public String source;

    @SerializedName("category")
    public String category;

    @SerializedName("poiAddress")
    public String poiAddress;

    @SerializedName("requestID")
    public String requestID;

    /**
     * These have no JSON name tag; the factories set them directly, while the Parcel constructor
     * copies them from coordinate only when coordinate is present.
     */
    public double lat;
    public double lng;

    public DeparturePreviewLocation() {
    }

    public static DeparturePreviewLocation fromGeoLatLng(GeoLatLng location) {
        // The patch hook checks whether a patch covers this method; if it does, the patch's result
        // is returned and the body below is skipped.
        if (PatchProxy.isSupport(new Object[]{location}, null, changeQuickRedirect, true, "fe88314ac15d03b5bf93b6e3762f4db7", 4611686018427387904L)) {
            return (DeparturePreviewLocation) PatchProxy.accessDispatch(new Object[]{location}, null, changeQuickRedirect, true, "fe88314ac15d03b5bf93b6e3762f4db7");
        }
        // A null input gives a null result rather than an empty object, so callers must check for
        // it.
        if (location == null) {
            return null;
        }
        DeparturePreviewLocation pl = new DeparturePreviewLocation();
        pl.poiId = location.getPoiId();
        pl.name = location.getName();
        pl.address = location.getAddress();
        pl.lng = location.getLng();
        pl.lat = location.getLat();
        pl.sourceStr = location.getSourceStr();
        // Only the city object is filled here; the flat cityId and cityName strings stay null.
        pl.city = PlanePreviewCity.fromQcsCity(location.getCity());
        return pl;
    }

    public static DeparturePreviewLocation fromSuggestPoi(SuggestPoi suggest) {
        if (PatchProxy.isSupport(new Object[]{suggest}, null, changeQuickRedirect, true, "9bb074fc14afdbce84b4b0723766701d", 4611686018427387904L)) {
            return (DeparturePreviewLocation) PatchProxy.accessDispatch(new Object[]{suggest}, null, changeQuickRedirect, true, "9bb074fc14afdbce84b4b0723766701d");
        }
        if (suggest == null) {
            return null;
        }
        DeparturePreviewLocation pl = new DeparturePreviewLocation();
        pl.poiId = suggest.poiId;
        pl.name = suggest.name;
        pl.address = suggest.address;
        pl.lng = suggest.longitude;
        pl.lat = suggest.latitude;
        pl.sourceStr = suggest.sourceStr;
        // The suggestion carries only a flat city id and name, so a new city object is built from
        // them here.
        PlanePreviewCity city = new PlanePreviewCity();
        city.cityId = suggest.mCityId;
        city.cityName = suggest.mCityName;
        pl.city = city;
        return pl;
    }

    /**
     * Reads fields in exactly the order writeToParcel writes them; changing one side without the
     * other shifts every later value. city, source, category and poiAddress are not read, so they
     * stay null after unparcelling.
     */
    public DeparturePreviewLocation(Parcel in) {
        poiId = in.readString();
        name = in.readString();
        address = in.readString();
        cityId = in.readString();
        cityName = in.readString();
        sourceStr = in.readString();
        coordinate = in.readParcelable(Coordinate.class.getClassLoader());
        // A null coordinate leaves lat and lng at 0.0; for example, a location parcelled with no
        // coordinate comes back at (0.0, 0.0).
        if (coordinate != null) {
            lng = coordinate.longitude;
            lat = coordinate.latitude;
        }
        originPlaceSource = in.readInt();
        requestID = in.readString();
    }

    @Override
    public int describeContents() {
        // Zero means the parcel holds no file descriptors needing special handling.
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(poiId);
        dest.writeString(name);
        dest.writeString(address);
        dest.writeString(cityId);
        dest.writeString(cityName);
        dest.writeString(sourceStr);
        // The same flags are passed on so the nested coordinate is written under the same options
        // as this object.
        dest.writeParcelable(coordinate, flags);
        dest.writeInt(originPlaceSource);
        dest.writeString(requestID);
    }

    public static final Parcelable.Creator<DeparturePreviewLocation> CREATOR = new Parcelable.Creator<DeparturePreviewLocation>() {
        public static ChangeQuickRedirect changeQuickRedirect;

        @Override
        @SuppressWarnings("all")
        public DeparturePreviewLocation createFromParcel(Parcel source) {
            if (PatchProxy.isSupport(new Object[]{source}, this, changeQuickRedirect, false, "a95f26b3114501771745511f2e476a05", 4611686018427387904L)) {
                return (DeparturePreviewLocation) PatchProxy.accessDispatch(new Object[]{source}, this, changeQuickRedirect, false, "a95f26b3114501771745511f2e476a05");
            }
            // Delegates to the Parcel constructor, which owns the read order.
            return new DeparturePreviewLocation(source);
        }

        @Override
        @SuppressWarnings("all")
        public DeparturePreviewLocation[] newArray(int size) {
            // The array slots start as null and are filled when an array of these is unparcelled.
            return new DeparturePreviewLocation[size];
        }
    };
}
