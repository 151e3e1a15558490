/*
 * Supplies the host-app side of prefetching: it builds bundle keys from URI query parameters,
 * answers parameter lookups and sends prefetch requests through the matching request class.
 * resolveValue tries sources in a fixed order, stopping at the first non-null value. First comes
 * an AppConfig cache entry reached through paramAliases, then a per-action helper in
 * PreNetworkDeviceInfo or shared storage, and last a JS bridge call that blocks for up to one
 * second. prefetchAssets runs only in debug mode: it downloads remote pn_ JSON configs and hands
 * them to PrefetchManager.prefetchByConfig together with the bundle found for the URI. The static
 * callCounter is shared by every instance and numbers the bridge calls.
 */
package com.dianping.prenetwork;

import android.app.Activity;
import android.content.Context;
import android.net.Uri;
import android.text.TextUtils;

import com.dianping.mainboard.AppConfig;
import com.dianping.prenetwork.web.request.ResourceRequestImpl;
import com.dianping.titans.js.BridgeManager;
import com.dianping.titans.js.CommonJsHost;
import com.dianping.titans.js.JsCallback;
import com.dianping.titans.js.jshandler.CaptureJsHandler;
import com.dianping.titans.utils.StorageUtil;
import com.meituan.android.mrn.engine.MRNBundle;
import com.meituan.android.mrn.engine.MRNBundleManager;
import com.meituan.android.mrn.module.utils.RequestCallback;
import com.meituan.android.mrn.network.HttpRequestImpl;
import com.meituan.android.mrn.network.MapiRequestImpl;
import com.sankuai.meituan.android.knb.KNBInitCallback;
import com.sankuai.meituan.android.knb.KNBWebManager;

import java.io.IOException;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;

