/*
 * Turns the JSON string delivered for a one-tap order submission on the home page into either a
 * success model or an error model. Both paths read the "departure" and "autoSubmitObject" objects
 * into GeoLatLng pickup and destination points. They then read "data" either as a
 * SubmitOrderResult through Gson or as a QcsNetworkException built field by field. The helper
 * parsers throw JSONException on a missing required key, and the two public entry points catch it,
 * report and log it, and return null, as they also do for empty input.
 */
package com.meituan.android.qcsc.business.bizmodule.home.newHome.model;

import android.support.annotation.Nullable;
import android.text.TextUtils;

import com.meituan.android.qcsc.basesdk.GsonHelper;
import com.meituan.android.qcsc.business.model.location.GeoLatLng;
import com.meituan.android.qcsc.business.model.location.CityInfo2;
import com.meituan.android.qcsc.business.order.model.order.SubmitOrderResult;
import com.meituan.android.qcsc.business.util.QcscLogUtil;
import com.meituan.android.qcsc.network.error.ErrorResponse;
import com.meituan.android.qcsc.network.converter.QcsNetworkException;
import com.meituan.qcs.android.app.log.ErrorLogger;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 一键发单数据处理model
 */
public class HomeSubmitOrderModelUtil {
    public static ChangeQuickRedirect changeQuickRedirect;

    /**
     * Outcome of a failed submission: the pickup point, the auto-submit destination and the server
     * error rebuilt as an exception.
     */
    public static class HomeSubmitOrderErrorModel {
        public static ChangeQuickRedirect changeQuickRedirect;
        public GeoLatLng departure;
        public GeoLatLng autoSubmit;
        public QcsNetworkException error;
    }

    /**
     * Outcome of a successful submission, also carrying the recommendId read from the auto-submit
     * object.
     */
    public static class HomeSubmitOrderModel {
        public GeoLatLng departure;
        public GeoLatLng autoSubmit;
        public SubmitOrderResult submitResult;
        public String recommendId;
        public static ChangeQuickRedirect changeQuickRedirect;
    }

    @Nullable
    public static HomeSubmitOrderErrorModel parseErrorModel(String data) {
        if(PatchProxy.isSupport(new Object[]{data}, null, changeQuickRedirect, 2249249)) {
            return (HomeSubmitOrderErrorModel) PatchProxy.accessDispatch(new Object[]{data}, null, changeQuickRedirect, 2249249);
        }
        // A null or empty string is logged and returns null without any parsing.
        if(TextUtils.isEmpty(data)) {
            QcscLogUtil.logLegacyWithValue("home", "json_parse_error", "MRN首页一键发单data为空");
            return null;
        }
        try {
            HomeSubmitOrderErrorModel errorModel = new HomeSubmitOrderErrorModel();
            JSONObject jsonObject = new JSONObject(data);
            // getJSONObject throws when a key is absent or not an object, so missing "departure",
            // "autoSubmitObject" or "data" sends control to the catch block and returns null
            // rather than a partly filled model.
            JSONObject departureJson = jsonObject.getJSONObject("departure");
            errorModel.departure = parseDeparture(departureJson);
            JSONObject autoSubmitJson = jsonObject.getJSONObject("autoSubmitObject");
            errorModel.autoSubmit = parseAutoSubmit(autoSubmitJson);
            JSONObject errorDataStringJson = jsonObject.getJSONObject("data");
            errorModel.error = parseErrorResponse(errorDataStringJson);

            return errorModel;
        } catch (JSONException e) {
            ErrorLogger.Instance.reportException(e,"com.meituan.android.qcsc.business.bizmodule.home.newHome.model.HomeSubmitOrderModelUtil",  "com.meituan.android.qcsc.business.bizmodule.home.newHome.model.HomeSubmitOrderModelUtil.parseToHomeSubmitOrderErrorModel(java.lang.String)");
            e.printStackTrace();
            QcscLogUtil.logWithExtra("home", "json_parse_error", "MRN首页一键发单JSON解析失败", QcscLogUtil.stackTraceToString(e));
            return null;
        }
    }

