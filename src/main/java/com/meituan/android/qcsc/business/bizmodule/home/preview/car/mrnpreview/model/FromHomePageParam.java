/*
 * Collects a trip's start and end points, plus order and service state read from the OrderManager
 * and ServiceTypeManager singletons, into one flat object. Gson maps its fields by their
 * @SerializedName keys, and it can also travel as a Parcelable. fromLocations is the builder: it
 * copies coordinates as raw numbers and runs each text value through encoderStr, so every text
 * field it fills holds a URL-encoded UTF-8 string or "". Only part of the fields travel through a
 * Parcel. The Parcel constructor and writeToParcel must list those fields in the same order and
 * with the same types, because a Parcel carries no field names.
 */
package com.meituan.android.qcsc.business.bizmodule.home.preview.car.mrnpreview.model;

import android.os.Parcel;
import android.os.Parcelable;
import android.text.TextUtils;

import com.google.gson.annotations.SerializedName;
import com.meituan.android.qcsc.business.bizmodule.home.servicetype.ServiceTypeManager;
import com.meituan.android.qcsc.business.log.LogUtils;
import com.meituan.android.qcsc.business.model.location.GeoLatLng;
import com.meituan.android.qcsc.business.model.location.LocationPermission;
import com.meituan.android.qcsc.business.model.location.StatisticsLocationInfo;
import com.meituan.android.qcsc.business.order.OrderManager;
import com.meituan.android.qcsc.log.LogManager;
import com.meituan.qcs.c.android.app.log.ErrorReporter;
import com.meituan.qcs.carrier.CarrierLog;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;

public class FromHomePageParam implements Parcelable {

    /**
     * Hook read by each PatchProxy.isSupport check in this class. When that check succeeds, the
     * call goes through PatchProxy.accessDispatch and the normal body after it is skipped.
     */
    public static ChangeQuickRedirect changeQuickRedirect;

    /**
     * Charset name passed to URLEncoder in encoderStr. Every Java platform must support UTF-8, so
     * the encode call is not expected to throw for it.
     */
    public static final String CHARSET_UTF8 = "UTF-8";

    @SerializedName("startLat")
    public double startLat;

    @SerializedName("startLng")
    public double startLng;

    @SerializedName("startName")
    public String startName;

    @SerializedName("startAddress")
    public String startAddress;

    @SerializedName("startPoiId")
    public String startPoiId;

    @SerializedName("startSourceStr")
    public String startSourceStr;

    @SerializedName("startRequestId")
    public String startRequestId;

    @SerializedName("startCategory")
    public String startCategory;

    /**
     * The JSON key is all lower case ("startpoint") while the field name is not, so keep them
     * apart when renaming either.
     */
    @SerializedName("startpoint")
    public String startPoint;

    @SerializedName("startCityId")
    public String startCityId;

    @SerializedName("startCityName")
    public String startCityName;
    @SerializedName("startSource")
    public String startSource;
    @SerializedName("startPoiAddress")
    public String startPoiAddress;
    /**
     * Holds LocationPermission.getValue() for the start city, or the value of UNKNOWN when the
     * city or its name is missing.
     */
    @SerializedName("startCityOpenStatus")
    public int startCityOpenStatus;

    /**
     * Horizontal accuracy taken from the start point's statistics info, or 0.0f when none is
     * attached.
     */
    @SerializedName("startAccuracy")
    public float startAccuracy;

    @SerializedName("startOriginPlaceSource")
    public int startOriginPlaceSource;


    @SerializedName("endLat")
    public double endLat;

    @SerializedName("endLng")
    public double endLng;

    @SerializedName("endName")
    public String endName;

    @SerializedName("endAddress")
    public String endAddress;

    @SerializedName("endPoiId")
    public String endPoiId;

    @SerializedName("endSourceStr")
    public String endSourceStr;

    @SerializedName("endRequestId")
    public String endRequestId;

    @SerializedName("endCategory")
    public String endCategory;

    /**
     * The JSON key is all lower case ("endpoint"), unlike the field name.
     */
    @SerializedName("endpoint")
    public String endPoint;

    @SerializedName("endCityId")
    public String endCityId;

    @SerializedName("endCityName")
    public String endCityName;

    @SerializedName("endPoiSource")
    public String endPoiSource;

    @SerializedName("reserveTime")
    public double reserveTime;

    /**
     * 1 when the order is placed for another passenger, otherwise 0; fromLocations computes it.
     */
    @SerializedName("callForOther")
    public int callForOther;

    @SerializedName("passengerName")
    public String passengerName;

