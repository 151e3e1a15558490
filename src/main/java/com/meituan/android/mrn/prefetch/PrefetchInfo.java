/*
 * Gathers environment data (app identity, device and network details, the current Wi‑Fi
 * connection, synchronized time) into JSONObjects. It also fetches location, user info and
 * fingerprint through asynchronous bridge calls, which it turns into blocking calls with a
 * CountDownLatch and a timeout. Those fetches share static fields: each clears its field, starts
 * the request, lets the success callback fill the field, waits, then returns the whole object or
 * one key from it. Device identifiers are gated by hasPermission, and the IMEI is memoized in a
 * static field and persisted to a small file keyed by OS release, model and brand. Most methods
 * first let PatchProxy dispatch the call and return that result instead when it reports support.
 */
package com.meituan.android.mrn.prefetch;

import android.app.Activity;
import android.app.AppOpsManager;
import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.wifi.WifiInfo;
import android.os.Build;
import android.os.Process;
import android.text.TextUtils;

import com.dianping.titansmodel.BaseResult2;
import com.dianping.titansmodel.FingerprintResult;
import com.dianping.titansmodel.UserInfoResult;
import com.dianping.titansmodel.apimodel.FingerprintParams;
import com.dianping.titans.js.BridgeManager;
import com.dianping.titans.js.CommonJsHost;
import com.dianping.titans.js.IJSHandlerDelegate;
import com.dianping.titans.js.JsCallback;
import com.dianping.titans.js.JsHost;
import com.dianping.titans.js.jshandler.CaptureJsHandler;
import com.google.gson.Gson;
import com.meituan.android.cipstorage.CIPStorageCenter;
import com.meituan.android.cipstorage.Callback2;
import com.meituan.android.common.locate.api.MtWifiManager;
import com.meituan.android.common.unionid.oneid.util.AppUtil;
import com.meituan.android.privacy.interfaces.Privacy;
import com.meituan.android.time.SntpClock;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.sankuai.meituan.android.knb.KNBWebManager;
import com.sankuai.meituan.android.knb.util.AndroidAdapter;
import com.sankuai.meituan.android.knb.util.DeviceInfo;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;

import org.json.JSONException;
import org.json.JSONObject;

public class PrefetchInfo {
    public static final String abStrategyTag = "MRN.getABStrategy";
    public static ChangeQuickRedirect changeQuickRedirect;
    public static Gson gson = new Gson();
    /**
     * userInfo, fingerprintInfo and locationInfo hold the result of the most recent fetch of each
     * kind; each fetch clears its field before starting, so a timeout yields null rather than an
     * earlier result.
     */
    public static JSONObject userInfo;
    public static JSONObject fingerprintInfo;
    public static JSONObject locationInfo;
    /**
     * Incremented on every fetchLocation call to give each bridge invocation a new id string.
     */
    public static int requestId = 0;

    /**
     * Returns null when KNBWebManager has no environment or when anything throws, such as the
     * package lookup. Otherwise it returns appid, version name, package name, a fixed TitansX
     * string and the scheme URI.
     */
    public static JSONObject getAppInfo(Context context) {
        Object[] args = {context};
        if (PatchProxy.isSupport(args, null, changeQuickRedirect, 11600027)) {
            return (JSONObject) PatchProxy.accessDispatch(args, null, changeQuickRedirect, 11600027);
        }
        try {
            KNBWebManager.IEnvironment env = KNBWebManager.getEnvironment();
            if (env == null) {
                return null;
            }
            String appid = env.getKNBAppId();
            String appPackage = context.getPackageName();

            String appVersionName = context.getPackageManager().getPackageInfo(appPackage, 0).versionName;

            String url = null;
            // url is null at this point, so webviewUri always comes from the environment.
            String webviewUri = TextUtils.isEmpty(url) ? env.getWebviewUri() : "";
            String scheme = "";
            if (TextUtils.isEmpty(scheme)) {
                scheme = "url";
            }
            // Appends the scheme token as a query part, using '&' when the URI already has a
            // query: "a/b?x=1" becomes "a/b?x=1&url" and "a/b" becomes "a/b?url". An empty URI
            // stays empty.
            if (!TextUtils.isEmpty(webviewUri)) {
                if (webviewUri.contains("?")) {
                    webviewUri = webviewUri + "&" + scheme;
                } else {
                    webviewUri = webviewUri + "?" + scheme;
                }
            }
            JSONObject appInfo = new JSONObject();
            appInfo.put("appid", appid);
            appInfo.put("version", appVersionName);
            appInfo.put("package", appPackage);
            appInfo.put("TitansX", "13.0.6");
            appInfo.put("scheme", webviewUri);
            return appInfo;
        } catch (Throwable ignored) {
            return null;
        }
    }

