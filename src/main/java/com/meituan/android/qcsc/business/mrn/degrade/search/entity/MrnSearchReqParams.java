/*
 * Holds the parameters of a place search request (city, coordinates, mode, place type,
 * confirmation flag and an optional extra) and moves them between Android components as a
 * Parcelable and to and from JSON through Gson key names. Callers fill it through a constructor or
 * the public fields, may turn a numeric place kind into its string tag with setType, and then
 * serialize it or write it to a Parcel; CREATOR rebuilds it by reading the fields back in the same
 * order. The many static constants hold shared keys, tags and codes, and of them only the three
 * *_TYPE and *_TAG pairs are read inside the class, by setType.
 */
package com.meituan.android.qcsc.business.mrn.degrade.search.entity;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.SerializedName;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

public class MrnSearchReqParams implements Parcelable {
    /**
     * Shared hook that PatchProxy consults at the top of several methods; when PatchProxy finds a
     * replacement through it, the replacement runs and the normal body is skipped.
     */
    public static ChangeQuickRedirect changeQuickRedirect;

    public static final String EXTRA_IS_SHOW_MAP_POI_MODE = "extra_is_show_map_poi_mode";
    public static final String EXTRA_IS_FROM_ACCURACY_INTERCEPT = "extra_is_from_accuracy_intercept";
    public static final String EXTRA_COME_FROM = "extra_come_from";



    /**
     * Marker annotation with no members and no retention or target given, so by Java defaults it
     * is kept in class files but cannot be seen through runtime reflection.
     */
    public @interface SearchPoiResultStrategy {
    }

    public static final int SOURCE_UNSPECIFIED = 0;

    public static final int SOURCE_ONE = 1;

    public static final int SOURCE_TWO = 2;

    public static final int SOURCE_THREE = 3;

    public static final int SOURCE_FOUR = 4;

    public static final String HOME_PLACE = "home";

    public static final String COMPANY_PLACE = "company";

    public static final String FAVOURITE_PLACE = "favourite";

    public static final String DEPARTURE_PLACE = "departure";

    public static final String DESTINATION_PLACE = "destination";

    public static final String EXTRA_HOME_GEOLOCATION = "extra_home_geolocation";

    public static final String EXTRA_USER_POSITION = "extra_user_position";



    /**
     * Each constant is one distinct bit, so they can be OR-ed into one int and tested with a mask;
     * for example FLAG_BIT_2 | FLAG_BIT_8 is 2 + 8 = 10, and (10 & FLAG_BIT_8) != 0 holds while
     * (10 & FLAG_BIT_4) is 0.
     */
    public static final int FLAG_BIT_2 = 1 << 1;
    public static final int FLAG_BIT_4 = 1 << 2;
    public static final int FLAG_BIT_8 = 1 << 3;
    public static final int FLAG_BIT_16 = 1 << 4;
    public static final int FLAG_BIT_32 = 1 << 5;
    public static final int FLAG_BIT_64 = 1 << 6;
    public static final int FLAG_BIT_128 = 1 << 7;
    public static final int FLAG_BIT_256 = 1 << 8;
    public static final int FLAG_BIT_512 = 1 << 9;
    public static final int FLAG_BIT_1024 = 1 << 10;
    /**
     * TYPE_NONE is 0, so OR-ing it into a flag set leaves the set unchanged.
     */
    public static final int TYPE_NONE = 0;
    public static final int FLAG_BIT_2048 = 1 << 11;



    public static final int MODE_NONE = 0;

    public static final int MODE_ONE = 1;

    public static final int MODE_TWO = 2;

    public static final String EXTRA_SEARCH_POI_RESULT_STRATEGY = "extra_search_poi_result_strategy";

    public static final String EXTRA_SEARCH_POI_RESULT_STRATEGY_FROM_WEB = "extra_search_poi_result_strategy_from_web";

    public static final String EXTRA_SEARCH_POI_RESULT_SOURCE = "extra_search_poi_result_source";

    public static final String EXTRA_SEARCH_POI_REQUEST_ID = "extra_search_poi_request_id";

    public static final String EXTRA_SEARCH_POI_IS_SUBMIT_ORDER = "extra_search_poi_is_submit_order";