    @SerializedName("passengerPhone")
    public String passengerPhone;

    /**
     * fromLocations sets this to 0.
     */
    @SerializedName("businessType")
    public int businessType;

    @SerializedName("extraInfo")
    public String extraInfo;

    @SerializedName("subDestinationsInfo")
    public String subDestinationsInfo;

    /**
     * Holds the same coordinates as startLat/startLng, nested as a Coordinate. It is not written
     * to the parcel, so a copy rebuilt from a Parcel has it null.
     */
    @SerializedName("startLocation")
    public Coordinate startLocation;

    @SerializedName("endLocation")
    public Coordinate endLocation;

    /**
     * These three tip strings are set only when OrderManager holds inaccuracy tips, and stay null
     * otherwise. They are not carried through the parcel.
     */
    @SerializedName("firstPageInaccuracyLocationTips")
    public String firstPageInaccuracyLocationTips;

    @SerializedName("bubblePageInaccuracyLocationTips")
    public String bubblePageInaccuracyLocationTips;

    @SerializedName("submitOrderPageInaccuracyLocationTips")
    public String submitOrderPageInaccuracyLocationTips;

    /**
     * Used by Gson and by fromLocations. Every field starts at null or 0 until it is filled.
     */
    public FromHomePageParam() {

    }

    /**
     * Reads fields back in exactly the order writeToParcel writes them. Adding, removing or
     * reordering a field on only one side shifts every later read and corrupts the values.
     */
    public FromHomePageParam(Parcel in) {
        startLat = in.readDouble();
        startLng = in.readDouble();
        startName = in.readString();
        startAddress = in.readString();
        startPoiId = in.readString();
        startSourceStr = in.readString();
        startRequestId = in.readString();
        startCategory = in.readString();
        startPoint = in.readString();
        startCityId = in.readString();
        startCityName = in.readString();
        startSource = in.readString();
        startPoiAddress = in.readString();
        startCityOpenStatus = in.readInt();
        startAccuracy = in.readFloat();
        startOriginPlaceSource = in.readInt();

        endLat = in.readDouble();
        endLng = in.readDouble();
        endName = in.readString();
        endAddress = in.readString();
        endPoiId = in.readString();
        endSourceStr = in.readString();
        endRequestId = in.readString();
        endCategory = in.readString();
        endPoint = in.readString();
        endCityId = in.readString();
        endCityName = in.readString();
        endPoiSource = in.readString();

        reserveTime = in.readDouble();
        callForOther = in.readInt();
        passengerName = in.readString();
        passengerPhone = in.readString();
        businessType = in.readInt();
        extraInfo = in.readString();
        subDestinationsInfo = in.readString();
    }

    /**
     * Android uses this to rebuild instances from a Parcel, for example from Intent extras.
     */
    public static final Creator<FromHomePageParam> CREATOR = new Creator<FromHomePageParam>() {

        public static ChangeQuickRedirect changeQuickRedirect;

        @Override
        public FromHomePageParam createFromParcel(Parcel in) {
            // Patch guard: when a replacement is registered, its result is returned instead of the
            // normal construction.
            if (PatchProxy.isSupport(new Object[]{in}, this, changeQuickRedirect,
                    false,
                    "2305a8c3ccb9cd7300b977132c750a22",
                    4611686018427387904L)) {
                return (FromHomePageParam) PatchProxy.accessDispatch(new Object[]{in}, this, changeQuickRedirect,
                        false,
                        "2305a8c3ccb9cd7300b977132c750a22");
            }
            return new FromHomePageParam(in);
        }

        @Override
        public FromHomePageParam[] newArray(int size) {
            return new FromHomePageParam[size];
        }
    };

    @Override
    public int describeContents() {
        // No file descriptors are written, so no content flags are reported.
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // This write order is the contract the Parcel constructor reads back. startLocation,
        // endLocation and the three tip fields are left out.
        dest.writeDouble(startLat);
        dest.writeDouble(startLng);
        dest.writeString(startName);
        dest.writeString(startAddress);
        dest.writeString(startPoiId);
        dest.writeString(startSourceStr);
        dest.writeString(startRequestId);
        dest.writeString(startCategory);
        dest.writeString(startPoint);
        dest.writeString(startCityId);
        dest.writeString(startCityName);
        dest.writeString(startSource);
        dest.writeString(startPoiAddress);
        dest.writeInt(startCityOpenStatus);
        dest.writeFloat(startAccuracy);
        dest.writeInt(startOriginPlaceSource);

        dest.writeDouble(endLat);
        dest.writeDouble(endLng);
        dest.writeString(endName);
        dest.writeString(endAddress);
        dest.writeString(endPoiId);
        dest.writeString(endSourceStr);
        dest.writeString(endRequestId);
        dest.writeString(endCategory);
        dest.writeString(endPoint);
        dest.writeString(endCityId);
        dest.writeString(endCityName);
        dest.writeString(endPoiSource);

        dest.writeDouble(reserveTime);
        dest.writeInt(callForOther);
        dest.writeString(passengerName);
        dest.writeString(passengerPhone);
        dest.writeInt(businessType);
        dest.writeString(extraInfo);
        dest.writeString(subDestinationsInfo);
    }

