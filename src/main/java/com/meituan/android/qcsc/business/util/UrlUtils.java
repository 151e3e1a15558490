/*
 * Builds launch URIs for mini-program pages: buildMmpUri and buildOrderMmpUri start from a
 * launcher URL picked by CommonUtils.isMainApp(), build a target path, run it through
 * addDebugParamForMmp and append it percent-encoded as the targetPath query value. buildMmpUri
 * builds its target from buildOriginPath or the given path, while buildOrderMmpUri adds order
 * parameters first through addOrderIdParamForMmp. The query helpers append a key only when the URL
 * lacks it, and if anything throws they report the error and return the input URL unchanged. The
 * class keeps no state of its own.
 */
package com.meituan.android.qcsc.business.util;

import android.content.Context;
import android.net.Uri;
import android.text.TextUtils;

import com.meituan.android.qcsc.basesdk.CoreStorage;
import com.meituan.android.qcsc.business.dev.DebugStartupParameterParser;
import com.meituan.android.qcsc.util.QcscLogger;
import com.meituan.qcs.android.app.log.ErrorLogger;

import java.util.Set;

import org.json.JSONObject;

/**
 * url相关的辅助类
 */
public class UrlUtils {


    /**
     * 为Mmp添加DebugParam
     */
    public static String addDebugParamForMmp(String url) {
        // Starting from the input means that a build for which QcscUtils.isAnyDebug() is false, or
        // any exception, gives back the URL unchanged.
        String result = url;
        try {
            if (QcscUtils.isAnyDebug()) {
                Uri originUri = Uri.parse(url);
                Set<String> names = originUri.getQueryParameterNames();
                Uri.Builder builder = originUri.buildUpon();
                Context context = QcscUtils.getAppContext();
                // appendQueryParameter adds a value and never replaces one, so a key the caller
                // already set is skipped and the caller's value wins.
                if (names == null || !names.contains("enable_test_city")) {
                    //添加test_city参数
                    String enableTestCity = CoreStorage.getDebug(context).getBoolean("enable_test_city", false)
                            ? "true" : "false";
                    // With the stored flag unset, this appends "enable_test_city=false".
                    builder.appendQueryParameter("enable_test_city", enableTestCity);
                }
                if (names == null || !names.contains("api_host_type")) {
                    //添加host参数
                    String envName = DebugStartupParameterParser.getCurrentEnvName();
                    builder.appendQueryParameter("api_host_type", envName);
                }
                if (names == null || !names.contains("test_swim_lane_name")) {
                    String swimLaneName = CoreStorage.getDebug(context).getString("test_swim_lane_name", "");
                    // An empty stored lane name adds no parameter at all.
                    if (!TextUtils.isEmpty(swimLaneName)) {
                        //添加泳道参数
                        builder.appendQueryParameter("test_swim_lane_name", swimLaneName);
                    }
                }
                result = builder.build().toString();
            }
        } catch (Throwable throwable) {
            // Catching Throwable keeps URL building from crashing the caller; the error is
            // reported and logged, and the original url is returned.
            ErrorLogger.Instance.report(throwable, "com.meituan.android.qcsc.business.util.UrlUtils",
                    "com.meituan.android.qcsc.business.util.UrlUtils.addDebugParamForMmp(java.lang.String)");
            QcscLogger.error("addDebugParamForMmp", throwable);
        }
        return result;
    }

    /**
     * 为订单 Mmp 添加Param
     */
    public static String addOrderIdParamForMmp(String url, String orderId, JSONObject requestBody) {
        String result = url;
        try {
            Uri originUri = Uri.parse(url);
            Set<String> names = originUri.getQueryParameterNames();
            Uri.Builder builder = originUri.buildUpon();
            if (names == null || !names.contains("orderId")) {
                builder.appendQueryParameter("orderId", orderId);
            }
            if (names == null || !names.contains("from")) {
                builder.appendQueryParameter("from", "native");
            }
            if (requestBody != null) {
                // optString gives an empty string for a missing key, so the isEmpty check leaves
                // out fields the body does not carry.
                String driverMtAccountId = requestBody.optString("driverMtAccountId");
                if ((names == null || !names.contains("driverMtAccountId")) && !driverMtAccountId.isEmpty()) {
                    builder.appendQueryParameter("driverMtAccountId", driverMtAccountId);
                }

                String identity = requestBody.optString("identity");
                if ((names == null || !names.contains("identity")) && !identity.isEmpty()) {
                    builder.appendQueryParameter("identity", identity);
                }
                String passengerMtAccountId = requestBody.optString("passengerMtAccountId");
                if ((names == null || !names.contains("passengerMtAccountId")) && !passengerMtAccountId.isEmpty()) {
                    builder.appendQueryParameter("passengerMtAccountId", passengerMtAccountId);
                }
            }
            // Example: url "pages/a?from=x", orderId "1" and a null body give
            // "pages/a?from=x&orderId=1", because "from" is already present.
            result = builder.build().toString();
        } catch (Throwable throwable) {
            ErrorLogger.Instance.report(throwable, "com.meituan.android.qcsc.business.util.UrlUtils",
                    "com.meituan.android.qcsc.business.util.UrlUtils.addOrderIdParamForMmp(java.lang.String,java.lang.String,org.json.JSONObject)");
            QcscLogger.error("addOrderIdParamForMmp", throwable);
        }
        return result;
    }