    public static final String EXTRA_DEPARTURE_IS_FROM_SEARCH = "extra_departure_is_from_search";

    public static final String EXTRA_SOURCE_FROM_SEARCH = "extra_source_from_search";

    public static final int TYPE_DEFAULT = 1;

    public static final String START_TYPE = "start";
    public static final String END_TYPE = "end";
    public static final String CHANGE_TYPE = "change";
    public static final int SCENE_START = 1;
    public static final int SCENE_END = 2;
    public static final int SCENE_CHANGE = 3;

    /**
     * setType maps HOME_TYPE 1, COMPANY_TYPE 2 and FAVOURITE_TYPE 3 onto these tags; they hold the
     * same strings as HOME_PLACE, COMPANY_PLACE and FAVOURITE_PLACE, so equals comparisons between
     * the two groups match.
     */
    public static final String HOME_TAG = "home";
    public static final String COMPANY_TAG = "company";
    public static final String FAVOURITE_TAG = "favourite";
    public static final int HOME_TYPE = 1;
    public static final int COMPANY_TYPE = 2;
    public static final int FAVOURITE_TYPE = 3;

    public static final int POI_SOURCE_ONE = 1;
    public static final int POI_SOURCE_TWO = 2;
    public static final int POI_SOURCE_THREE = 3;

    public static final String BIZ_MRN = "mrn";
    public static final String BIZ_H5 = "h5";
    public static final String BIZ_PREVIEW = "preview";

    /**
     * Gson reads and writes each annotated field under the quoted key, which differs from the
     * field name only for appType, stored as "app_type".
     */
    @SerializedName("cityId")
    public String cityId;

    @SerializedName("cityName")
    public String cityName;

    @SerializedName("lat")
    public double lat;

    @SerializedName("lng")
    public double lng;

    @SerializedName("model")
    public int model;

    @SerializedName("type")
    public String type;

    @SerializedName("isPoiConfirm")
    public int isPoiConfirm;

    @SerializedName("optionalParam")
    public String optionalParam;

    /**
     * The defaults 1 here and "mt_dc_group" below come from field initializers, which run in every
     * constructor before its body, so they also hold after the seven- and eight-argument
     * constructors and after a Gson read through the no-arg constructor of JSON lacking these
     * keys.
     */
    @SerializedName("isCommon")
    public int isCommon = 1;

    @SerializedName("app_type")
    public String appType = "mt_dc_group";

    public static final String EXTRA_CITY = "extra_city";
    public static final String EXTRA_SKIP_CODE = "extra_skip_code";
    public static final String EXTRA_EDIT_HINT_TEXT = "extra_edit_hint_text";
    public static final String EXTRA_GEO_LOCATION = "extra_geo_location";
    //不走MRN
    public static final String EXTRA_IS_SKIP_MRN = "extra_is_skip_mrn";

    //不走MRN，走map的poi模式
    public static final String EXTRA_IS_SHOW_MAP_POI_ENTRY = "extra_is_show_map_poi_entry";

    // 是否支持地图搜索
    public static final String EXTRA_IS_SUPPORT_MAP_POI = "extra_is_support_map_poi";



    /**
     * Lets Gson build instances with the field initializers applied; every other field starts at
     * null or 0 until set.
     */
    public MrnSearchReqParams() {
    }

    /**
     * Fills the core request fields and leaves optionalParam null; if PatchProxy reports a
     * replacement, that code runs instead and none of these fields is assigned here.
     */
    public MrnSearchReqParams(String cityId, String cityName, double lat, double lng,
                                   int model, String type, int isPoiConfirm) {
        if (PatchProxy.isSupport(new Object[]{cityId, cityName, new Double(lat), new Double(lng), new Integer(model), type, new Integer(isPoiConfirm)}, this, changeQuickRedirect, false, "400d0bbc6efdc0dc9bcea09d6f06277f", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[]{cityId, cityName, new Double(lat), new Double(lng), new Integer(model), type, new Integer(isPoiConfirm)}, this, changeQuickRedirect, false, "400d0bbc6efdc0dc9bcea09d6f06277f");
            return;
        }
        this.cityId = cityId;
        this.cityName = cityName;
        this.lat = lat;
        this.lng = lng;
        this.model = model;
        this.type = type;
        this.isPoiConfirm = isPoiConfirm;
    }

