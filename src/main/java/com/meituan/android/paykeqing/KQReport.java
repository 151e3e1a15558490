/*
 * Sends Keqing request and config-pull lifecycle reports. Each report method logs a CAT event with
 * a small base map (caller params plus "os" and "project"). Some also send the larger app map,
 * which adds app name, OS version, package name, debug flag and app version, to
 * CacheDirs.trackEvent, to PayLogger, or to both. Building the app map reads PayKeqingSdk's config
 * provider and context, so the SDK must be set up before any report that uses it. The class holds
 * no state; every call builds fresh maps.
 */
package com.meituan.android.paykeqing;

import android.text.TextUtils;

import com.meituan.android.paybase.common.analyse.cat.CatAnalyser;
import com.meituan.android.paybase.utils.CacheDirs;
import com.meituan.android.paybase.utils.HashUtils;
import com.meituan.android.paybase.utils.PayLogger;
import com.meituan.android.paykeqing.utils.MapUtils2;

import java.util.HashMap;
import java.util.Map;

public final class KQReport {

    public static final String REQUEST_START_EVENT = "kq_request_start";
    public static final String REQUEST_SUCCESS_EVENT = "kq_request_success";
    public static final String REQUEST_FAIL_EVENT = "kq_request_fail";

    public static final String CONFIG_START_EVENT = "kq_config_start";
    public static final String CONFIG_SUCCESS_EVENT = "kq_config_success";
    public static final String CONFIG_FAIL_EVENT = "kq_config_fail";

    public static final String COMMON_ERROR_EVENT = "kq_common_error";

    public static final String REQUEST_START_TEXT = "刻晴请求开始";
    public static final String REQUEST_SUCCESS_TEXT = "刻晴请求成功";
    public static final String REQUEST_FAIL_TEXT = "刻晴请求失败";

    public static final String CONFIG_START_TEXT = "开始拉取刻晴配置";
    public static final String CONFIG_SUCCESS_TEXT = "拉取刻晴配置成功";
    public static final String CONFIG_FAIL_TEXT = "拉取刻晴配置失败";
    public static final String CONFIG_FAIL_SC = "b_pay_kq_config_fail_sc";
    public static final String COMMON_ERROR_SC = "b_pay_kq_common_error_sc";

    /**
     * Returns HashUtils.hash of the content rather than the content itself. It returns "" when the
     * input is null or empty, when the hash is empty, or when hashing throws. Callers therefore
     * always get a non-null string that is safe to put in a report map.
     */
    public static String decodeContent(String content) {
        if (TextUtils.isEmpty(content)) {
            return "";
        }

        try {
            String decoded = HashUtils.hash(content);
            return TextUtils.isEmpty(decoded) ? "" : decoded;
        } catch (Exception e) {
            e.getMessage();
            return "";
        }

    }

    /**
     * Copies the caller params first and then writes the fixed keys over them. A caller entry
     * under "os", "app" or "project" is replaced; for example, a custom "os" of "ios" becomes
     * "android". A null customParams gives a map with only the fixed keys. A null projectId is
     * stored as a null value, which HashMap allows.
     */
    public static Map<String, Object> buildAppParams(String projectId, Map<String, Object> customParams) {
        Map<String, Object> appParams = new HashMap<>();
        if (customParams != null) {
            appParams.putAll(customParams);
        }

        appParams.put("app", PayKeqingSdk.getConfigProvider().getAppName());
        appParams.put("os", "android");
        appParams.put("os_version", PayKeqingSdk.getConfigProvider().getOsVersion());
        appParams.put("package_name", PayKeqingSdk.getContext().getPackageName());
        appParams.put("config_debug", PayKeqingSdk.isDebugEnabled() ? "1" : "0");


        appParams.put("app_version", PayKeqingSdk.getConfigProvider().getAppVersionName());
        appParams.put("project", projectId);
        return appParams;
    }

    /**
     * Follows the same override order as buildAppParams but adds only "os" and "project". This
     * keeps the CAT event payload small.
     */
    public static Map<String, Object> buildBaseParams(String projectId, Map<String, Object> customParams) {
        Map<String, Object> baseParams = new HashMap<>();
        if (customParams != null) {
            baseParams.putAll(customParams);
        }

        baseParams.put("os", "android");
        baseParams.put("project", projectId);
        return baseParams;
    }

