/*
 * Builds the address that opens the preview script page and turns the JSON strings that page posts
 * back into model objects, then into GeoLatLng trip ends. toUri writes the whole parameter object
 * as one JSON text, URL-encoded into the single pageParam query value. Each parse method goes
 * through parse, which is also shared with the plane preview's converter. The toGeoLatLng
 * overloads take the locations those parsed models carry and return null for a null location, so
 * callers check the result before using it. No state is kept; all methods are static and share the
 * BaseSdkGson instance.
 */
package com.meituan.android.qcsc.business.bizmodule.home.preview.car.mrnpreview;

import android.net.Uri;
import android.text.TextUtils;

import com.meituan.android.qcsc.basesdk.BaseSdkGson;
import com.meituan.android.qcsc.business.bizmodule.home.preview.car.mrnpreview.model.DeparturePreviewLocation;
import com.meituan.android.qcsc.business.bizmodule.home.preview.car.mrnpreview.model.MRNPreviewParam;
import com.meituan.android.qcsc.business.bizmodule.home.preview.car.mrnpreview.model.PreSubmitOrderErrorModel;
import com.meituan.android.qcsc.business.bizmodule.home.preview.car.mrnpreview.model.PreSubmitOrderSuccessModel;
import com.meituan.android.qcsc.business.bizmodule.home.preview.car.mrnpreview.model.PresubmitBackData;
import com.meituan.android.qcsc.business.bizmodule.home.preview.car.mrnpreview.model.PreviewLocation;
import com.meituan.android.qcsc.business.model.location.GeoLatLng;
import com.meituan.android.qcsc.business.util.ActivityUtils;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.util.HashMap;
import java.util.Map;

/**
 * The data of the script preview page: its address with the page parameters, the messages it
 * posts (leaving, submit success, submit error) and their places as trip ends.
 * Data that is missing or not JSON gives null.
 */
public class MRNPreviewUtils {

    public static Uri toUri(MRNPreviewParam param) {
        Map<String, Object> params = new HashMap<>();
        // The bundle the page registers its error callback under: rn_qcsc_qcscmrn-presubmit.
        params.put("mrn_biz", "qcsc");
        params.put("mrn_entry", "qcscmrn-presubmit");
        try {
            // URL-encoding keeps characters such as & or = inside the JSON from splitting the
            // query; UTF-8 is a charset every Java platform must support, so the empty fallback in
            // the catch is not expected to run.
            params.put("pageParam", URLEncoder.encode(BaseSdkGson.get().toJson(param), "UTF-8"));
        } catch (UnsupportedEncodingException e) {
            params.put("pageParam", "");
        }
        return Uri.parse(ActivityUtils.buildUrl("", "", params));
    }

    /**
     * The web page of the preview, for when the script page can not run; empty when none is set
     * (the first commit names none).
     */
    public static String getPreSubmitPageUrl(GeoLatLng departure, GeoLatLng destination) {
        return "";
    }

    /**
     * Each of these three wrappers returns null both for empty data and for JSON that does not fit
     * its class, so a caller cannot tell the two apart.
     */
    public static PresubmitBackData parseBackData(String data) {
        return parse(data, PresubmitBackData.class);
    }

    public static PreSubmitOrderSuccessModel parseSuccessModel(String data) {
        return parse(data, PreSubmitOrderSuccessModel.class);
    }

    public static PreSubmitOrderErrorModel parseErrorModel(String data) {
        return parse(data, PreSubmitOrderErrorModel.class);
    }

    public static GeoLatLng toGeoLatLng(DeparturePreviewLocation location) {
        if (location == null) {
            return null;
        }
        GeoLatLng latLng = new GeoLatLng();
        // A nested coordinate wins over the flat lat and lng fields: with a coordinate of latitude
        // 39.9 and a flat lat of 0 the result has 39.9; the flat fields are read only when the
        // coordinate is null.
        latLng.setLat(location.coordinate != null ? location.coordinate.latitude : location.lat)
                .setLng(location.coordinate != null ? location.coordinate.longitude : location.lng)
                .setName(location.name)
                .setAddress(location.address)
                .setPoiId(location.poiId)
                .setSourceStr(location.sourceStr)
                .setSource(location.source)
                .setCategory(location.category);
        latLng.originPlaceSource = String.valueOf(location.originPlaceSource);
        latLng.requestID = location.requestID;
        return latLng;
    }

    /**
     * Maps the same fields as the departure overload, except that the request id comes from
     * startPointRequestId rather than requestID.
     */
    public static GeoLatLng toGeoLatLng(PreviewLocation location) {
        if (location == null) {
            return null;
        }
        GeoLatLng latLng = new GeoLatLng();
        latLng.setLat(location.coordinate != null ? location.coordinate.latitude : location.lat)
                .setLng(location.coordinate != null ? location.coordinate.longitude : location.lng)
                .setName(location.name)
                .setAddress(location.address)
                .setPoiId(location.poiId)
                .setSourceStr(location.sourceStr)
                .setSource(location.source)
                .setCategory(location.category);
        latLng.originPlaceSource = String.valueOf(location.originPlaceSource);
        latLng.requestID = location.startPointRequestId;
        return latLng;
    }

    /**
     * TextUtils.isEmpty catches both null and "", and the RuntimeException catch covers Gson's
     * JsonSyntaxException, so malformed JSON yields null instead of throwing out of a bridge
     * callback.
     */
    public static <T> T parse(String data, Class<T> type) {
        if (TextUtils.isEmpty(data)) {
            return null;
        }
        try {
            return BaseSdkGson.get().fromJson(data, type);
        } catch (RuntimeException e) {
            return null;
        }
    }
}