    /**
     * Builds the exception from the error body, giving every absent key a default instead of
     * failing. Example: {"code":500,"message":"x"} yields code 500, message "x", error 0, errorMsg
     * "" and errorData null.
     */
    public static QcsNetworkException parseErrorResponse(JSONObject json) throws JSONException {
        if(PatchProxy.isSupport(new Object[]{json}, null, changeQuickRedirect, 3331462)) {
            return (QcsNetworkException) PatchProxy.accessDispatch(new Object[]{json}, null, changeQuickRedirect, 3331462);
        }
        int code;
        int error;
        String errorMsg;
        String message;
        ErrorResponse errorData;
        // A missing "code" becomes -1, so an error body without a code still produces an exception
        // object.
        if (json.has("code")) {
            code = json.getInt("code");
        } else {
            code = -1;
            new StringBuilder().append("parseToHomeSubmitOrderErrorModel response ==  ").append(json.toString());
        }
        // has() only guards absence; a key that is present with a value that cannot convert still
        // makes getInt or getString throw.
        error = json.has("error")?json.getInt("error"):0;
        errorMsg = json.has("errorMsg")?json.getString("errorMsg"):"";
        message = json.has("message")?json.getString("message"):"";
        // errorData is converted back to text and then deserialized by Gson into ErrorResponse.
        errorData = json.has("errorData")?(GsonHelper.getGson().fromJson(json.getJSONObject("errorData").toString(), ErrorResponse.class)):null;

        return new QcsNetworkException(
                code,
                message,
                error,
                errorMsg,
                errorData,
                null
        );
    }

    @Nullable
    public static HomeSubmitOrderModel parseSuccessModel(String data) {
        if(PatchProxy.isSupport(new Object[]{data}, null, changeQuickRedirect, 1852389)) {
            return (HomeSubmitOrderModel) PatchProxy.accessDispatch(new Object[]{data}, null, changeQuickRedirect, 1852389);
        }
        if(TextUtils.isEmpty(data)) {
            QcscLogUtil.logLegacyWithValue("home", "json_parse_error", "MRN首页一键发单data为空");
            return null;
        }
        try {
            HomeSubmitOrderModel successModel = new HomeSubmitOrderModel();

            JSONObject jsonObject = new JSONObject(data);
            //parse departure
            JSONObject departureJson = jsonObject.getJSONObject("departure");
            successModel.departure = parseDeparture(departureJson);
            //parse auto submit
            JSONObject autoSubmitJson = jsonObject.getJSONObject("autoSubmitObject");
            successModel.autoSubmit = parseAutoSubmit(autoSubmitJson);
            // recommendId comes from the same autoSubmitObject as the destination, and if it is
            // missing the whole parse returns null.
            successModel.recommendId = parseRecommendId(autoSubmitJson);
            //parse submit result
            successModel.submitResult = parseSubmitOrderResult(jsonObject.getJSONObject("data"));
            return successModel;
        } catch (JSONException e) {
            ErrorLogger.Instance.reportException(e,"com.meituan.android.qcsc.business.bizmodule.home.newHome.model.HomeSubmitOrderModelUtil",  "com.meituan.android.qcsc.business.bizmodule.home.newHome.model.HomeSubmitOrderModelUtil.parseToHomeSubmitOrderSuccessModel(java.lang.String)");
            e.printStackTrace();
            QcscLogUtil.logWithExtra("home", "json_parse_error", "MRN首页一键发单JSON解析失败", QcscLogUtil.stackTraceToString(e));
            return null;
        }
    }

