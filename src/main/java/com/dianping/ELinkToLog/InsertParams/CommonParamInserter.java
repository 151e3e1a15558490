/*
 * Writes shared request parameters (city ids, coordinates, a source tag, signature fields and
 * service-supplied values) into the params object of outgoing request JSON. insertCommonParams
 * pulls the hook configuration out of the request's extra info and hands it to insertParams.
 * insertParams walks each configured name, filters it by URL whitelist patterns and calls
 * insertParam. insertParam fills built-in names from JsBridgeCaller, PrefetchUtils or the
 * request's own data, and other names from IInsertParams services loaded once from
 * ServiceRegistry, reusing results from the static insertCache until they expire. Bridge calls use
 * the activity last passed to setActivity, and sampled outcomes are reported off-thread by
 * ReportTask.
 */
package com.dianping.ELinkToLog.InsertParams;

import android.app.Activity;
import android.net.Uri;
import android.text.TextUtils;

import com.dianping.ELinkToLog.ELinkConfig;
import com.dianping.ELinkToLog.ELinkLogger;
import com.dianping.ELinkToLog.ELinkReporter;
import com.dianping.ELinkToLog.ELinkUtils;
import com.dianping.prenetwork.PrefetchLogger;
import com.dianping.prenetwork.PrefetchUtils;
import com.google.gson.Gson;
import com.google.gson.JsonObject;
import com.google.gson.JsonPrimitive;
import com.meituan.android.common.babel.BabelReporter;
import com.meituan.android.common.kitefly.Log;
import com.sankuai.android.jarvis.Jarvis;
import com.sankuai.meituan.serviceloader.ServiceRegistry;

import java.io.UnsupportedEncodingException;
import java.lang.ref.WeakReference;
import java.net.URLDecoder;
import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.ExecutorService;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Process-wide singleton whose activity reference, loaded services and cache are shared by every
 * caller.
 */
public class CommonParamInserter {

    /**
     * Volatile so the double-checked locking in getInstance publishes a fully built inserter to
     * other threads.
     */
    public static volatile CommonParamInserter instance;

    public static CommonParamInserter getInstance() {
        if (instance == null) {
            synchronized (CommonParamInserter.class) {
                if (instance == null) {
                    // The built-in name list is assigned before the instance is published below,
                    // so no thread can see a non-null instance with a null paramNames.
                    CommonParamInserter inserter = new CommonParamInserter();
                    // Names in this list take the built-in branch of insertParam; any other
                    // configured name is looked up among the IInsertParams services.
                    inserter.paramNames = Arrays.asList(
                            LOC_CITY_ID_PARAM,
                            SELECTED_CITY_ID_PARAM,
                            LOC_LNG_LAT_02_PARAM,
                            LOC_LNG_LAT_84_PARAM,
                            SELECTED_LNG_LAT_PARAM,
                            SOURCE_PARAM_KEY,
                            NIB_SIGN_PARAM_KEY,
                            NIB_SIGN_KEY_PARAM_KEY,
                            NIB_SIGN_PARAM_VALUE_KEY,
                            NIB_BIZ_CONSISTENCY_NAME
                    );
                    instance = inserter;
                }
            }
        }
        return instance;
    }

    /**
     * Configured names that select built-in parameters; each coordinate name expands into separate
     * longitude and latitude keys defined below.
     */
    public final static String LOC_CITY_ID_PARAM = "ddcp_locCityId";
    public final static String SELECTED_CITY_ID_PARAM = "ddcp_selectedCityId";
    public final static String LOC_LNG_LAT_02_PARAM = "ddcp_locLngLat_02";
    public final static String LOC_LNG_LAT_84_PARAM = "ddcp_locLngLat_84";
    public final static String SELECTED_LNG_LAT_PARAM = "ddcp_selectedLngLat";
    /**
     * These alternate names hold the same strings as SOURCE_PARAM_KEY and the NIB_SIGN keys; the
     * nibSign case reads them as query parameter names of the extra URL.
     */
    public final static String SOURCE_KEY_ALT = "ddcp_source";
    public final static String NIB_SIGN_ALT = "ddcp_nibSign";
    public final static String NIB_SIGN_KEY_ALT = "ddcp_nibSignKey";
    public final static String NIB_SIGN_PARAM_ALT = "ddcp_nibSignParam";
    public static final String NIB_BIZ_CONSISTENCY_NAME = "nibBizConsistency";

