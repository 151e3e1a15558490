/*
 * Holds a city id and name, built from either of two city types or read back from a Parcel; each
 * factory returns null for null input and otherwise copies both fields unchanged, and the Parcel
 * constructor must read fields in the order writeToParcel writes them.
 */
package com.meituan.android.qcsc.business.bizmodule.home.preview.plane.model;

import android.os.Parcel;
import android.os.Parcelable;
import android.support.annotation.Keep;

import com.google.gson.annotations.SerializedName;
import com.meituan.android.qcsc.business.model.location.CityInfo2;
import com.meituan.android.qcsc.business.model.location.CityLocation;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

/**
 * 机场预览页城市信息
 */
@Keep
public class PlanePreviewCity implements Parcelable {

    /**
     * Shared by the PatchProxy checks in this class; when PatchProxy reports a replacement for a
     * method, the call is routed there and its result returned instead of running the body.
     */
    public static ChangeQuickRedirect changeQuickRedirect;

    @SerializedName("cityId")
    public String cityId;

    @SerializedName("cityName")
    public String cityName;

    /**
     * Leaves both fields null; the factories fill them after construction.
     */
    public PlanePreviewCity() {

    }

    public static PlanePreviewCity fromQcsCity(CityLocation city) {
        if (PatchProxy.isSupport(new Object[]{city}, null, changeQuickRedirect, true, "399f1ace918973e4cb4ccdb1a5f0a965", 4611686018427387904L)) {
            return (PlanePreviewCity) PatchProxy.accessDispatch(new Object[]{city}, null, changeQuickRedirect, true, "399f1ace918973e4cb4ccdb1a5f0a965");
        }

        if (city == null) {
            return null;
        }

        PlanePreviewCity planePreviewCity = new PlanePreviewCity();
        planePreviewCity.cityId = city.cityId;
        planePreviewCity.cityName = city.cityName;
        return planePreviewCity;
    }

    /**
     * The same copy from the city of a GeoLatLng.
     */
    public static PlanePreviewCity fromQcsCity(CityInfo2 city) {
        // Unlike the CityLocation overload, this one has no PatchProxy check, so the null test and
        // copy below always run.
        if (city == null) {
            return null;
        }
        PlanePreviewCity planePreviewCity = new PlanePreviewCity();
        planePreviewCity.cityId = city.cityId;
        planePreviewCity.cityName = city.cityName;
        return planePreviewCity;
    }

    /**
     * Reads cityId then cityName, the order writeToParcel writes them; since Parcel reads are
     * positional, swapping either side would mix the two values.
     */
    public PlanePreviewCity(Parcel in) {
        cityId = in.readString();
        cityName = in.readString();
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(cityId);
        dest.writeString(cityName);
    }

    @Override
    public int describeContents() {
        // No file descriptors are written, so no content flags are reported.
        return 0;
    }

    /**
     * Android looks up this static field by name to rebuild instances from a Parcel; newArray only
     * allocates an empty array of the given size.
     */
    public static final Creator<PlanePreviewCity> CREATOR = new Creator<PlanePreviewCity>() {
        @Override
        public PlanePreviewCity createFromParcel(Parcel in) {
            if (PatchProxy.isSupport(new Object[]{in}, this, changeQuickRedirect, false, "72079c714510afad44471b852a5ecf69", 4611686018427387904L)) {
                return (PlanePreviewCity) PatchProxy.accessDispatch(new Object[]{in}, this, changeQuickRedirect, false, "72079c714510afad44471b852a5ecf69");
            }
            return new PlanePreviewCity(in);
        }

        @Override
        public PlanePreviewCity[] newArray(int size) {
            return new PlanePreviewCity[size];
        }
    };
}
