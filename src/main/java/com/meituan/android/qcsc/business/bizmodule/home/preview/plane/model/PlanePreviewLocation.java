/*
 * Holds one location for the preview page: POI id, name, address, coordinates, a source string and
 * a city. It travels between Android components as a Parcelable. Two static factories build it
 * from a GeoLatLng or a SuggestPoi, and each returns null for null input. The Parcel constructor
 * and writeToParcel must keep the same field order so a parcelled instance reads back with the
 * same values. JSON keys come from the SerializedName annotations, so renaming a Java field does
 * not change its key.
 */
package com.meituan.android.qcsc.business.bizmodule.home.preview.plane.model;

import android.os.Parcel;
import android.os.Parcelable;
import android.support.annotation.Keep;

import com.google.gson.annotations.SerializedName;
import com.meituan.android.qcsc.business.model.location.GeoLatLng;
import com.meituan.android.qcsc.business.model.location.SuggestPoi;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

/**
 * 机场预览页地点信息
 */
@Keep
public class PlanePreviewLocation implements Parcelable {
    /**
     * Static hook passed to every PatchProxy.isSupport check in this class, which happens in both
     * factories and in createFromParcel before their own bodies run.
     */
    public static ChangeQuickRedirect changeQuickRedirect;

    @SerializedName("poiId")
    public String poiId;

    @SerializedName("name")
    public String name;

    @SerializedName("address")
    public String address;

    @SerializedName("lng")
    public double lng;

    @SerializedName("lat")
    public double lat;

    @SerializedName("sourceStr")
    public String sourceStr;

    @SerializedName("city")
    public PlanePreviewCity city;

    /**
     * Leaves every field at its default, with null strings and city and 0.0 coordinates; both
     * factories start from this constructor, and Gson can use it as well.
     */
    public PlanePreviewLocation() {

    }

    public static PlanePreviewLocation fromGeoLatLng(GeoLatLng location) {
        // When PatchProxy.isSupport returns true, the accessDispatch result is returned as the
        // location and none of the copying below runs.
        if (PatchProxy.isSupport(new Object[]{location}, null, changeQuickRedirect, true, "0cbd9f06d430c835542e9572476dcd7f", 4611686018427387904L)) {
            return (PlanePreviewLocation) PatchProxy.accessDispatch(new Object[]{location}, null, changeQuickRedirect, true, "0cbd9f06d430c835542e9572476dcd7f");
        }

        // A null input yields null rather than an empty location, so callers must check the result
        // before using it.
        if (location == null) {
            return null;
        }

        PlanePreviewLocation planePreviewLocation = new PlanePreviewLocation();
        planePreviewLocation.poiId = location.getPoiId();
        planePreviewLocation.name = location.getName();
        planePreviewLocation.address = location.getAddress();
        planePreviewLocation.lng = location.getLng();
        planePreviewLocation.lat = location.getLat();
        planePreviewLocation.sourceStr = location.getSourceStr();
        // The city is converted through PlanePreviewCity.fromQcsCity rather than copied, so the
        // field holds a PlanePreviewCity just as it does on the SuggestPoi path.
        planePreviewLocation.city = PlanePreviewCity.fromQcsCity(location.getCity());
        return planePreviewLocation;
    }

    public static PlanePreviewLocation fromSuggestPoi(SuggestPoi poi) {
        if (PatchProxy.isSupport(new Object[]{poi}, null, changeQuickRedirect, true, "e5cea5554f35c6ac7626ca4e79b95f7a", 4611686018427387904L)) {
            return (PlanePreviewLocation) PatchProxy.accessDispatch(new Object[]{poi}, null, changeQuickRedirect, true, "e5cea5554f35c6ac7626ca4e79b95f7a");
        }

        if (poi == null) {
            return null;
        }

        PlanePreviewLocation planePreviewLocation = new PlanePreviewLocation();
        planePreviewLocation.poiId = poi.poiId;
        planePreviewLocation.name = poi.name;
        planePreviewLocation.address = poi.address;
        planePreviewLocation.lng = poi.longitude;
        planePreviewLocation.lat = poi.latitude;
        planePreviewLocation.sourceStr = poi.sourceStr;
        // SuggestPoi keeps the city id and name as flat fields, so a new PlanePreviewCity is built
        // here every time, even when both are unset; on this path the city is never null.
        PlanePreviewCity planePreviewCity = new PlanePreviewCity();
        planePreviewCity.cityId = poi.mCityId;
        planePreviewCity.cityName = poi.mCityName;
        planePreviewLocation.city = planePreviewCity;
        return planePreviewLocation;
    }

    /**
     * Field order here must match writeToParcel exactly: three strings, two doubles, the source
     * string, then the city. A mismatch shifts every later read.
     */
    public PlanePreviewLocation(Parcel in) {
        poiId = in.readString();
        name = in.readString();
        address = in.readString();
        lng = in.readDouble();
        lat = in.readDouble();
        sourceStr = in.readString();
        // The PlanePreviewCity class loader lets readParcelable resolve the nested type; a city
        // that was written as null reads back as null.
        city = in.readParcelable(PlanePreviewCity.class.getClassLoader());
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(poiId);
        dest.writeString(name);
        dest.writeString(address);
        dest.writeDouble(lng);
        dest.writeDouble(lat);
        dest.writeString(sourceStr);
        dest.writeParcelable(city, flags);
    }

    @Override
    public int describeContents() {
        // Nothing written here is a file descriptor, so no content flags are reported.
        return 0;
    }

    /**
     * The Android framework finds this field by its name CREATOR to rebuild instances;
     * createFromParcel hands the Parcel to the Parcel constructor after the patch check.
     */
    public static final Creator<PlanePreviewLocation> CREATOR = new Creator<PlanePreviewLocation>() {
        @Override
        public PlanePreviewLocation createFromParcel(Parcel in) {
            if (PatchProxy.isSupport(new Object[]{in}, this, changeQuickRedirect, false, "ca427b35c1a78f2dc5557be53ef5434b", 4611686018427387904L)) {
                return (PlanePreviewLocation) PatchProxy.accessDispatch(new Object[]{in}, this, changeQuickRedirect, false, "ca427b35c1a78f2dc5557be53ef5434b");
            }
            return new PlanePreviewLocation(in);
        }

        @Override
        public PlanePreviewLocation[] newArray(int size) {
            return new PlanePreviewLocation[size];
        }
    };
}