    /**
     * Keys written into the params object, e.g. the configured name ddcp_locLngLat_02 produces
     * ddcp_locLng_02 and ddcp_locLat_02.
     */
    public static final String LOC_CITY_ID_NAME = "ddcp_locCityId";
    public static final String SELECTED_CITY_ID_NAME = "ddcp_selectedCityId";
    public static final String LOC_LNG_02_NAME = "ddcp_locLng_02";
    public static final String LOC_LAT_02_NAME = "ddcp_locLat_02";
    public static final String LOC_LNG_84_NAME = "ddcp_locLng_84";
    public static final String LOC_LAT_84_NAME = "ddcp_locLat_84";
    public static final String SELECTED_LNG_NAME = "ddcp_selectedLng";
    public static final String SELECTED_LAT_NAME = "ddcp_selectedLat";

    public static final String SOURCE_PARAM_KEY = "ddcp_source";
    public static final String NIB_SIGN_PARAM_KEY = "ddcp_nibSign";
    public static final String NIB_SIGN_KEY_PARAM_KEY = "ddcp_nibSignKey";
    public static final String NIB_SIGN_PARAM_VALUE_KEY = "ddcp_nibSignParam";
    /**
     * Written key for nibBizConsistency, whose value is read under the unprefixed name from the
     * extra URL or from mrnProps.
     */
    public static final String NIB_BIZ_CONSISTENCY_PARAM_KEY = "ddcp_nibBizConsistency";
    /**
     * Per-parameter config key holding regex patterns that are matched against the full request
     * URL built by buildUrl.
     */
    public static final String WHITE_LIST_KEY = "whiteList";
    /**
     * Key in elinkParams whose object supplies nibSign and nibBizConsistency values when no extra
     * URL string is present.
     */
    public static final String MRN_PROPS_KEY = "mrnProps";

    /**
     * Key under the request's extra info whose object maps each parameter name to that parameter's
     * config object.
     */
    public static final String ELINK_HOOK_PARAMS_KEY = "elinkHookParams";

    // 插参缓存结果
    public static ConcurrentHashMap<String, APIResult> insertCache = new ConcurrentHashMap<>();

    /**
     * Shared pool on which ReportTask runs, so building and sending reports does not happen on the
     * inserting thread.
     */
    public static ExecutorService reportExecutor = Jarvis.newCachedThreadPool("elink-common-param-report");

    /**
     * Stays false while ServiceRegistry is not ready, so the service load is retried on later
     * lookups.
     */
    public volatile boolean initialized = false;

    /**
     * Service key to implementation; filled only inside the synchronized loadInsertParams, keeping
     * the first service registered for each key.
     */
    public Map<String, IInsertParams> insertParamMap = new HashMap<>();

    /**
     * Held weakly so the inserter does not keep a finished activity alive; bridge calls then
     * receive null.
     */
    public WeakReference<Activity> activityRef = null;

    public CommonParamInserter() {
    }

    /**
     * Drops all cached results by swapping in an empty map; while insertion is disabled it does
     * nothing and old entries remain.
     */
    public void clearCache() {
        if (!ELinkConfig.getInstance().isInsertParamEnabled()) {
            return;
        }

        insertCache = new ConcurrentHashMap<>();
    }

    /**
     * Built-in parameter names, set by getInstance; an instance made directly with the constructor
     * leaves it null.
     */
    public List<String> paramNames;

    /**
     * Triggers the lazy service load first, so the map fills once ServiceRegistry is ready;
     * returns null for names with no registered service.
     */
    public IInsertParams getInsertParams(String name) {
        loadInsertParams();
        IInsertParams insertParams = insertParamMap.get(name);
        if (insertParams == null) {
            return null;
        } else {
            return insertParams;
        }
    }

    /**
     * Joins baseURL and url after stripping every trailing slash from the base, e.g. baseURL
     * host// with url /api gives host/api. Missing keys contribute empty strings through
     * optString.
     */
    public final String buildUrl(JSONObject reqParams) {
        String baseUrl = reqParams.optString("baseURL");
        if (!TextUtils.isEmpty(baseUrl)) {
            while (baseUrl.endsWith("/")) {
                baseUrl = baseUrl.substring(0, baseUrl.length() - 1);
            }
        }

        String url = reqParams.optString("url");

        return baseUrl + url;
    }

