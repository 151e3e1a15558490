/*
 * Builds a flat location record for the car preview page from one of three sources (a home-state
 * parameter, a GeoLatLng or a SuggestPoi) and carries it across Parcel boundaries. Each static
 * factory returns null for null input and otherwise copies its own subset of fields into a fresh
 * instance. writeToParcel and the Parcel constructor use one fixed field order, and lng and lat
 * are rebuilt from the coordinate object rather than stored. Fields outside that order, among them
 * city, poiAddress, source and category, are left at their defaults after unparceling.
 */
package com.meituan.android.qcsc.business.bizmodule.home.preview.car.mrnpreview.model;

import android.os.Parcel;
import android.os.Parcelable;
import android.support.annotation.Keep;
import android.text.TextUtils;

import com.google.gson.annotations.SerializedName;
import com.meituan.android.qcsc.business.bizmodule.home.preview.plane.model.PlanePreviewCity;
import com.meituan.android.qcsc.business.mainprocess.state.model.HomeStateParam;
import com.meituan.android.qcsc.business.model.location.GeoLatLng;
import com.meituan.android.qcsc.business.model.location.SuggestPoi;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

@Keep
public class PreviewLocation implements Parcelable {

    /**
     * A static field with no initializer, so it is null until something assigns it; each guarded
     * method checks it through PatchProxy.isSupport before running its own body.
     */
    public static ChangeQuickRedirect changeQuickRedirect;

    /**
     * The framework rebuilds instances through this factory, and createFromParcel delegates to the
     * Parcel constructor, so that constructor's read order must match writeToParcel.
     */
    public static final Creator<PreviewLocation> CREATOR = new Creator<PreviewLocation>() {

        public static ChangeQuickRedirect changeQuickRedirect;

        @Override
        public PreviewLocation createFromParcel(Parcel in) {
            // When PatchProxy reports a redirect for this method, the dispatched result is
            // returned in place of the normal body.
            if (PatchProxy.isSupport(new Object[]{in}, this, changeQuickRedirect,
                    false, "73c83b5cf7ffbd27a1938b663cf9c72f", 4611686018427387904L)) {
                return (PreviewLocation) PatchProxy.accessDispatch(new Object[]{in}, this,
                        changeQuickRedirect, false, "73c83b5cf7ffbd27a1938b663cf9c72f");
            }
            return new PreviewLocation(in);
        }

        @Override
        public PreviewLocation[] newArray(int size) {
            // Returns an array of the requested size with every slot null, which Parcel fills in
            // afterwards.
            return new PreviewLocation[size];
        }
    };

    @SerializedName("poiId")
    public String poiId;
    @SerializedName("name")
    public String name;
    @SerializedName("address")
    public String address;
    @SerializedName("poiAddress")
    public String poiAddress;
    @SerializedName("sourceStr")
    public String sourceStr;
    @SerializedName("source")
    public String source;
    @SerializedName("category")
    public String category;
    @SerializedName("cityId")
    public String cityId;
    @SerializedName("cityName")
    public String cityName;
    /**
     * Filled by fromGeoLatLng and fromSuggestPoi but never parceled, so it is null on any
     * unparceled copy.
     */
    public PlanePreviewCity city;
    @SerializedName("coordinate")
    public Coordinate coordinate;
    /**
     * After unparceling, lng and lat are set only when coordinate was non-null; otherwise both
     * stay 0.0.
     */
    public double lng;
    public double lat;
    @SerializedName("originPlaceSource")
    public int originPlaceSource;
    @SerializedName("startPointRequestId")
    public String startPointRequestId;

    public PreviewLocation() {
    }


    /**
     * Copies only lng, lat and originPlaceSource; coordinate stays null, so a parcel round trip of
     * this result comes back with lng and lat at 0.0.
     */
    public static com.meituan.android.qcsc.business.bizmodule.home.preview.car.mrnpreview.model.PreviewLocation fromHomeStateParam(HomeStateParam param) {
        if (PatchProxy.isSupport(new Object[]{param}, null, changeQuickRedirect, true,
                "6d0f1d2b9e5c6b1a94a17640945d9787", 4611686018427387904L)) {
            return (com.meituan.android.qcsc.business.bizmodule.home.preview.car.mrnpreview.model.PreviewLocation) PatchProxy.accessDispatch(
                    new Object[]{param}, null,
                    changeQuickRedirect, true, "6d0f1d2b9e5c6b1a94a17640945d9787");
        }
        if (param == null) {
            return null;
        }

        PreviewLocation ret = new PreviewLocation();
        ret.lng = param.lng;
        ret.lat = param.lat;
        ret.originPlaceSource = param.originPlaceSource;
        return ret;
    }