    public static JSONObject getDeviceInfo(Context context, JSONObject jSONObject) {
        Object[] args = {context, jSONObject};
        if (PatchProxy.isSupport(args, null, changeQuickRedirect, 363185)) {
            return (JSONObject) PatchProxy.accessDispatch(args, null, changeQuickRedirect, 363185);
        }
        // Never returns null. A throw from any put stops filling, and the partly filled object is
        // returned.
        JSONObject deviceInfo = new JSONObject();
        try {
            // sceneToken is read from the optional input and passed to the permission checks
            // behind mac and imei, which yield "" when denied.
            String sceneToken = jSONObject != null ? jSONObject.optString("sceneToken") : null;
            deviceInfo.put("os", "Android");
            deviceInfo.put("osVersion", Build.VERSION.RELEASE);
            deviceInfo.put("manufacturer", Build.MANUFACTURER);
            deviceInfo.put("model", Build.MODEL);
            deviceInfo.put("idfa", "");
            deviceInfo.put("idfv", "");
            deviceInfo.put("battery", DeviceInfo.getRemainingBattery(context));
            // **** 隐私合规权限检查 ****
            deviceInfo.put("mac", getMacAddress(context, sceneToken));
            deviceInfo.put("imei", getImei(context, sceneToken));
        } catch (Throwable ignored) {
        }
        return deviceInfo;
    }

    /**
     * Checks the "Phone.read" permission first, then consults the environment, the in-memory memo,
     * the cache file and finally AppUtil, in that order.
     */
    public static String getImei(Context context,  String sceneToken) {
        Object[] args = {context, sceneToken};
        if (PatchProxy.isSupport(args, null, changeQuickRedirect, 11712296)) {
            return (String) PatchProxy.accessDispatch(args, null, changeQuickRedirect, 11712296);
        }
        // **** 隐私合规权限检查 ****
        if (!hasPermission(context, "Phone.read", sceneToken)){
            return "";
        }
        
        // When AndroidAdapter.androidCompatQ() is true, the environment's device id is returned
        // directly, bypassing the memo and the cache file, so this path may return null.
        if (AndroidAdapter.androidCompatQ()) {
            KNBWebManager.IEnvironment environment = KNBWebManager.getEnvironment();
            if (environment != null) {
                return environment.getDeviceId();
            }
        }

        // cachedImei memoizes across calls. Once it is set, including to the fallback, later calls
        // return it without touching the file.
        if (cachedImei == null) {
            // The key ties a stored IMEI to OS release, model and brand, so a change in any of
            // them invalidates the entry. Truncating to 64 chars and replacing newlines keeps the
            // key on one line, since the file uses newlines as separators.
            String cacheKey = Build.VERSION.RELEASE + ";" + Build.MODEL + ";" + Build.BRAND;
            if (cacheKey.length() > 64) {
                cacheKey = cacheKey.substring(0, 64);
            }
            if (cacheKey.indexOf('\n') >= 0)
                cacheKey = cacheKey.replace('\n', ' ');
            String cachedKey = null;
            String cachedValue = null;
            try {
                // The file holds "key\nvalue\n" in a single read of at most 1024 bytes. If the
                // file is missing or malformed, read returns -1 or a substring call throws. The
                // exception is swallowed and both parts stay null, which counts as a miss.
                File cacheFile = CIPStorageCenter.requestFilePath(context, "prenetwork", "cached_imei", Callback2.DEFAULT);
                FileInputStream inputStream = new FileInputStream(cacheFile);
                byte[] buffer = new byte[1024];
                int length = 0;
                try {
                    length = inputStream.read(buffer);
                } finally {
                    inputStream.close();
                }
                String cachedContent = new String(buffer, 0, length, "UTF-8");
                int sep = cachedContent.indexOf('\n');
                cachedKey = cachedContent.substring(0, sep);
                int sep2 = cachedContent.indexOf('\n', sep + 1);
                cachedValue = cachedContent.substring(sep + 1, sep2);
            } catch (Exception ignored) {
            }
            // A key that does not match the current device discards the stored value.
            if (cacheKey.equals(cachedKey)) {
                cachedImei = cachedValue;
            } else {
                cachedImei = null;
            }

            if (cachedImei == null) {
                try {
                    cachedImei = AppUtil.getIMEI1(context);
                    if (cachedImei != null) {
                        // Rejects values shorter than 8 chars and values made of one repeated
                        // char, such as "11111111"; both count as no IMEI.
                        if (cachedImei.length() < 8) {
                            cachedImei = null;
                        } else {
                            boolean bad = true;
                            char char0 = cachedImei.charAt(0);
                            for (int count = cachedImei.length(), i = 0; i < count; ++i) {
                                if (char0 != cachedImei.charAt(i)) {
                                    bad = false;
                                    break;
                                }
                            }
                            if (bad) {
                                cachedImei = null;
                            }
                        }
                    }
                } catch (Exception ignored) {
                }
                // A valid fresh value overwrites the cache file. Otherwise the file is deleted so
                // that an old entry is not reused.
                if (cachedImei != null) {
                    try {
                        File cacheFile = CIPStorageCenter.requestFilePath(context, "prenetwork",  "cached_imei", Callback2.DEFAULT);
                        FileOutputStream outputStream = new FileOutputStream(cacheFile);
                        String cachedString = cacheKey + "\n" + cachedImei + "\n";
                        try {
                            outputStream.write(cachedString.getBytes("UTF-8"));
                        } finally {
                            outputStream.close();
                        }
                    } catch (Exception ignored) {
                    }
                } else {
                    File cacheFile = CIPStorageCenter.requestFilePath(context, "prenetwork", "cached_imei", Callback2.DEFAULT);
                    cacheFile.delete();
                }
            }
            // Falls back to a fixed string so the memo is non-null and the lookup is not retried
            // later in this process.
            if (cachedImei == null) {
                cachedImei = "00000000000000";
            }
        }
        return cachedImei;
    }