    /**
     * encode query params
     *
     * @param rawString 以逗号分隔的参数名（URL 编码）
     * @param o         query params来源
     */
    public final String encodeQueryParams(String rawString, Object o) throws UnsupportedEncodingException {
        if (TextUtils.isEmpty(rawString)) {
            return null;
        }

        // The name list itself arrives URL-encoded, so it is decoded before splitting, e.g. a%2Cb
        // becomes the keys a and b.
        rawString = URLDecoder.decode(rawString, "UTF-8");

        // 分隔符按列表方式填写
        String[] keys = rawString.split(",");
        String value;
        JsonObject jsonObject = new JsonObject();
        // Values come from the Uri's query string or from a JSONObject through optString; any
        // other source yields no values and therefore an empty object.
        for (String key : keys) {
            if (o instanceof Uri) {
                value = ((Uri) o).getQueryParameter(key);
            } else if (o instanceof JSONObject) {
                value = ((JSONObject) o).optString(key);
            } else {
                value = null;
            }

            // Empty or absent values are left out, so only keys that have a value appear in the
            // JSON.
            if (!TextUtils.isEmpty(value)) {
                jsonObject.add(key, new JsonPrimitive(value));
            }
        }

        // The JSON is URL-encoded so it travels as one value, e.g. {"a":"1"} becomes
        // %7B%22a%22%3A%221%22%7D.
        return URLEncoder.encode(new Gson().toJson(jsonObject), "UTF-8");
    }

    /**
     * Entry point for a raw request: finds the hook config under extraInfo, wraps it with the app
     * key in an ELinkHookRequest and delegates to insertParams. Returns quietly when insertion is
     * disabled or no hook config exists.
     */
    public void insertCommonParams(JSONObject requestParams, JSONObject originRequestParams) {
        long startTime = System.currentTimeMillis();
        try {
            if (!ELinkConfig.getInstance().isInsertParamEnabled()) {
                return;
            }

            if (originRequestParams == null) {
                return;
            }

            JSONObject extraInfo = originRequestParams.optJSONObject(ELinkReporter.extraInfoKey);
            JSONObject elinkHookParams = null;
            if (extraInfo != null) {
                elinkHookParams = extraInfo.optJSONObject(ELINK_HOOK_PARAMS_KEY);
            }
            if (elinkHookParams == null) {
                return;
            }

            String appKey = extraInfo.optString("appKey");
            ELinkHookRequest elinkHookRequest = new ELinkHookRequest(elinkHookParams, appKey, null, extraInfo);

            insertParams(requestParams, originRequestParams, elinkHookRequest);
        } catch (Exception e) {
            // An exception is reported only when sampling hits, but it is logged in every case.
            boolean sampleHit = ELinkConfig.getInstance().shouldSample();

            long duration = System.currentTimeMillis() - startTime;
            if (sampleHit) {
                ReportTask task = new ReportTask(requestParams, startTime, ReportTask.FAILURE_FLAG, ReportTask.INSERT_EXCEPTION_MSG, e.toString(), null, null, duration);
                reportExecutor.submit(task);
            }
            ELinkLogger.logThrowable(e);
        }
    }