    /**
     * Sends a CAT event and a tracking event but writes no PayLogger entry.
     */
    public static void reportCommonError(String projectId, Map<String, Object> customParams) {
        CatAnalyser.logEvent(COMMON_ERROR_EVENT, buildBaseParams(projectId, customParams)
                , null, null);
        CacheDirs.trackEvent(COMMON_ERROR_SC, KQReport.buildAppParams(projectId, customParams));
    }

    /**
     * Sends the failure to all three sinks: CAT, tracking and PayLogger. It builds the app map
     * separately for each of the last two.
     */
    public static void reportConfigFail(String projectId, long start, String source) {


        Map<String, Object> customParams = MapUtils2.newBuilder()
                .put("project_id", projectId)
                .put("source", source)
                .put("duration", String.valueOf(System.currentTimeMillis() - start))
                .getParams();

        CatAnalyser.logEvent(CONFIG_FAIL_EVENT, buildBaseParams(projectId, customParams)
                , null, null);

        CacheDirs.trackEvent(CONFIG_FAIL_SC, KQReport.buildAppParams(projectId, customParams));

        PayLogger.info(CONFIG_FAIL_TEXT, KQReport.buildAppParams(projectId, customParams));
    }

    /**
     * Unlike reportConfigFail, sends no tracking event, only CAT and PayLogger.
     */
    public static void reportConfigStart(String projectId, String source) {
        Map<String, Object> customParams = MapUtils2.newBuilder()
                .put("project_id", projectId)
                .put("source", source)
                .getParams();

        CatAnalyser.logEvent(CONFIG_START_EVENT, buildBaseParams(projectId, customParams)
                , null, null);

        PayLogger.info(CONFIG_START_TEXT, KQReport.buildAppParams(projectId, customParams));
    }

    public static void reportConfigSuccess(String projectId, String content, long start, String source) {

        Map<String, Object> customParams = MapUtils2.newBuilder()
                .put("project_id", projectId)
                .put("config", decodeContent(content))
                .put("source", source)
                .put("duration", String.valueOf(System.currentTimeMillis() - start))
                .getParams();

        CatAnalyser.logEvent(CONFIG_SUCCESS_EVENT, buildBaseParams(projectId, customParams)
                , null, null);

        PayLogger.info(CONFIG_SUCCESS_TEXT, KQReport.buildAppParams(projectId, customParams));
    }

    /**
     * The CAT event is always sent. The PayLogger entry, tagged with network-error tags, is
     * written only when fail is true.
     */
    public static void reportRequestFail(String projectId, Map<String, Object> customParams
            , boolean fail) {
        CatAnalyser.logEvent(REQUEST_FAIL_EVENT, buildBaseParams(projectId, customParams)
                , null, null);

        if (fail) {
            PayLogger.logMap(REQUEST_FAIL_TEXT, KQReport.buildAppParams(projectId, customParams)
                    , PayLogger.NETWORK_ERROR_TAGS);
        }

    }

    /**
     * Logs to CAT and to PayLogger with the plain network tags; reportRequestSuccess does the same
     * for the success event.
     */
    public static void reportRequestStart(String projectId
            , Map<String, Object> customParams) {
        CatAnalyser.logEvent(REQUEST_START_EVENT, buildBaseParams(projectId, customParams)
                , null, null);

        PayLogger.logMap(REQUEST_START_TEXT, KQReport.buildAppParams(projectId, customParams)
                , PayLogger.NETWORK_TAGS);
    }

    public static void reportRequestSuccess(String projectId
            , Map<String, Object> customParams) {
        CatAnalyser.logEvent(REQUEST_SUCCESS_EVENT, buildBaseParams(projectId, customParams)
                , null, null);

        PayLogger.logMap(REQUEST_SUCCESS_TEXT, KQReport.buildAppParams(projectId, customParams)
                , PayLogger.NETWORK_TAGS);
    }

}