    /**
     * Grants only when the privacy guard returns a positive value and, on API 23+, the matching
     * app op (if any) is MODE_ALLOWED (0). A null context or empty permission gives false, and a
     * throwing guard leaves result at -1, which also gives false.
     */
    public static boolean hasPermission(Context context, String permission, String sceneToken) {
        Object[] args = {context, permission, sceneToken};
        if (PatchProxy.isSupport(args, null, changeQuickRedirect, 8856560)) {
            return (Boolean) PatchProxy.accessDispatch(args, null, changeQuickRedirect, 8856560);
        }
        if (context==null || TextUtils.isEmpty(permission)){
            return false;
        }
        int result = -1;
        try {
           result = Privacy.createPermissionGuard().checkPermission(context, permission, sceneToken);
        } catch (Exception e) {}

        boolean realResult = result > 0;
        boolean realResult2 = realResult;
        try {
            // If the AppOps lookup throws, or the permission has no op, the guard result alone
            // decides.
            if (Build.VERSION.SDK_INT >= 23) {
                AppOpsManager appOpsManager = (AppOpsManager) context.getSystemService("appops");
                String op = AppOpsManager.permissionToOp(permission);
                if (op == null) {
                    realResult2 = realResult;
                } else {
                    int realResult3 = appOpsManager.checkOpNoThrow(op, Process.myUid(), context.getPackageName());
                    realResult2 = realResult && realResult3 == 0;
                }
            }
        } catch (Exception ignored) {
        }
        return realResult2;
    }

    /**
     * Returns "" when the permission is denied, when androidCompatQ() is true, or when AppUtil
     * throws; otherwise returns the Wi‑Fi MAC from AppUtil.
     */
    public static String getMacAddress(Context context, String sceneToken) {
        Object[] args = {context, sceneToken};
        if (PatchProxy.isSupport(args, null, changeQuickRedirect, 14364906)) {
            return (String) PatchProxy.accessDispatch(args, null, changeQuickRedirect, 14364906);
        }

        // **** 隐私合规权限检查 ****
        if (!hasPermission(context, "Phone.read", sceneToken)){
            return "";
        }
        if (AndroidAdapter.androidCompatQ()) {
            return "";
        }
        try {
            return AppUtil.getWifiMac(context);
        } catch (Exception e) {
            return "";
        }
    }

    /**
     * type and subType are the integer codes of the active network. With no manager, no active
     * network or an exception, the object is empty.
     */
    public static JSONObject getNetworkInfo(Context context) {
        Object[] args = {context};
        if (PatchProxy.isSupport(args, null, changeQuickRedirect, 8369957)) {
            return (JSONObject) PatchProxy.accessDispatch(args, null, changeQuickRedirect, 8369957);
        }
        JSONObject network = new JSONObject();
        try {
            ConnectivityManager manager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
            if (manager != null) {
                NetworkInfo networkInfo = manager.getActiveNetworkInfo();
                if (networkInfo != null) {
                    network.put("type", networkInfo.getType());
                    network.put("subType", networkInfo.getSubtype());
                }
            }
        } catch (Exception ignored) {
        }
        return network;
    }