    /**
     * 插公参
     *
     * @param requestParams       插参目标参数
     * @param originRequestParams 原始请求参数
     * @param insertParamsParams  ELinkHookRequest
     */
    public void insertParams(JSONObject requestParams, JSONObject originRequestParams, ELinkHookRequest insertParamsParams) {
        long startTime = System.currentTimeMillis();
        try {
            if (!ELinkConfig.getInstance().isInsertParamEnabled()) {
                return;
            }

            if (requestParams == null || insertParamsParams == null) {
                return;
            }

            // Each key of this object is a parameter name, and its value is that parameter's
            // config object.
            JSONObject hookParamsConfig = insertParamsParams.hookParams;
            if (hookParamsConfig == null || hookParamsConfig.length() <= 0) {
                // 如果此次请求没有需要插的key，直接返回
                return;
            }

            // Sampling is decided once per request, before any insertion, and governs only whether
            // the final report is sent.
            boolean sampleHit = ELinkConfig.getInstance().shouldSample();

            Iterator<String> iterator = hookParamsConfig.keys();
            // success turns false as soon as any insertParam call returns false; the remaining
            // names are still processed.
            boolean success = true;
            List<APIResult> insertMsgs = new ArrayList<>();
            while (iterator.hasNext()) {
                String insertParamName = iterator.next();
                JSONObject insertParamConfig = hookParamsConfig.optJSONObject(insertParamName);
                if (TextUtils.isEmpty(insertParamName)) {
                    continue;
                }

                // 白名单为空 或匹配到白名单 才插参
                JSONArray whiteList = insertParamConfig.optJSONArray(WHITE_LIST_KEY);
                // String.matches requires a pattern to match the whole URL; each matching pattern
                // triggers its own insertParam call, so a URL matched by two patterns is processed
                // twice, and one matched by none skips the parameter without affecting success.
                if (whiteList != null && whiteList.length() > 0) {
                    // 有白名单
                    for (int j = 0; j < whiteList.length(); j++) {
                        String whiteRegex = whiteList.optString(j);
                        String url = buildUrl(requestParams);
                        if(url.matches(whiteRegex)) {
                            boolean innerSuccess = insertParam(requestParams, originRequestParams, insertParamName, insertParamConfig, insertMsgs, insertParamsParams);
                            success = success && innerSuccess;
                        }
                    }
                } else {
                    // 无白名单，直接插参
                    boolean innerSuccess = insertParam(requestParams, originRequestParams, insertParamName, insertParamConfig, insertMsgs, insertParamsParams);
                    success = success && innerSuccess;
                }
            }

            // The report carries the hook config and every APIResult collected, including those
            // replayed from the cache.
            long duration = System.currentTimeMillis() - startTime;
            if (sampleHit) {
                ReportTask task = new ReportTask(requestParams, startTime, success ? ReportTask.SUCCESS_FLAG : ReportTask.FAILURE_FLAG, null, null, hookParamsConfig, insertMsgs, duration);
                reportExecutor.submit(task);
            }
        } catch (Exception e) {
            boolean sampleHit = ELinkConfig.getInstance().shouldSample();

            long duration = System.currentTimeMillis() - startTime;
            if (sampleHit) {
                // On failure the hook config is still reported when the request object is
                // available.
                ReportTask task = new ReportTask(requestParams, startTime, ReportTask.FAILURE_FLAG, ReportTask.INSERT_EXCEPTION_MSG, e.toString(), insertParamsParams == null ? null : insertParamsParams.hookParams, null, duration);
                reportExecutor.submit(task);
            }
            ELinkLogger.logThrowable(e);
        }
    }