    /**
     * Builds the pickup point. Each key read here is required, because org.json's getString,
     * getDouble and getInt throw when it is absent. The same latitude and longitude are written to
     * both the plain and the POI coordinates.
     */
    public static GeoLatLng parseDeparture(JSONObject departureJson) throws JSONException {
        if(PatchProxy.isSupport(new Object[]{departureJson}, null, changeQuickRedirect, 8596481)) {
            return (GeoLatLng) PatchProxy.accessDispatch(new Object[]{departureJson}, null, changeQuickRedirect, 8596481);
        }
        GeoLatLng geoLatLng = new GeoLatLng(0, null);
        geoLatLng.setFromSug(false);
        geoLatLng.setPoiId(departureJson.getString("poiId"));
        geoLatLng.parentPoiId = departureJson.getString("poiParentId");
        geoLatLng.parentPoiId = departureJson.getString("poiParentId");
        geoLatLng.setAddress(departureJson.getString("address"));
        JSONObject coordinateJson = departureJson.getJSONObject("coordinate");
        geoLatLng.setLat(coordinateJson.getDouble("latitude"));
        geoLatLng.setPoiLat(coordinateJson.getDouble("latitude"));
        geoLatLng.setLng(coordinateJson.getDouble("longitude"));
        geoLatLng.setPoiLng(coordinateJson.getDouble("longitude"));
        geoLatLng.setCategory(departureJson.getString("category"));
        geoLatLng.setSource(departureJson.getString("source"));
        geoLatLng.setSourceStr(departureJson.getString("sourceStr"));
        geoLatLng.setName(departureJson.getString("name"));
        // The nested cityInfo supplies city name, id and open status, where openStatus must
        // convert to an int.
        JSONObject cityInfoJson = departureJson.getJSONObject("cityInfo");
        CityInfo2 cityInfo2 = new CityInfo2();
        cityInfo2.setCityName(cityInfoJson.getString("cityName"));
        cityInfo2.setCityId(cityInfoJson.getString("cityId"));
        cityInfo2.setOpenStatus(cityInfoJson.getInt("openStatus"));
        geoLatLng.setCity(cityInfo2);
        return geoLatLng;
    }

    /**
     * Builds the destination from the flat "tlat"/"tlng" coordinates and the "end"-prefixed
     * fields. Unlike parseDeparture, it sets no city, source or parent POI id.
     */
    public static GeoLatLng parseAutoSubmit(JSONObject autoSubmitJson) throws JSONException {
        if(PatchProxy.isSupport(new Object[]{autoSubmitJson}, null, changeQuickRedirect, 12603795)) {
            return (GeoLatLng) PatchProxy.accessDispatch(new Object[]{autoSubmitJson}, null, changeQuickRedirect, 12603795);
        }
        GeoLatLng geoLatLng = new GeoLatLng(0, null);
        geoLatLng.setFromSug(false);
        geoLatLng.setLat(autoSubmitJson.getDouble("tlat"));
        geoLatLng.setPoiLat(autoSubmitJson.getDouble("tlat"));
        geoLatLng.setLng(autoSubmitJson.getDouble("tlng"));
        geoLatLng.setPoiLng(autoSubmitJson.getDouble("tlng"));
        geoLatLng.setAddress(autoSubmitJson.getString("endAddress"));
        geoLatLng.setPoiId(autoSubmitJson.getString("endPoiId"));
        geoLatLng.setName(autoSubmitJson.getString("endName"));
        geoLatLng.setCategory(autoSubmitJson.getString("endCategory"));
        geoLatLng.setSourceStr(autoSubmitJson.getString("endSourceStr"));
        return geoLatLng;
    }

    /**
     * Throws JSONException when the key is missing, which parseSuccessModel turns into a null
     * result.
     */
    public static String parseRecommendId(JSONObject autoSubmitJson) throws JSONException {
        if(PatchProxy.isSupport(new Object[]{autoSubmitJson}, null, changeQuickRedirect, 4189462)) {
            return (String) PatchProxy.accessDispatch(new Object[]{autoSubmitJson}, null, changeQuickRedirect, 4189462);
        }
        return autoSubmitJson.getString("recommendId");
    }

    /**
     * Declares no JSONException, and anything Gson throws here falls outside the JSONException
     * catch in parseSuccessModel.
     */
    public static SubmitOrderResult parseSubmitOrderResult(JSONObject resultJson) {
        if(PatchProxy.isSupport(new Object[]{resultJson}, null, changeQuickRedirect, 5350355)) {
            return (SubmitOrderResult) PatchProxy.accessDispatch(new Object[]{resultJson}, null, changeQuickRedirect, 5350355);
        }
        return GsonHelper.getGson().fromJson(resultJson.toString(), SubmitOrderResult.class);
    }
}