    public static String cachedImei;

    /**
     * Fills ssid, the BSSID (stored under "mac") and the RSSI from the current connection. The
     * object is empty when there is no connection or any call throws.
     */
    public static JSONObject getWifiInfo(Context context) {
        Object[] args = {context};
        if (PatchProxy.isSupport(args, null, changeQuickRedirect, 9854381)) {
            return (JSONObject) PatchProxy.accessDispatch(args, null, changeQuickRedirect, 9854381);
        }
        JSONObject wifi = new JSONObject();
        try {
            WifiInfo wifiInfo = new MtWifiManager(context, "daozong").getConnectionInfo();
            if (wifiInfo != null) {
                wifi.put("ssid", wifiInfo.getSSID());
                wifi.put("mac", wifiInfo.getBSSID());
                wifi.put("strength", wifiInfo.getRssi());
            }
        } catch (Throwable ignored) {
        }
        return wifi;
    }

    /******************** 位置信息 *********************/

    public static String fetchLocation(final Activity activity, String type, JSONObject input, final String field) {
        Object[] args = {activity, type, input, field};
        if (PatchProxy.isSupport(args, null, changeQuickRedirect, 5149800)) {
            return (String) PatchProxy.accessDispatch(args, null, changeQuickRedirect, 5149800);
        }
        // The callback releases this latch and the caller blocks on it below, turning the bridge
        // call into a synchronous one. locationInfo is cleared first so that a failure or timeout
        // returns null.
        final CountDownLatch latch = new CountDownLatch(1);
        setLocationInfo(null);
        // getCapture is a no-op; the host only serves the single bridge call made here.
        BridgeManager manager = new BridgeManager(new CommonJsHost(activity) {
            @Override
            public void getCapture(String apiName, CaptureJsHandler.BitmapCallbackListener callbackListener) {
            }
        }, new JsCallback() {
            @Override
            public void jsCallback(JSONObject jsonObject) {

                String status = jsonObject != null ? jsonObject.optString("status") : null;
                // Only a status of "success" stores the result, but every callback releases the
                // latch, so a failure ends the wait early.
                if (!TextUtils.isEmpty(status) && status.equals("success")) {
                    setLocationInfo(jsonObject);
                }
                latch.countDown();
            }
        });
        // type names the bridge method; a null input is sent as "{}".
        manager.invoke(type, input != null ? input.toString() : "{}", String.valueOf(requestId++));

        // The wait is input's "timeout" in ms when it is positive, else 3000. optLong gives 0 for
        // a missing key, which also falls back: {"timeout":500} waits 500 ms and {} waits 3000.
        long timeout;
        if (input != null) {
            timeout = input.optLong("timeout");
        } else {
            timeout = 3000;
        }
        try {
            latch.await(timeout > 0 ? timeout : 3000, TimeUnit.MILLISECONDS);
        } catch (InterruptedException e) {
            PrefetchLog.logInfo("getLocation, error:" + e.toString());
        }
        // The bridge is destroyed whether or not the callback arrived in time.
        manager.destory();
        // An empty field returns the whole object as JSON text. Otherwise it returns that field's
        // string value, which is "" when the key is absent.
        if (locationInfo != null) {
            if (TextUtils.isEmpty(field)) {
                return locationInfo.toString();
            }
            return locationInfo.optString(field);
        }
        return null;
    }

    public static JSONObject getTimestamp() {
        Object[] args = new Object[0];
        if (PatchProxy.isSupport(args, null, changeQuickRedirect, 3654028)) {
            return (JSONObject) PatchProxy.accessDispatch(args, null, changeQuickRedirect, 3654028);
        }
        // Time comes from SntpClock rather than System.currentTimeMillis; on an exception the
        // object is empty.
        JSONObject timestamp = new JSONObject();
        try {
            timestamp.put("timestamp", SntpClock.currentTimeMillis());
        } catch (Exception e) {
        }
        return timestamp;
    }

    /******************** userInfo *********************/
    public static class EmptyJsHandler<R extends BaseResult2> implements IJSHandlerDelegate<R> {
        public static ChangeQuickRedirect changeQuickRedirect;

        /**
         * Every callback does nothing and getContext and getJsHost return null, so the anonymous
         * subclasses below need to override only successCallback.
         */
        @Override
        public void successCallback(R result) {

        }

        @Override
        public void failCallback(R result) {

        }

        @Override
        public void actionCallback(R result) {

        }

        @Override
        public Context getContext() {
            return null;
        }

        @Override
        public JsHost getJsHost() {
            return null;
        }