    /**
     * Inserts one named parameter and returns whether it succeeded. A blacklisted name returns
     * false with nothing recorded. Built-in names are resolved in the switch below, other names
     * through an IInsertParams service; each resolution appends an APIResult to insertResults and,
     * when freshly computed, stores it in insertCache.
     */
    public final boolean insertParam(JSONObject requestParams, JSONObject originRequestParams, String insertParamName, JSONObject insertParamConfig, List<APIResult> insertResults, ELinkHookRequest insertParamsParams) {

        // 为了安全起见，可以在这里再判断黑名单
        if (ELinkConfig.getInstance().isBlackParam(insertParamName)) {
            return false;
        }

        // An empty name records an error entry whose data is INSERT_KEY_NULL_MSG and counts as a
        // failure.
        if (TextUtils.isEmpty(insertParamName)) {
            JSONObject errorResult = new JSONObject();
            try {
                errorResult.put("data", ReportTask.INSERT_KEY_NULL_MSG);
            } catch (JSONException e) {
                e.printStackTrace();
            }
            insertResults.add(new APIResult(0, errorResult, insertParamName, 0, null, false, false));
            return false;
        }

        String sceneToken = insertParamConfig.optString("sceneToken");
        String scope = insertParamConfig.optString("scope");

        // cacheType 1, the default, enables reading the cache; other values skip the lookup, but
        // fresh results are still stored.
        int cacheType = insertParamConfig.optInt("cacheType", 1);
        // Entries older than cacheTime milliseconds, 300000 by default, are treated as missing.
        int cacheTime = insertParamConfig.optInt("cacheTime", 5 * 60 * 1000);
        // The key ties a cached result to name, app, scope and scene, e.g. ddcp_locCityId_k_s_t
        // for appKey k, scope s and sceneToken t.
        String cacheKey = insertParamName + "_" + insertParamsParams.appKey + "_" + scope + "_" + sceneToken;
        APIResult insertCacheResult = null;
        if (cacheType == 1) {
            insertCacheResult = insertCache.get(cacheKey);

            long curTime = System.currentTimeMillis();

            // 如果过期了，设为null
            if (insertCacheResult != null && (curTime - insertCacheResult.getInvokeTime()) > cacheTime) {
                insertCacheResult = null;
            }
        }


        if (paramNames.contains(insertParamName)) {
            long ts = System.currentTimeMillis();
            // 插非扩展参
            JSONObject data = null;
            boolean insertSuccess = true;
            boolean useCache = false;
            // Only a stored response object enables reuse; the source, nibSign and
            // nibBizConsistency cases store null data and are recomputed on each call.
            if (insertCacheResult != null && insertCacheResult.getResult() != null) {
                useCache = true;
            }
            if (paramNames.contains(insertParamName)) {
                switch (insertParamName) {
                    case SELECTED_LNG_LAT_PARAM:
                        // 调用城市json方法
                        if (useCache) {
                            data = insertCacheResult.getResult();
                        } else {
                            // Bridge calls receive the activity from setActivity, which may be
                            // null.
                            data = JsBridgeCaller.getAddressInfo(getActivity(), insertParamConfig);
                        }
                        // Only a response whose status is success is used; otherwise nothing is
                        // written for this name and it counts as failed.
                        if (isSuccessResponse(data)) {
                            String selectedCityLng = data.optString("cityLongitude");
                            String selectedCityLat = data.optString("cityLatitude");
                            putParam(requestParams, SELECTED_LNG_NAME, selectedCityLng);
                            putParam(requestParams, SELECTED_LAT_NAME, selectedCityLat);
                        } else {
                            insertSuccess = false;
                        }
                        break;
                    // Both city cases call the same getCityInfo bridge but read different fields:
                    // locCityId here, cityId in the next case.
                    case LOC_CITY_ID_PARAM:
                        // 如果包含locCityId，收集locCityId 以 ddcp_locCityId 为key插入
                        // 如果包含selectedCityId，收集selectedCityId 以 ddcp_selectedCityId 为 key 插入
                        if (useCache) {
                            data = insertCacheResult.getResult();
                        } else {
                            data = JsBridgeCaller.getCityInfo(getActivity());
                        }
                        if (isSuccessResponse(data)) {
                            String locCityId = data.optString("locCityId");
                            putParam(requestParams, LOC_CITY_ID_NAME, locCityId);
                        } else {
                            insertSuccess = false;
                        }
                        break;
                    case SELECTED_CITY_ID_PARAM:
                        if (useCache) {
                            data = insertCacheResult.getResult();
                        } else {
                            data = JsBridgeCaller.getCityInfo(getActivity());
                        }
                        if (isSuccessResponse(data)) {
                            String selectedCityId = data.optString("cityId");
                            putParam(requestParams, SELECTED_CITY_ID_NAME, selectedCityId);
                        } else {
                            insertSuccess = false;
                        }
                        break;
                    case LOC_LNG_LAT_02_PARAM:
                        if (useCache) {
                            data = insertCacheResult.getResult();
                        } else {
                            // The last argument selects gcj02 or wgs84 coordinates; both
                            // coordinate cases write separate lng and lat keys.
                            data = JsBridgeCaller.getLocation(getActivity(), insertParamConfig, "gcj02");
                        }
                        if (isSuccessResponse(data)) {
                            String loc02Lng = data.optString("lng");
                            String loc02Lat = data.optString("lat");
                            putParam(requestParams, LOC_LNG_02_NAME, loc02Lng);
                            putParam(requestParams, LOC_LAT_02_NAME, loc02Lat);
                        } else {
                            insertSuccess = false;
                        }
                        break;
                    case LOC_LNG_LAT_84_PARAM:
                        if (useCache) {
                            data = insertCacheResult.getResult();
                        } else {
                            data = JsBridgeCaller.getLocation(getActivity(), insertParamConfig, "wgs84");
                        }
                        if (isSuccessResponse(data)) {
                            String loc84Lng = data.optString("lng");
                            String loc84Lat = data.optString("lat");
                            putParam(requestParams, LOC_LNG_84_NAME, loc84Lng);
                            putParam(requestParams, LOC_LAT_84_NAME, loc84Lat);
                        } else {
                            insertSuccess = false;
                        }
                        break;
                    case SOURCE_PARAM_KEY:
                        String appId = PrefetchUtils.getAppId();
                        if (!TextUtils.isEmpty(appId)) {
                            // e.g. appId 10 gives android~10~mrn.
                            String source = "android~" + appId + "~mrn";
                            putParam(requestParams, SOURCE_PARAM_KEY, source);
                        } else {
                            insertSuccess = false;
                        }
                        break;
                    case NIB_SIGN_PARAM_KEY:
                        // 处理 nibSign 相关参数
                        String nibSign = null;
                        String nibSignKey = null;
                        String nibSignParam = null;
                        boolean encodeSuccess = true;
                        // An extra string is parsed as a URL and takes precedence; otherwise the
                        // values come from mrnProps inside elinkParams.
                        if (!TextUtils.isEmpty(insertParamsParams.extra)) {
                            Uri uri = Uri.parse(insertParamsParams.extra);
                            nibSign = uri.getQueryParameter(NIB_SIGN_ALT);
                            nibSignKey = uri.getQueryParameter(NIB_SIGN_KEY_ALT);
                            try {
                                // nibSignKey names the query parameters whose values are packed
                                // into nibSignParam by encodeQueryParams; a null or empty key
                                // yields null.
                                nibSignParam = encodeQueryParams(nibSignKey, uri);
                            } catch (UnsupportedEncodingException e) {
                                encodeSuccess = false;
                            }
                        } else {
                            if (insertParamsParams.elinkParams != null) {
                                JSONObject mrnProps = insertParamsParams.elinkParams.optJSONObject(MRN_PROPS_KEY);
                                if (mrnProps != null) {
                                    // The null fallbacks mean absent props leave these values null
                                    // rather than empty.
                                    nibSign = mrnProps.optString(NIB_SIGN_PARAM_KEY, null);
                                    nibSignKey = mrnProps.optString(NIB_SIGN_KEY_PARAM_KEY, null);

                                    // 挑出 nibSignKey 标注的参数，构成nibSignParam
                                    try {
                                        nibSignParam = encodeQueryParams(nibSignKey, mrnProps);
                                    } catch (UnsupportedEncodingException e) {
                                        encodeSuccess = false;
                                    }
                                }

                            }
                        }

                        // The three signature keys are written only when a nibSignKey was found; a
                        // null value passed on to put removes that key from params instead of
                        // storing it.
                        if (!TextUtils.isEmpty(nibSignKey)) {
                            // nibSignKey 存在时插入签名相关参数
                            putParam(requestParams, NIB_SIGN_PARAM_KEY, nibSign);
                            putParam(requestParams, NIB_SIGN_KEY_PARAM_KEY, nibSignKey);
                            putParam(requestParams, NIB_SIGN_PARAM_VALUE_KEY, nibSignParam);
                        }

                        // The outcome depends only on encoding, so a request with no signature
                        // data still counts as successful.
                        insertSuccess = encodeSuccess;
                        break;
                    // Read from the extra URL when present, else from mrnProps; nothing is written
                    // when neither source exists.
                    case NIB_BIZ_CONSISTENCY_NAME:
                        if (!TextUtils.isEmpty(insertParamsParams.extra)) {
                            Uri uri = Uri.parse(insertParamsParams.extra);
                            String nibBizConsistency = uri.getQueryParameter(NIB_BIZ_CONSISTENCY_NAME);
                            putParam(requestParams, NIB_BIZ_CONSISTENCY_PARAM_KEY, nibBizConsistency);
                        } else {
                            if (insertParamsParams.elinkParams != null && insertParamsParams.elinkParams.optJSONObject(MRN_PROPS_KEY) != null) {
                                String nibBizConsistency = insertParamsParams.elinkParams.optJSONObject(MRN_PROPS_KEY).optString(NIB_BIZ_CONSISTENCY_NAME, null);
                                putParam(requestParams, NIB_BIZ_CONSISTENCY_PARAM_KEY, nibBizConsistency);
                            }
                        }
                        break;
                    // Names in paramNames without a case here, such as ddcp_nibSignKey, write
                    // nothing and are recorded as successful with null data.
                    default:
                        break;
                }
            }

            long now = System.currentTimeMillis();
            // The stored time is the completion time and the cost is now minus ts; useCache marks
            // results replayed from the cache.
            APIResult apiResult = new APIResult(now, data, insertParamName, now - ts, null, useCache, insertSuccess);
            insertResults.add(apiResult);
            // Only fresh results are stored, so a cached entry keeps its original time and expires
            // on schedule instead of being renewed by each reuse.
            if (!useCache) {
                insertCache.put(cacheKey, apiResult);
            }
            return insertSuccess;
        } else {
            // 尝试以扩展参的方式插扩展参数
            IInsertParams insert = getInsertParams(insertParamName);
            if (insert != null) {
                // 表明有扩展参方法的实现
                long ts = System.currentTimeMillis();

                boolean useCache = false;
                // Reuse needs stored extension results; a cached built-in entry with null
                // extensions does not qualify.
                if (insertCacheResult != null && insertCacheResult.getExtendResults() != null) {
                    useCache = true;
                }

                List<InsertResult> ext = null;
                if (useCache) {
                    ext = insertCacheResult.getExtendResults();
                } else {
                    ext = insert.collectParams(getActivity(), insertParamConfig);
                }

                long now = System.currentTimeMillis();
                // The recorded entry is always marked successful, while the return value below
                // reports a null or empty list as failure.
                APIResult result = new APIResult(now, null, insertParamName, now - ts, ext, useCache, true);
                insertResults.add(result);
                if (!useCache) {
                    insertCache.put(cacheKey, result);
                }

                if (ext == null || ext.isEmpty()) {
                    return false;
                }

                for (InsertResult r : ext) {
                    String k = r.key;
                    // Entries with an empty key or a null value are skipped.
                    if (!TextUtils.isEmpty(k) && r.value != null) {
                        // When the target is not equal to the original request, each value is also
                        // written to the original so both carry it.
                        if (!requestParams.equals(originRequestParams)) {
                            putParam(originRequestParams, r.key, r.value);
                        }

                        putParam(requestParams, r.key, r.value);
                    }
                }

            }
        }

        return true;
    }