    /**
     * The only factory that also builds a Coordinate, so its position is the one that survives
     * parceling.
     */
    public static com.meituan.android.qcsc.business.bizmodule.home.preview.car.mrnpreview.model.PreviewLocation fromGeoLatLng(GeoLatLng geoLatLng) {

        if (PatchProxy.isSupport(new Object[]{geoLatLng}, null, changeQuickRedirect, true,
                "83a3109455cbc64b2ab6076d26ce5fe5", 4611686018427387904L)) {
            return (com.meituan.android.qcsc.business.bizmodule.home.preview.car.mrnpreview.model.PreviewLocation) PatchProxy.accessDispatch(
                    new Object[]{geoLatLng}, null,
                    changeQuickRedirect, true, "83a3109455cbc64b2ab6076d26ce5fe5");
        }
        if (geoLatLng == null) {
            return null;
        }
        com.meituan.android.qcsc.business.bizmodule.home.preview.car.mrnpreview.model.PreviewLocation ret = new com.meituan.android.qcsc.business.bizmodule.home.preview.car.mrnpreview.model.PreviewLocation();
        ret.poiId = geoLatLng.getPoiId();
        ret.name = geoLatLng.getName();
        ret.address = geoLatLng.getAddress();
        ret.lng = geoLatLng.getLng();
        ret.lat = geoLatLng.getLat();
        ret.sourceStr = geoLatLng.getSourceStr();
        Coordinate coordinate = new Coordinate();
        coordinate.longitude = geoLatLng.getLng();
        coordinate.latitude = geoLatLng.getLat();
        ret.coordinate = coordinate;
        ret.city = PlanePreviewCity.fromQcsCity(geoLatLng.getCity());
        // TextUtils.isEmpty covers both null and "", which map to 0; any other value goes through
        // Integer.parseInt, so "12" gives 12, while a non-numeric string throws
        // NumberFormatException out of this factory.
        ret.originPlaceSource = TextUtils.isEmpty(geoLatLng.getOriginPlaceSource()) ? 0 : Integer.parseInt(geoLatLng.getOriginPlaceSource());
        ret.startPointRequestId = geoLatLng.requestID;
        return ret;
    }

    /**
     * Fills city with a new PlanePreviewCity holding the poi's city id and name, while the
     * top-level cityId and cityName stay null; no coordinate is built and originPlaceSource stays
     * 0.
     */
    public static com.meituan.android.qcsc.business.bizmodule.home.preview.car.mrnpreview.model.PreviewLocation fromSuggestPoi(SuggestPoi poi) {

        if (PatchProxy.isSupport(new Object[]{poi}, null, changeQuickRedirect, true,
                "df6019c2310e93a44cc791592ac22071", 4611686018427387904L)) {
            return (com.meituan.android.qcsc.business.bizmodule.home.preview.car.mrnpreview.model.PreviewLocation) PatchProxy.accessDispatch(
                    new Object[]{poi}, null,
                    changeQuickRedirect, true, "df6019c2310e93a44cc791592ac22071");
        }

        if (poi == null) {
            return null;
        }
        com.meituan.android.qcsc.business.bizmodule.home.preview.car.mrnpreview.model.PreviewLocation ret = new com.meituan.android.qcsc.business.bizmodule.home.preview.car.mrnpreview.model.PreviewLocation();
        ret.poiId = poi.poiId;
        ret.name = poi.name;
        ret.address = poi.address;
        ret.lng = poi.longitude;
        ret.lat = poi.latitude;
        ret.sourceStr = poi.sourceStr;

        PlanePreviewCity city = new PlanePreviewCity();
        city.cityId = poi.mCityId;
        city.cityName = poi.mCityName;
        ret.city = city;
        return ret;
    }

    /**
     * Reads six strings, the coordinate, an int and one more string, in exactly the order
     * writeToParcel writes them; changing one side without the other shifts every later read.
     */
    public PreviewLocation(Parcel in) {
        poiId = in.readString();
        name = in.readString();
        address = in.readString();
        cityId = in.readString();
        cityName = in.readString();
        sourceStr = in.readString();
        coordinate = in.readParcelable(Coordinate.class.getClassLoader());
        // lng and lat are not in the parcel themselves, so they are restored from coordinate
        // whenever it was written non-null.
        if (coordinate != null) {
            lng = coordinate.longitude;
            lat = coordinate.latitude;
        }

        originPlaceSource = in.readInt();
        startPointRequestId = in.readString();
    }

    @Override
    public int describeContents() {
        // Nothing written needs special marshalling such as file descriptors, so no content flags
        // are reported.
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
        // The nullable coordinate is written with the caller's flags; a null here makes the
        // reading side leave lng and lat at 0.0.
        dest.writeParcelable(coordinate, flags);
        dest.writeInt(originPlaceSource);
        dest.writeString(startPointRequestId);
    }

}