    /**
     * Returns null when either point is null, so callers must accept a null result. Coordinates
     * are copied as raw doubles, and text goes through encoderStr. For example, a name "Main St &
     * 1st" is stored as "Main+St+%26+1st".
     */
    public static FromHomePageParam fromLocations(GeoLatLng start, GeoLatLng end) {
        // Static patch guard. It passes null as the target because there is no instance.
        if (PatchProxy.isSupport(new Object[]{start, end}, null, changeQuickRedirect, true,
                "328cd497350b863683a943e080ad0f0d",
                4611686018427387904L)) {
            return (FromHomePageParam) PatchProxy.accessDispatch(new Object[]{start, end}, null, changeQuickRedirect,
                    true,
                    "328cd497350b863683a943e080ad0f0d");
        }

        if (start == null || end == null) {
            return null;
        }
        FromHomePageParam mPageParam = new FromHomePageParam();

        mPageParam.startLat = start.getLat();
        mPageParam.startLng = start.getLng();
        mPageParam.startName = encoderStr(start.getName(), "startName");
        mPageParam.startAddress = encoderStr(start.getAddress(), "startAddress");
        mPageParam.startPoiId = encoderStr(start.getPoiId(), "startPoiId");
        mPageParam.startSourceStr = encoderStr(start.getSourceStr(), "startSourceStr");
        // Request ids, endPoint, extraInfo and subDestinationsInfo come from the shared
        // OrderManager, not from the arguments, so that state must be in place before this call.
        mPageParam.startRequestId = encoderStr(OrderManager.getInstance().getStartRequestId(), "startRequestId");
        mPageParam.startCategory = encoderStr(start.getCategory(), "startCategory");
        // A missing city becomes "", which encoderStr logs under the given key and returns as "".
        mPageParam.startCityId = encoderStr(((start.getCity() == null) ? "" : start.getCity().getCityId()), "startCityId");
        mPageParam.startCityName = encoderStr(((start.getCity() == null) ? "" : start.getCity().getCityName()), "startCityName");
        mPageParam.startSource = encoderStr(start.getSource(), "startSource");
        // startPoiAddress and startAddress both encode start.getAddress(), so they always hold the
        // same value.
        mPageParam.startPoiAddress = encoderStr(start.getAddress(), "startPoiAddress");
        mPageParam.startOriginPlaceSource = OrderManager.getInstance().getStartOriginPlaceSource();

        // Checks the public cityName field directly. A city with an empty name counts as UNKNOWN
        // whatever open status it reports.
        LocationPermission cityType = (start.getCity() == null || TextUtils.isEmpty(start.getCity().cityName))
                ? LocationPermission.UNKNOWN : start.getCity().getOpenStatus();
        mPageParam.startCityOpenStatus = cityType.getValue();

        // If the tips are null, the three tip fields stay null rather than "". The second argument
        // to encoderStr only labels the log entry, which is why it differs from the field names
        // here.
        if (OrderManager.getInstance().getInaccuracyLocationTips() != null) {
            mPageParam.firstPageInaccuracyLocationTips = encoderStr(
                    OrderManager.getInstance().getInaccuracyLocationTips().firstPageTips,
                    "homePageInaccuracyLocationTips");

            mPageParam.bubblePageInaccuracyLocationTips = encoderStr(
                    OrderManager.getInstance().getInaccuracyLocationTips().bubblePageTips,
                    "previewInaccuracyLocationTips");

            mPageParam.submitOrderPageInaccuracyLocationTips = encoderStr(
                    OrderManager.getInstance().getInaccuracyLocationTips().submitOrderPageTips,
                    "submitOrderPageInaccuracyLocationTips");
        }
        StatisticsLocationInfo mStatisticsLocationInfo = start.getStatisticsStartLocationInfo();
        mPageParam.startAccuracy = mStatisticsLocationInfo != null ? mStatisticsLocationInfo.horizontalAccuracy : 0.0f;

        // These Coordinate objects repeat the flat lat/lng values under the nested startLocation
        // and endLocation keys.
        Coordinate startLocation = new Coordinate();
        startLocation.latitude = start.getLat();
        startLocation.longitude = start.getLng();

        Coordinate endLocation = new Coordinate();
        endLocation.latitude = end.getLat();
        endLocation.longitude = end.getLng();

        mPageParam.startLocation = startLocation;
        mPageParam.endLocation = endLocation;

        mPageParam.endLat = end.getLat();
        mPageParam.endLng = end.getLng();
        mPageParam.endName = encoderStr(end.getName(), "endName");
        mPageParam.endAddress = encoderStr(end.getAddress(), "endAddress");
        mPageParam.endPoiId = encoderStr(end.getPoiId(), "endPoiId");
        mPageParam.endSourceStr = encoderStr(end.getSourceStr(), "endSourceStr");
        mPageParam.endCategory = encoderStr(end.getCategory(), "endCategory");
        mPageParam.endRequestId = encoderStr(OrderManager.getInstance().getEndRequestId(), "endRequestId");
        // endPoint is read from OrderManager rather than from end, and is logged under the label
        // "endpoint" when empty.
        mPageParam.endPoint = encoderStr(OrderManager.getInstance().getEndPoint(), "endpoint");
        mPageParam.endCityId = encoderStr(((end.getCity() == null) ? "" : end.getCity().getCityId()), "endCityId");
        mPageParam.endCityName = encoderStr(((end.getCity() == null) ? "" : end.getCity().getCityName()), "endCityName");
        mPageParam.endPoiSource = encoderStr(end.getSource(), "endPoiSource");

        mPageParam.reserveTime = ServiceTypeManager.getInstance(0).getReserveTime();
        // service type 2 with a passenger phone means the order is placed for someone else
        mPageParam.callForOther = ServiceTypeManager.getInstance(0).getServiceType() == 2
                && !TextUtils.isEmpty(ServiceTypeManager.getInstance(0).getPassengerPhone()) ? 1 : 0;
        // Passenger name and phone are encoded and stored even when callForOther is 0.
        mPageParam.passengerName = encoderStr(ServiceTypeManager.getInstance(0).getPassengerName(),
                "passengerName");
        mPageParam.passengerPhone = encoderStr(ServiceTypeManager.getInstance(0).getPassengerPhone(), "passengerPhone");
        mPageParam.businessType = 0;

        mPageParam.extraInfo = encoderStr(OrderManager.getInstance().getExtraInfo(), "extraInfo");

        mPageParam.subDestinationsInfo = encoderStr(OrderManager.getInstance().getSubDestinationsInfo(), "subDestinationsInfo");
        return mPageParam;
    }