    /**
     * Writes key and value into the nested params object, creating it when missing. When params
     * already exists, a key present at the top level of requestParams blocks the write so
     * request-level values are kept; the check does not look inside params, so keys already there
     * are overwritten.
     */
    public final void putParam(JSONObject requestParams, String key, Object value) {
        if (requestParams == null) {
            return;
        }
        JSONObject params = requestParams.optJSONObject(PARAMS_KEY);
        if (params == null) {
            params = new JSONObject();
            try {
                requestParams.put(PARAMS_KEY, params);
            } catch (JSONException e) {
                e.printStackTrace();
            }
        } else {
            // 请求对象上已有该参数时不再插入
            if (requestParams.opt(key) != null) {
                return;
            }
        }

        try {
            // A null value removes the key from params rather than storing null.
            params.put(key, value);
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    public static final String PARAMS_KEY = "params";

    /**
     * Loads the services at most once after ServiceRegistry is ready; synchronized so concurrent
     * first lookups do not both fill the map. When the registry is not initialized, initialized
     * stays false and a later call retries.
     */
    public final synchronized void loadInsertParams() {
        if (initialized) return;
        if (!ServiceRegistry.isInitialized()) {
            return;
        }
        List<IInsertParams> inserts = ServiceRegistry.loadServices(IInsertParams.class, null);
        if (inserts != null && !inserts.isEmpty()) {
            for (IInsertParams insertParams : inserts) {
                String key = insertParams.getKey();
                // Empty and duplicate keys are logged and skipped, so the first service registered
                // for a key wins.
                if (!TextUtils.isEmpty(key) && !insertParamMap.containsKey(key)) {
                    insertParamMap.put(key, insertParams);
                } else {
                    PrefetchLogger.logDebug(insertParams.getClass().getName() + " insertParamName() 不能为空,重名和内置关键字");
                }
            }
        }
        initialized = true;
    }

    /**
     * Null is ignored and keeps the previous activity; setting the same activity again does
     * nothing; otherwise the old reference is cleared and replaced.
     */
    public void setActivity(Activity activity) {
        if (activity == null) {
            return;
        }

        if (activityRef != null) {
            if (activity == activityRef.get()) {
                return;
            } else {
                activityRef.clear();
            }
        }

        activityRef = new WeakReference<>(activity);
    }

    public final Activity getActivity() {
        if (activityRef != null) {
            return activityRef.get();
        }

        return null;
    }

    /**
     * jsb 插公参的响应成功判断
     */
    public final boolean isSuccessResponse(JSONObject data) {
        // Only status success counts; a null response fails.
        if (data == null || !"success".equals(data.optString("status"))) {
            return false;
        }

        return true;
    }

    /**
     * 请求上报任务
     */
    public class ReportTask implements Runnable {

        /**
         * Of these messages, INSERT_KEY_NULL_MSG and INSERT_EXCEPTION_MSG are the ones set by the
         * code above.
         */
        public static final String INSERT_KEY_NULL_MSG = "insert key is null";
        public static final String LOC_CITY_ID_FAIL_MSG = "locCityId fail";
        public static final String CITY_ID_FAIL_MSG = "cityId fail";
        public static final String LOC_LNG_LAT_02_FAIL_MSG = "locLngLat02 fail";
        public static final String LOC_LNG_LAT_02_FAIL_MSG_ALT = "locLngLat02 fail";
        public static final String SELECTED_LNG_LAT_FAIL_MSG = "selectedLngLat fail";
        public static final String APP_ID_FAIL_MSG = "getAppId fail";
        public static final String MATCH_INSERT_KEY_FAIL_MSG = "match insertKey fail";
        public static final String INSERT_EXCEPTION_MSG = "Insert Exceptiom";

        /**
         * String flags sent as insertSuccess: 1 for success, 0 for failure.
         */
        public static final String SUCCESS_FLAG = "1";
        public static final String FAILURE_FLAG = "0";
        public static final String UNKNOWN_FLAG = "-1";

        /**
         * Held by reference, so the report shows the request object as it stands when the task
         * runs, not when it was queued.
         */
        public JSONObject requestParams;
        public long timestamp;
        public String failReason;
        public String failMsg;
        public String insertSuccess;
        public JSONObject elinkHookParams;
        public List<APIResult> insertMsgs;
        public long duration = 0;

        /**
         * 请求上报任务
         *
         * @param reqParams     请求信息
         * @param timestamp     请求时间戳
         * @param insertSuccess 插参是否成功(1成功，0失败)
         * @param failReason    失败原因
         * @param failMsg       失败信息
         * @param insertMsgs    插参结果数组
         * @param duration      插参耗时
         */
        public ReportTask(JSONObject reqParams, long timestamp, String insertSuccess,
                          String failReason, String failMsg, JSONObject elinkHookParams,
                          List<APIResult> insertMsgs, long duration) {
            this.requestParams = reqParams;
            this.timestamp = timestamp;
            this.failReason = failReason;
            this.failMsg = failMsg;
            this.insertSuccess = insertSuccess;
            this.elinkHookParams = elinkHookParams;
            this.insertMsgs = insertMsgs;
            this.duration = duration;
        }

        /**
         * Builds the report fields and sends one log through BabelReporter under the
         * ELink-cp-report tag.
         */
        @Override
        public void run() {
            Map<String, Object> extraInfo = new HashMap();
            String appName = "", appVersion = "";
            // Empty app name and version are sent when no Babel environment is set.
            if (BabelReporter.getEnvironment() != null) {
                appName = BabelReporter.getEnvironment().getAppName();
                appVersion = BabelReporter.getEnvironment().getAppVersion();
            }

            // The reported timestamp is the time the task runs; the constructor's timestamp field
            // is not sent.
            long appTimestamp = System.currentTimeMillis();
            extraInfo.put("stage", "mrn_runtime");
            extraInfo.put("dev", ELinkUtils.isDebugMode());
            extraInfo.put("client", "mrn");
            extraInfo.put("duration", duration);
            extraInfo.put("timestamp", appTimestamp);
            extraInfo.put("appName", appName);
            extraInfo.put("request", requestParams);
            extraInfo.put("failReason", failReason);
            extraInfo.put("failMsg", failMsg);
            // $sr carries the configured report rate along with the sampled event.
            extraInfo.put("$sr", ELinkConfig.getInstance().getCpReportRate());
            extraInfo.put("insertSuccess", insertSuccess);
            extraInfo.put("appVersion", appVersion);
            extraInfo.put(ELINK_HOOK_PARAMS_KEY, elinkHookParams);

            // Each non-null APIResult is serialized with toJson; the insertMsg key is absent when
            // no list was given, as on the exception paths.
            if (insertMsgs != null) {
                JSONArray array = new JSONArray();
                for (APIResult ip : insertMsgs) {
                    if (ip != null) {
                        array.put(ip.toJson());
                    }
                }

                extraInfo.put("insertMsg", array);
            }


            // The fields travel in optional on the babel-general channel with value 1, one event
            // per task.
            Log messageLog = new Log.Builder("")
                    .tag("ELink-cp-report")
                    .generalChannelStatus(true)
                    .reportChannel("babel-general")
                    .lv4LocalStatus(true)
                    .newLogStatus(true)
                    .optional(extraInfo)
                    .value(1L).build();

            if (ELinkLogger.isDebugEnabled()) {
                extraInfo.toString();
            }

            BabelReporter.reportLog(messageLog);
        }
    }
}