import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class DefaultPrefetchBridge implements PrefetchBridge {
    public static final String CITY_INFO_ACTION = "getCityInfo";
    public static final String APP_INFO_ACTION = "getAppInfo";
    public static final String DEVICE_INFO_ACTION = "getDeviceInfo";
    public static final String USER_INFO_ACTION = "getUserInfo";
    public static final String LOCATION_ACTION = "getLocation";
    public static final String WIFI_INFO_ACTION = "getWifiInfo";
    public static final String NETWORK_TYPE_ACTION = "getNetworkType";
    public static final String NETWORK_TIME_ACTION = "getNetworkTime";
    public static final String FINGERPRINT_ACTION = "getFingerprint";
    public static final String AB_STRATEGY_ACTION = "getABStrategy";
    public static final String STORAGE_ACTION = "getStorage";
    public static final String ADDRESS_INFO_ACTION = "meituan.getAddressInfo";

    public static final String MAPI_TYPE = "mapi";
    public static final String REQUEST_TYPE = "request";
    public static final String RESOURCE_TYPE = "resource";

    public static final String MRN_AB_STRATEGY_ACTION = "MRN.getABStrategy";

    /**
     * Read and then incremented on each bridge call in resolveValue; its string form is the
     * callback id passed to BridgeManager.invoke.
     */
    public static int callCounter = 0;

    /**
     * Actions that resolveValue will answer; for any other action it returns null before doing any
     * lookup or bridge call.
     */
    public List<String> supportedMethods;
    /**
     * Only these parameter names are answered by getWhitelistedValue; any other name yields null.
     */
    public List<String> locationParams;
    /**
     * Maps "action_param" to an AppConfig cache key, e.g. getCityInfo with param locCityId builds
     * "getCityInfo_locCityId", which reads the cached "locatedCityId".
     */
    public Map<String, String> paramAliases;

    public DefaultPrefetchBridge() {
        supportedMethods = Arrays.asList(
                CITY_INFO_ACTION,
                APP_INFO_ACTION,
                DEVICE_INFO_ACTION,
                USER_INFO_ACTION,
                LOCATION_ACTION,
                WIFI_INFO_ACTION,
                NETWORK_TYPE_ACTION,
                NETWORK_TIME_ACTION,
                FINGERPRINT_ACTION,
                AB_STRATEGY_ACTION,
                STORAGE_ACTION,
                ADDRESS_INFO_ACTION);

        locationParams = Arrays.asList("lat", "lng", "cityId", "locatedCityId");
        paramAliases = new HashMap<>();
        paramAliases.put(CITY_INFO_ACTION + "_cityId", "cityId");
        paramAliases.put(CITY_INFO_ACTION + "_locCityId", "locatedCityId");
        paramAliases.put(LOCATION_ACTION + "_lng", "lng");
        paramAliases.put(LOCATION_ACTION + "_lat", "lat");
        paramAliases.put(USER_INFO_ACTION + "_userId", "userId");
        paramAliases.put(USER_INFO_ACTION + "_token", "token");
    }

    @Override
    public String buildMrnKey(Uri uri) {
        // Both query parameters must be non-empty, e.g. mrn_biz=foo and mrn_entry=bar give
        // "rn_foo_bar"; if either is missing the key is null.
        String bizName = uri.getQueryParameter("mrn_biz");
        String modName = uri.getQueryParameter("mrn_entry");
        if (!TextUtils.isEmpty(bizName) && !TextUtils.isEmpty(modName)) {
            return String.format(Locale.ENGLISH, "%s_%s_%s", "rn", bizName, modName);
        }
        return null;
    }

    @Override
    public String getMrnComponent(Uri bundle) {
        return bundle.getQueryParameter("mrn_component");
    }

    /**
     * 获取当前的 userId2
     */
    @Override
    public String getUserId2() {
        // With no KNB environment set, an empty string is returned rather than null.
        if (KNBWebManager.getEnvironment() != null) {
            return KNBWebManager.getEnvironment().getUserId();
        }
        return "";
    }

    @Override
    public List<String> getPrefetchModules() {
        // A new mutable list is built on every call, so callers may change it without affecting
        // later results.
        List<String> list = new ArrayList<>();
        list.add("gc");
        list.add("prenetwork");
        return list;
    }

    @Override
    public void prefetchAssets(Context context, JSONObject config, String queryString, Uri uri) throws IOException, JSONException {
        // Outside debug mode the method does nothing; the assets array may also be absent, which
        // ends the loop at once.
        if (PrefetchManager.getInstance().debugEnabled) {
            JSONArray array = config.optJSONArray("assets");
            for (int i = 0; array != null && i < array.length(); i++) {
                String url = array.optString(i);
                // Only asset URLs that contain "pn_" and end in ".json" are fetched; other entries
                // are skipped.
                if (url.contains("pn_") && url.endsWith(".json")) {
                    //load remote pn_ file
                    String relPath = url.substring(url.indexOf("/"));
                    String fileUrl = String.format(Locale.US, "http://%s%s", queryString, relPath);

                    OkHttpClient client = new OkHttpClient();
                    Request request = new Request.Builder()
                            .url(Uri.parse(fileUrl).buildUpon().build().toString())
                            .get()
                            .build();

                    // The call is synchronous and blocks the calling thread; an IOException or a
                    // non-JSON body (JSONException) leaves the method through its throws clause.
                    Response response = client.newCall(request).execute();
                    final JSONObject pnJson = new JSONObject(response.body().string());

                    String bundleKey = buildMrnKey(uri);
                    String mrnComponent = getMrnComponent(uri);
                    // Returning here ends the whole loop, so when the URI has no MRN key no later
                    // asset is fetched either.
                    if (TextUtils.isEmpty(bundleKey)) {
                        return;
                    }
                    MRNBundleManager bundleManager = MRNBundleManager.createInstance(context);
                    MRNBundle bundle = bundleManager.getBundle(bundleKey);
                    // When no bundle is registered under the key, empty strings are passed as biz
                    // and name.
                    PrefetchManager.getInstance().prefetchByConfig(pnJson, uri.toString(), bundle != null ? bundle.biz : "", bundle != null ? bundle.name : "", mrnComponent);
                }
            }
        }
    }

    /**
     * 是否进行预取动作
     *
     * @return 是否进行预取
     */
    @Override
    public boolean shouldPrefetch(Uri uri) {
        // Every URI is prefetched; no condition is checked.
        return true;
    }

    /**
     * 获取白名单内的参数
     */
    @Override
    public String getWhitelistedValue(String param) {
        String value = null;
        if (locationParams.contains(param)) {
            AppConfig appConfig = AppConfig.getInstance();
            // The cache is read under the parameter name itself, with no alias mapping.
            Object obj = appConfig.getCached(param);
            if (obj != null) {
                return obj.toString();
            }
        }
        return value;
    }

    /**
     * 未知字段是否从其他模块获取.
     *
     * @param activity 上下文
     * @param action   bridge的action
     * @param param    字段名
     * @return 字段的值
     */
    @Override
    public String resolveValue(Activity activity, String action, String param, JSONObject paramJson) {

        if (!supportedMethods.contains(action)) {
            return null;
        }
        String aliasKey = action + "_" + param;
        // A non-null cached alias value wins over every helper and the bridge; a null cache entry
        // falls through to the action-specific lookups.
        if (paramAliases.containsKey(aliasKey)) {
            AppConfig appConfig = AppConfig.getInstance();
            Object obj = appConfig.getCached(paramAliases.get(aliasKey));
            if (obj != null) {
                return obj.toString();
            }
        }

        String resultData = null;
        // Exactly one branch runs for the action; AB strategy and city info have no branch here
        // and go straight to the bridge fallback below.
        if (APP_INFO_ACTION.equals(action)) {
            JSONObject appJson = PreNetworkDeviceInfo.getAppInfo(activity);
            resultData = PreNetworkDeviceInfo.optJsonValue(appJson, param);
        } else if (DEVICE_INFO_ACTION.equals(action)) {
            JSONObject deviceJson = PreNetworkDeviceInfo.getDeviceInfo(activity, paramJson);
            resultData = PreNetworkDeviceInfo.optJsonValue(deviceJson, param);
        } else if (WIFI_INFO_ACTION.equals(action)) {
            JSONObject wifiJson = PreNetworkDeviceInfo.getWifiInfo(activity);
            resultData = PreNetworkDeviceInfo.optJsonValue(wifiJson, param);
        } else if (NETWORK_TYPE_ACTION.equals(action)) {
            JSONObject netJson = PreNetworkDeviceInfo.getNetworkInfo(activity);
            resultData = PreNetworkDeviceInfo.optJsonValue(netJson, param);
        } else if (NETWORK_TIME_ACTION.equals(action)) {
            JSONObject timeJson = PreNetworkDeviceInfo.getTimeInfo();
            resultData = PreNetworkDeviceInfo.optJsonValue(timeJson, param);
        } else if (STORAGE_ACTION.equals(action)) {
            resultData = StorageUtil.getSharedValue(activity, param);
            // Storage answers directly: an empty stored value becomes null and the bridge is never
            // asked.
            return TextUtils.isEmpty(resultData) ? null : resultData;
        } else if (USER_INFO_ACTION.equals(action)) {
            resultData = PreNetworkDeviceInfo.getUserInfo2(param);
        } else if (FINGERPRINT_ACTION.equals(action)) {
            resultData = PreNetworkDeviceInfo.getFingerprint2(param, paramJson);
        } else if (LOCATION_ACTION.equals(action)) {
            resultData = PreNetworkDeviceInfo.getLocation(activity, action, paramJson, param);
        }
        // Any non-null helper result is returned; only a null result reaches the JS bridge.
        if (resultData != null) {
            return resultData;
        }

        // A null paramJson is sent to the bridge as an empty object "{}".
        String paramStr = paramJson != null ? paramJson.toString() : "{}";

        if (AB_STRATEGY_ACTION.equals(action)) {
            action = MRN_AB_STRATEGY_ACTION;
            // The AB action is rewritten to the MRN action with the param as key, e.g. param
            // "exp1" sends {"params":{"key":"exp1"}} to MRN.getABStrategy.
            paramStr = String.format("{\"params\":{\"key\":\"%s\"}}", param);
        }

        // If no bridge performer exists yet, the pending KNB init callback runs once and is then
        // cleared so later calls do not run it again.
        if (BridgeManager.getJSBPerformer() == null) {
            KNBInitCallback callback = KNBWebManager.getInitCallback();
            if (callback != null) {
                callback.init(activity);
                KNBWebManager.setInitCallback(null);
            }
        }

        // A throwaway host for this single bridge call; its getCapture does nothing.
        CommonJsHost jsHost = new CommonJsHost(activity) {
            @Override
            public void getCapture(String s, CaptureJsHandler.BitmapCallbackListener bitmapCallbackListener) {

            }
        };

        // The latch is counted down only by the bridge callback; if no callback arrives within the
        // wait, this call's reply stays null and the method returns null.
        final CountDownLatch latch = new CountDownLatch(1);
        // A one-slot array lets the anonymous callback hand its JSON back to this method.
        final JSONObject[] reply = new JSONObject[1];
        BridgeManager bridgeManager = new BridgeManager(jsHost, new JsCallback() {
            @Override
            public void jsCallback(JSONObject jsonObject) {
                reply[0] = jsonObject;
                latch.countDown();
            }
        });

        bridgeManager.invoke(action, paramStr, String.valueOf(callCounter++));
        try {
            // Waits at most one second for the JS bridge reply; the return value is ignored, so a
            // timeout is told apart only by this call's reply still being null.
            latch.await(1000, TimeUnit.MILLISECONDS);
        } catch (InterruptedException e) {
            e.printStackTrace();
        }
        // The bridge is destroyed even on timeout, so a late reply may never arrive for this call.
        bridgeManager.destory();

        JSONObject result = reply[0];
        if (result != null) {
            // For the rewritten AB action the "data" field is returned; otherwise the named field
            // is returned, or the whole reply as a string when param is empty.
            if (MRN_AB_STRATEGY_ACTION.equals(action)) {
                return result.optString("data", null);
            } else {
                return !TextUtils.isEmpty(param) ? result.optString(param, null) : result.toString();
            }
        }

        return null;
    }

    /**
     * 从mainboard获取预取资源的值.
     *
     * @param value mainboard的key
     * @return 如果在mainbord有，则返回该key的值
     */
    @Override
    public String getMainboardValue(String value) {
        AppConfig appConfig = AppConfig.getInstance();
        // Any key may be asked for here, unlike getWhitelistedValue, which limits lookups to
        // locationParams.
        Object obj = appConfig.getCached(value);
        return obj != null ? obj.toString() : null;
    }

    /**
     * 降级
     */
    @Override
    public String getFallbackUrl(Context context, String url, String key) {
        // No fallback URL is offered for any context, url or key.
        return null;
    }

    /**
     * 预取资源请求.
     *
     * @param context     上下文
     * @param json        预取的json
     * @param type        预取类型 mapi/http .etc
     * @param requestUuid 当前请求的uuid
     * @param callback    请求回调
     */
    @Override
    public void prefetchRequest(Context context, JSONObject json, String type, String requestUuid, PrefetchManager.PrefetchCallback callback) {
        // Adapts the request libraries' callback to PrefetchCallback; a null failure result is
        // reported as an empty string.
        RequestCallback requestCallback = new RequestCallback() {
            @Override
            public void onSuccess(JSONObject result) {
                callback.onSuccess(result);
            }

            @Override
            public void onFailure(String code, Throwable err, JSONObject result) {
                callback.onError(code, result != null ? result.toString() : "");
            }
        };

        // The type selects the request class: "mapi", "request" or "resource". A null json or any
        // other type reports error code "-1" through the callback without sending anything.
        if (json != null && MAPI_TYPE.equals(type)) {
            MapiRequestImpl mapiRequest = new MapiRequestImpl(context);
            mapiRequest.sendRequest(json, requestCallback);
        } else if (json != null && REQUEST_TYPE.equals(type)) {
            HttpRequestImpl httpRequest = new HttpRequestImpl(context);
            httpRequest.sendRequest(json, requestCallback);
        } else if (json != null && RESOURCE_TYPE.equals(type)) {
            ResourceRequestImpl resRequest = new ResourceRequestImpl(context);
            resRequest.fetchResource(json, requestCallback);
        } else {
            callback.onError("-1", "DefaultPrefetchBridge: Invalid Request JSON");
        }
    }
}