    /**
     * Null or empty input is logged with the param label and yields "". Otherwise the URL-encoded
     * UTF-8 form is returned, for example "a/b c" becomes "a%2Fb+c". The result is never null.
     */
    public static String encoderStr(String str, String param) {
        if (PatchProxy.isSupport(new Object[]{str, param}, null, changeQuickRedirect, true,
                "af397c3f1fb025ba8c0c1440e591b8e7",
                4611686018427387904L)) {
            return (String) PatchProxy.accessDispatch(new Object[]{str, param}, null, changeQuickRedirect, true,
                    "af397c3f1fb025ba8c0c1440e591b8e7");
        }
        // TextUtils.isEmpty is true for both null and "", so neither ever reaches URLEncoder.
        if (TextUtils.isEmpty(str)) {
            LogManager.getInstance().log("encoderStr", param);
            return "";
        }

        // Starting from "" means a failed encode also returns an empty string instead of null.
        String res = "";
        try {
            res = URLEncoder.encode(str, CHARSET_UTF8);
        } catch (UnsupportedEncodingException e) {
            // On failure the exception is reported and its stack trace is logged to both
            // LogManager and CarrierLog. Then "" is returned.
            ErrorReporter.Instance.report(e, "com.meituan.android.qcsc.business.bizmodule.home.preview.car.mrnpreview.model.FromHomePageParam", "com.meituan.android.qcsc.business.bizmodule.home.preview.car.mrnpreview.model.FromHomePageParam.encoderStr(java.lang.String,java.lang.String)");
            LogManager.getInstance().log("mrn_page", "MrnPreViewFragment:" + param + LogUtils.getStackTraceString(e));
            CarrierLog.log("qcs.c.android", "mrn_preview_page", LogUtils.getStackTraceString(e));
        }
        return res;
    }
}