    /**
     * 构造小程序的URL
     *
     * @param originUri 原始URL
     */
    public static android.net.Uri buildMmpUri(Uri originUri, String originPath, Boolean mmpUseOrderAppId) {
        StringBuilder builder = new StringBuilder();
        // The Boolean is unboxed here, so a null argument throws a NullPointerException before any
        // URL is built.
        if (mmpUseOrderAppId) {
            builder.append(getMscOrderUrl());
        } else {
            builder.append(getMscUrl());
        }


        String encodedUrl = "";
        if (originUri != null) {
            // With a URI the target becomes originPath?originPath=...; without one, originPath is
            // passed on as it is.
            encodedUrl = buildOriginPath(originUri, originPath);
        } else {
            encodedUrl = originPath;
        }
        String finalPath = addDebugParamForMmp(encodedUrl);
        String key = "targetPath";
        // The whole target path is encoded, so its own "?" and "&" stay inside the targetPath
        // value; "&" is the joiner because the launcher URL already carries appId in its query.
        String value = Uri.encode(finalPath);
        builder.append("&").append(key).append("=").append(value);
        return Uri.parse(builder.toString());
    }

    /**
     * 构造订单小程序的URL
     *
     * @param urlStr 原始URL
     */
    public static Uri buildOrderMmpUri(String urlStr, String orderId, JSONObject requestBody) {
        StringBuilder builder = new StringBuilder();
        builder.append(getMscUrl());
        String key = "targetPath";
        // Order parameters are added before debug parameters, and both steps skip keys the URL
        // already has.
        String value = Uri.encode(addDebugParamForMmp(addOrderIdParamForMmp(urlStr, orderId, requestBody)));
        builder.append("&").append(key).append("=").append(value);
        return Uri.parse(builder.toString());
    }

    public static Uri getOriginUri(Uri uri, String originPath) {
        String url = buildOriginPath(uri, originPath);
        // buildOriginPath gives null only for a null uri; otherwise its result always contains
        // "?originPath=", so it is never empty.
        if (TextUtils.isEmpty(url)) {
            return null;
        } else {
            return Uri.parse(url);
        }
    }

    /**
     * 构造标准的originPath字段，将URI解析出params和path，拼接在originPath上
     */
    public static String buildOriginPath(Uri uri, String originPath) {
        if (uri == null) {
            return null;
        }
        StringBuilder builder = new StringBuilder();
        builder.append(originPath);
        // The path is encoded. Query values below are re-encoded after decoding, and
        // only the first value of a repeated key is kept.
        String encodePath = Uri.encode(uri.getPath());
        builder.append("?").append("originPath").append("=").append(encodePath);
        Set<String> paramKeys = uri.getQueryParameterNames();
        if (paramKeys != null && paramKeys.size() > 0) {
            for (String key : paramKeys) {
                String value = uri.getQueryParameter(key);
                builder.append("&").append(key).append("=").append(Uri.encode(value));
            }
        }
        return builder.toString();
    }

    public static String getUriBase(Uri originUri) {
        if (originUri == null) {
            return null;
        } else {
            return originUri.getScheme() + "://" + originUri.getHost() + originUri.getPath();
        }
    }

    /**
     * 获取首页的URL
     */
    public static String getHomeUrl() {
        // The scheme and host follow the app the code runs in, as CommonUtils.isMainApp() reports;
        // the same choice is made in getMscUrl and getMscOrderUrl.
        return CommonUtils.isMainApp()
            ? "mainapp://www.mainapp.example/cab/internal/home"
            : "qcscapp://qcs.qcscapp.example/cab/internal/home";
    }

    public static String getMscUrl() {
        return CommonUtils.isMainApp()
            ? "mainapp://www.mainapp.example/msc?appId=YOUR_MSC_APP_ID"
            : "qcscapp://qcs.qcscapp.example/msc?appId=YOUR_MSC_APP_ID";
    }

    public static String getMscOrderUrl() {
        return CommonUtils.isMainApp()
            ? "mainapp://www.mainapp.example/msc?appId=YOUR_MSC_ORDER_APP_ID"
            : "qcscapp://qcs.qcscapp.example/msc?appId=YOUR_MSC_ORDER_APP_ID";
    }

    /**
     * The business-car pages the home page's business tab opens.
     */
    public static class Business {

        /**
         * The registration page for a user without business travel: the page given.
         */
        public static String getBusinessTravelRegistrationUrl(String url) {
            // Returns the argument unchanged, so the registration page is whatever URL the caller
            // passes.
            return url;
        }

        /**
         * The business travel page for a user who has it (the cooperation page, a guess).
         */
        public static String getBusinessTravelUrl() {
            // The result is the constant BusinessConstants.UrlConstants.COOPERATION_PAGE_URL.
            return BusinessConstants.UrlConstants.COOPERATION_PAGE_URL;
        }
    }
}
