/*
 * Builds the address of the plane preview script page and decodes the JSON messages that page
 * sends into model objects. Decoding reuses MRNPreviewUtils.parse, so empty or malformed data
 * gives null for every message type. toGeoLatLng then turns a parsed airport location into a trip
 * end.
 */
package com.meituan.android.qcsc.business.bizmodule.home.preview.plane;

import android.net.Uri;

import com.meituan.android.qcsc.basesdk.BaseSdkGson;
import com.meituan.android.qcsc.business.bizmodule.home.preview.car.mrnpreview.MRNPreviewUtils;
import com.meituan.android.qcsc.business.bizmodule.home.preview.plane.model.PlanePreviewLocation;
import com.meituan.android.qcsc.business.bizmodule.home.preview.plane.model.PlanePreviewParam;
import com.meituan.android.qcsc.business.bizmodule.home.preview.plane.model.SubmitOrderErrorModel;
import com.meituan.android.qcsc.business.bizmodule.home.preview.plane.model.SubmitOrderSuccessModel;
import com.meituan.android.qcsc.business.model.location.GeoLatLng;
import com.meituan.android.qcsc.business.util.ActivityUtils;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.util.HashMap;
import java.util.Map;

/**
 * The data of the plane preview script page: its address with the page parameters, the messages
 * it sends (the page's parameters, an airport, submit success and error) and their places as trip
 * ends. Data that is missing or not JSON gives null.
 */
public class PlanePreviewConverter {

    /**
     * Unlike MRNPreviewUtils.toUri, only mrn_biz is put here and no mrn_entry; the parameter
     * object still travels as one URL-encoded JSON value under pageParam.
     */
    public static Uri buildUri(PlanePreviewParam param) {
        Map<String, Object> params = new HashMap<>();
        params.put("mrn_biz", "qcsc");
        try {
            params.put("pageParam", URLEncoder.encode(BaseSdkGson.get().toJson(param), "UTF-8"));
        } catch (UnsupportedEncodingException e) {
            params.put("pageParam", "");
        }
        return Uri.parse(ActivityUtils.buildUrl("", "", params));
    }

    /**
     * Null from these methods means empty or unparsable data.
     */
    public static PlanePreviewParam parsePreviewParam(String data) {
        return MRNPreviewUtils.parse(data, PlanePreviewParam.class);
    }

    public static SubmitOrderSuccessModel parseSubmitSuccess(String data) {
        return MRNPreviewUtils.parse(data, SubmitOrderSuccessModel.class);
    }

    public static SubmitOrderErrorModel parseSubmitError(String data) {
        return MRNPreviewUtils.parse(data, SubmitOrderErrorModel.class);
    }

    public static PlanePreviewLocation parseAirportSegment(String data) {
        return MRNPreviewUtils.parse(data, PlanePreviewLocation.class);
    }

    /**
     * Reads only the flat lat and lng, with no nested coordinate fallback, and carries no
     * category, source or request id, unlike the car preview's overloads.
     */
    public static GeoLatLng toGeoLatLng(PlanePreviewLocation location) {
        if (location == null) {
            return null;
        }
        return GeoLatLng.fromArguments(location.lat, location.lng, location.name, location.address,
                location.sourceStr, location.poiId);
    }
}