    /**
     * Same as the seven-argument constructor but also stores optionalParam.
     */
    public MrnSearchReqParams(String cityId, String cityName, double lat, double lng,
                                   int model, String type, int isPoiConfirm, String optionalParam) {
        if (PatchProxy.isSupport(new Object[]{cityId, cityName, new Double(lat), new Double(lng), new Integer(model), type, new Integer(isPoiConfirm), optionalParam}, this, changeQuickRedirect, false, "3c1699c461b55b06619506bc63939273", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[]{cityId, cityName, new Double(lat), new Double(lng), new Integer(model), type, new Integer(isPoiConfirm), optionalParam}, this, changeQuickRedirect, false, "3c1699c461b55b06619506bc63939273");
            return;
        }
        this.cityId = cityId;
        this.cityName = cityName;
        this.lat = lat;
        this.lng = lng;
        this.model = model;
        this.type = type;
        this.isPoiConfirm = isPoiConfirm;
        this.optionalParam = optionalParam;
    }

    /**
     * Reads the fields in exactly the order writeToParcel writes them; reordering or adding a
     * field on only one side would shift every later read, so for example lat would be read from
     * bytes written as a string.
     */
    public MrnSearchReqParams(Parcel in) {
        cityId = in.readString();
        cityName = in.readString();
        lat = in.readDouble();
        lng = in.readDouble();
        model = in.readInt();
        type = in.readString();
        isPoiConfirm = in.readInt();
        optionalParam = in.readString();
        isCommon = in.readInt();
        appType = in.readString();
    }

    /**
     * Turns a numeric place kind into the string tag in type, so setType(2) sets type to
     * "company"; any other value, including 0, leaves the current type untouched rather than
     * clearing it.
     */
    public void setType(int placeType) {
        if (PatchProxy.isSupport(new Object[]{new Integer(placeType)}, this, changeQuickRedirect, false, "ccc15b4d2a1ec02ac3327fa9f87db34f", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[]{new Integer(placeType)}, this, changeQuickRedirect, false, "ccc15b4d2a1ec02ac3327fa9f87db34f");
            return;
        }
        switch (placeType){
            case HOME_TYPE:
                type = HOME_TAG;
                break;
            case COMPANY_TYPE:
                type = COMPANY_TAG;
                break;
            case FAVOURITE_TYPE:
                type = FAVOURITE_TAG;
                break;
            default:
                break;
        }
    }

    /**
     * Returns 0 because no field is a file descriptor needing special handling.
     */
    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // This write order is the wire format and must stay in step with the Parcel constructor;
        // writeString accepts null and readString gives it back as null, so unset string fields
        // round-trip.
        dest.writeString(cityId);
        dest.writeString(cityName);
        dest.writeDouble(lat);
        dest.writeDouble(lng);
        dest.writeInt(model);
        dest.writeString(type);
        dest.writeInt(isPoiConfirm);
        dest.writeString(optionalParam);
        dest.writeInt(isCommon);
        dest.writeString(appType);
    }


    /**
     * Android looks up this public static field named CREATOR to rebuild instances;
     * createFromParcel hands off to the Parcel constructor unless patched, and newArray returns an
     * array of the given size filled with nulls.
     */
    public static final Creator<MrnSearchReqParams> CREATOR = new Creator<MrnSearchReqParams>() {

        @Override
        public MrnSearchReqParams createFromParcel(Parcel in) {
            if (PatchProxy.isSupport(new Object[]{in}, this, changeQuickRedirect, false, "5382a33b6ca844a41a3dd330761054a9", 4611686018427387904L)) {
                return (MrnSearchReqParams) PatchProxy.accessDispatch(new Object[]{in}, this, changeQuickRedirect, false, "5382a33b6ca844a41a3dd330761054a9");
            }
            return new MrnSearchReqParams(in);
        }

        @Override
        public MrnSearchReqParams[] newArray(int size) {
            return new MrnSearchReqParams[size];
        }
    };

}