        @Override
        public void setOnActivityResultListener(OnActivityResultListener listener) {

        }

        @Override
        public void setOnDestroyListener(OnDestroyListener listener) {

        }
    }

    /**
     * Returns the last fetched user info without starting a fetch.
     */
    public static JSONObject getUserInfo3() {
        return userInfo;
    }

    /**
     * These setters return their argument so a caller can store and use a value in one expression,
     * as fetchUserInfo does.
     */
    public static JSONObject setUserInfo(JSONObject jSONObject) {
        userInfo = jSONObject;
        return jSONObject;
    }

    public static JSONObject setFingerprintInfo(JSONObject jSONObject) {
        fingerprintInfo = jSONObject;
        return jSONObject;
    }

    public static JSONObject setLocationInfo(JSONObject jSONObject) {
        locationInfo = jSONObject;
        return jSONObject;
    }

    /**
     * Uses the same blocking pattern as fetchLocation with a fixed 1000 ms wait. Only a success
     * releases the latch, so with no JSB performer or a failure the call waits the full second and
     * returns null. The stored info also gets the uuid; a missing key returns null, not "".
     */
    public static String fetchUserInfo(String type) {
        Object[] args = {type};
        if (PatchProxy.isSupport(args, null, changeQuickRedirect, 2719195)) {
            return (String) PatchProxy.accessDispatch(args, null, changeQuickRedirect, 2719195);
        }
        final CountDownLatch latch = new CountDownLatch(1);
        setUserInfo(null);
        if (BridgeManager.getJSBPerformer() != null) {
            BridgeManager.getJSBPerformer().getUserInfo(new EmptyJsHandler<UserInfoResult>() {
                @Override
                public void successCallback(UserInfoResult result) {
                    JSONObject info = setUserInfo(result.writeToJSON());
                    try {
                        info.put("uuid", result.uuid);
                    } catch (JSONException ignored) {
                    }
                    latch.countDown();
                }
            });
        }

        try {
            latch.await(1000, TimeUnit.MILLISECONDS);
        } catch (InterruptedException e) {
            e.printStackTrace();
        }
        if (userInfo != null) {
            if (TextUtils.isEmpty(type)) {
                return userInfo.toString();
            }
            return userInfo.optString(type, null);
        }
        return null;
    }

    /**
     * Uses the same selection as the fetch methods: a null object gives null, an empty key gives
     * the whole object as text, and a missing key gives null.
     */
    public static String getJsonValue(JSONObject jSONObject, String str) {

        Object[] args = {jSONObject, str};
        if (PatchProxy.isSupport(args, null, changeQuickRedirect, 4951169)) {
            return (String) PatchProxy.accessDispatch(args, null, changeQuickRedirect, 4951169);
        }

        if (jSONObject != null) {
            if (TextUtils.isEmpty(str)) {
                return jSONObject.toString();
            }
            return jSONObject.optString(str, null);
        }

        return null;
    }

    /******************** fingerprint *********************/
    public static String fetchFingerprint(String str, JSONObject jSONObject) {
        Object[] args = {str, jSONObject};
        if (PatchProxy.isSupport(args, null, changeQuickRedirect, 6467443)) {
            return (String) PatchProxy.accessDispatch(args, null, changeQuickRedirect, 6467443);
        }
        // Request parameters are copied from jSONObject into FingerprintParams. As in
        // fetchUserInfo, only success stores the result and releases the latch, so any other
        // outcome waits 1000 ms and returns null.
        setFingerprintInfo(null);
        final CountDownLatch latch = new CountDownLatch(1);
        if (BridgeManager.getJSBPerformer() != null) {
            FingerprintParams fingerprintRequest = new FingerprintParams();
            fingerprintRequest.initParamWithJSON(jSONObject);
            BridgeManager.getJSBPerformer().getFingerprint(fingerprintRequest, new EmptyJsHandler<FingerprintResult>() {
                @Override
                public void successCallback(FingerprintResult fingerprintResult) {
                    setFingerprintInfo(fingerprintResult.writeToJSON());
                    latch.countDown();
                }
            });
        }
        try {
            latch.await(1000, TimeUnit.MILLISECONDS);
        } catch (InterruptedException e) {
            e.printStackTrace();
        }
        if (fingerprintInfo != null) {
            // An empty str returns the whole fingerprint JSON; otherwise it returns one key's
            // value, or null when that key is absent.
            if (TextUtils.isEmpty(str)) {
                return fingerprintInfo.toString();
            }
            return fingerprintInfo.optString(str, null);
        }
        return null;
    }

}
