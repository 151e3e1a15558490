/*
 * Gathers device, app, network, Wi-Fi, time, user, fingerprint and location data as JSONObjects
 * for prefetch requests. The direct getters build a fresh object on each call and swallow errors,
 * so they return an empty or partly filled object. getFingerprint2, getUserInfo2 and getLocation
 * turn asynchronous bridge callbacks into blocking calls: each clears its static field, starts the
 * request, waits on a latch, and then reads the field the callback filled. getImei keeps its
 * result in a static field and in a cache file keyed by build details.
 */
package com.dianping.prenetwork;

import android.app.Activity;
import android.app.AppOpsManager;
import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.wifi.WifiInfo;
import android.os.Build;
import android.support.annotation.Nullable;
import android.text.TextUtils;

import com.dianping.titans.js.BridgeManager;
import com.dianping.titans.js.CommonJsHost;
import com.dianping.titans.js.IJSHandlerDelegate;
import com.dianping.titans.js.JsCallback;
import com.dianping.titans.js.JsHost;
import com.dianping.titans.js.jshandler.CaptureJsHandler;
import com.dianping.titansmodel.BaseResult2;
import com.dianping.titansmodel.FingerprintResult;
import com.dianping.titansmodel.UserInfoResult;
import com.dianping.titansmodel.apimodel.FingerprintParams;
import com.google.gson.Gson;
import com.meituan.android.cipstorage.CIPStorageCenter;
import com.meituan.android.cipstorage.a0;
import com.meituan.android.common.locate.api.MtWifiManager;
import com.meituan.android.common.unionid.oneid.util.AppUtil;
import com.meituan.android.privacy.interfaces.Privacy;
import com.meituan.android.time.SntpClock;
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

public class PreNetworkDeviceInfo {
    public static Gson gson;
    /**
     * This field and the next two are filled by bridge callbacks through the setters below and
     * read by the blocking getters once their latch wait ends.
     */
    public static JSONObject userInfo;
    public static JSONObject fingerprint;
    public static JSONObject locationInfo;


    public static final String abStrategyKey = "MRN.getABStrategy";
    /**
     * Once non-null it is returned directly by getImei and never recomputed for the life of the
     * process.
     */
    public static String cachedImei;

    static {
        gson = new Gson();
    }


    public PreNetworkDeviceInfo() {
    }

    @Nullable
    public static JSONObject getCachedUserInfo() {
        return userInfo;
    }

    public static JSONObject setUserInfo(JSONObject info) {
        userInfo = info;
        return info;
    }

    public static JSONObject setFingerprint(JSONObject info) {
        fingerprint = info;
        return info;
    }

    public static JSONObject setLocation(JSONObject info) {
        locationInfo = info;
        return info;
    }


    @Nullable
    public static JSONObject getAppInfo(Context context) {
        try {
            KNBWebManager.IEnvironment environment = KNBWebManager.getEnvironment();
            if (environment == null) {
                return null;
            }
            String appId = environment.getKNBAppId();
            String pkgName = context.getPackageName();
            String version = context.getPackageManager().getPackageInfo(pkgName, 0).versionName;
            String pageUrl = null;
            String safeHostName = null;
            if (TextUtils.isEmpty(safeHostName)) {
                pageUrl = environment.getWebviewUri();
            }
            if (TextUtils.isEmpty(safeHostName)) {
                safeHostName = "url";
            }
            if (!TextUtils.isEmpty(pageUrl)) {
                if (pageUrl.contains("?")) {
                    pageUrl = pageUrl + "&" + safeHostName;
                } else {
                    pageUrl = pageUrl + "?" + safeHostName;
                }
            }
            JSONObject appInfo = new JSONObject();
            appInfo.put("appid", appId);
            appInfo.put("version", version);
            appInfo.put("package", pkgName);
            appInfo.put("TitansX", "13.0.6");
            // When pageUrl is null, org.json's put removes the key, so "scheme" is simply absent.
            appInfo.put("scheme", pageUrl);
            return appInfo;
        } catch (Throwable th) {
            return null;
        }
    }

    /**
     * The sceneToken taken from params is passed on to the permission checks for mac and imei;
     * optString gives "" when it is missing. If any step throws, the keys put before it are kept.
     */
    public static JSONObject getDeviceInfo(Context context, JSONObject params) {
        String sceneToken = null;
        JSONObject info = new JSONObject();
        try {
            if (params != null) {
                sceneToken = params.optString("sceneToken");
            }
            info.put("os", "Android");
            info.put("osVersion", android.os.Build.VERSION.RELEASE);
            info.put("manufacturer", android.os.Build.MANUFACTURER);
            info.put("model", android.os.Build.MODEL);
            info.put("idfa", "");
            info.put("idfv", "");
            info.put("battery", DeviceInfo.getRemainingBattery(context));
            info.put("mac", getMacAddress(context, sceneToken));
            info.put("imei", getImei(context, sceneToken));
        } catch (Throwable th) {
        }
        return info;
    }

    /**
     * type and subType are the integer constants from NetworkInfo. The object is empty when there
     * is no active network or no ConnectivityManager.
     */
    public static JSONObject getNetworkInfo(Context context) {
        ConnectivityManager manager;
        NetworkInfo networkInfo;
        JSONObject info = new JSONObject();
        try {
            manager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
            if (manager == null) {
                return info;
            }
            networkInfo = manager.getActiveNetworkInfo();
            if (networkInfo != null) {
                info.put("type", networkInfo.getType());
                info.put("subType", networkInfo.getSubtype());
            }
            return info;
        } catch (Exception e) {
        }
        return info;
    }

    /**
     * Fills ssid, the access point BSSID under "mac", and RSSI as "strength"; returns an empty
     * object if no connection info is available or the call throws.
     */
    public static JSONObject getWifiInfo(Context context) {
        JSONObject info = new JSONObject();
        try {
            WifiInfo wifiInfo = new MtWifiManager(context, "daozong").getConnectionInfo();
            if (wifiInfo != null) {
                info.put("ssid", wifiInfo.getSSID());
                info.put("mac", wifiInfo.getBSSID());
                info.put("strength", wifiInfo.getRssi());
            }
        } catch (Throwable th) {
        }
        return info;
    }

    public static JSONObject getTimeInfo() {
        JSONObject info = new JSONObject();
        try {
            info.put("timestamp", SntpClock.currentTimeMillis());
        } catch (Exception e) {
        }
        return info;
    }


    /**
     * Supplies a distinct callback id for each getLocation call; it is incremented without
     * synchronization.
     */
    public static int requestCounter = 0;


    /**
     * With no JSB performer the latch is never released, so the call waits the full second and
     * then returns null, because fingerprint was cleared on entry. An empty key returns the whole
     * fingerprint JSON.
     */
    public static String getFingerprint2(final String key, JSONObject customData) {
        fingerprint = null;
        final CountDownLatch latch = new CountDownLatch(1);
        if (BridgeManager.getJSBPerformer() != null) {
            FingerprintParams jsRequest = new FingerprintParams();
            jsRequest.initParamWithJSON(customData);
            BridgeManager.getJSBPerformer().getFingerprint(jsRequest, new DefaultJsDelegate<FingerprintResult>() {
                public void successCallback(FingerprintResult jsResponse) {
                    PreNetworkDeviceInfo.setFingerprint(jsResponse.writeToJSON());
                    latch.countDown();
                }
            });
        }
        try {
            latch.await(1000, TimeUnit.MILLISECONDS);
        } catch (InterruptedException e) {
            e.printStackTrace();
        }
        return optJsonValue(fingerprint, key);
    }

    public static String getLocation(Activity activity, final String key, JSONObject customData, final String locKey) {
        // A throwaway host whose capture hook does nothing, created only so that a BridgeManager
        // can run one bridge call.
        CommonJsHost host = new CommonJsHost(activity) {
            public void getCapture(String jsonParam, CaptureJsHandler.BitmapCallbackListener listener) {
            }
        };

        final CountDownLatch latch = new CountDownLatch(1);

        locationInfo = null;
        // Only a callback whose status is "success" stores the result, but every callback releases
        // the latch, so a failure returns null straight away instead of waiting out the timeout.
        BridgeManager manager = new BridgeManager(host, new JsCallback() {
            public void jsCallback(JSONObject jsonObject) {
                String status = null;
                if (jsonObject != null) {
                    status = jsonObject.optString("status");
                }
                if (!TextUtils.isEmpty(status) && status.equals("success")) {
                    PreNetworkDeviceInfo.setLocation(jsonObject);
                }
                latch.countDown();
            }
        });
        String callbackId = String.valueOf(requestCounter++);
        // key names the bridge method to invoke; a null customData is sent as "{}".
        manager.invoke(key, customData != null ? customData.toString() : "{}", callbackId);

        // {"timeout":500} waits 500 ms; a missing, zero or negative timeout makes optLong return 0
        // or less, so 3000 ms is used.
        long timeOut = 3000L;
        if (customData != null) {
            timeOut = customData.optLong("timeout");
        }
        if (timeOut <= 0)
            timeOut = 3000L;
        try {
            latch.await(timeOut, TimeUnit.MILLISECONDS);
        } catch (InterruptedException e) {
            PrefetchLogger.logDebug("getLocation, error:" + e.toString());
        }

        // Destroyed after the wait whether or not the callback came; an empty locKey returns the
        // whole location JSON.
        manager.destory();
        if (locationInfo != null) {
            if (TextUtils.isEmpty(locKey)) {
                return locationInfo.toString();
            }
            return locationInfo.optString(locKey);
        }
        return null;
    }

    /**
     * Works like getFingerprint2: the field is cleared, filled by the success callback, and read
     * after a wait of at most one second.
     */
    public static String getUserInfo2(final String key) {
        userInfo = null;
        final CountDownLatch latch = new CountDownLatch(1);

        if (BridgeManager.getJSBPerformer() != null) {
            BridgeManager.getJSBPerformer().getUserInfo(new DefaultJsDelegate<UserInfoResult>() {
                public void successCallback(UserInfoResult response) {
                    final JSONObject storedUserInfo = PreNetworkDeviceInfo.setUserInfo(response.writeToJSON());

                    try {
                        // Writes to the object just stored by setUserInfo above, so it is the same
                        // instance being returned to the waiting caller.
                        storedUserInfo.put("uuid", response.uuid);
                    } catch (JSONException e) {

                    }

                    latch.countDown();
                }
            });
        }
        try {
            latch.await(1000, TimeUnit.MILLISECONDS);
        } catch (InterruptedException ex) {
            ex.printStackTrace();
        }
        return optJsonValue(userInfo, key);
    }

    /**
     * Null data gives null, an empty key gives the whole object as text, and a missing key gives
     * null rather than "".
     */
    public static String optJsonValue(JSONObject data, String key) {
        if (data == null) {
            return null;
        }
        if (TextUtils.isEmpty(key)) {
            return data.toString();
        }
        return data.optString(key, null);
    }


    /**
     * Returns "" when the Phone.read check fails, when androidCompatQ is true, or when the lookup
     * throws.
     */
    public static String getMacAddress(Context context, String sceneToken) {
        String emptyValue = "";
        if (!checkPermission2(context, "Phone.read", sceneToken)) {
            return emptyValue;
        }
        if (AndroidAdapter.androidCompatQ()) {
            return emptyValue;
        }
        try {
            return AppUtil.getWifiMac(context);
        } catch (Exception e) {
            return emptyValue;
        }
    }

    /**
     * Grants only if the privacy guard returns a positive result and, on API 23 and up, the
     * matching app op is also allowed; for example a guard result of 1 with app-op mode 0 gives
     * true.
     */
    public static boolean checkPermission2(Context context, String permission, String sceneToken) {
        int result = -1;
        if (context == null || TextUtils.isEmpty(permission)) {
            return false;
        }
        try {
            result = Privacy.createPermissionGuard().checkPermission(context, permission, sceneToken);
        } catch (Exception e) {
        }
        // If the guard throws, result stays at -1, so the check is denied.
        boolean granted = result > 0;
        try {
            if (Build.VERSION.SDK_INT >= 23) {
                AppOpsManager appOpsManager = (AppOpsManager) context.getSystemService(Context.APP_OPS_SERVICE);
                // permissionToOp returns null when the name has no app op, and then only the guard
                // result counts.
                String permissionToOp = AppOpsManager.permissionToOp(permission);
                if (permissionToOp == null) {
                    return granted;
                }
                // A mode of 0 is AppOpsManager.MODE_ALLOWED.
                return granted && appOpsManager.checkOpNoThrow(permissionToOp, android.os.Process.myUid(), context.getPackageName()) == 0;
            }
        } catch (Exception e2) {
        }
        return granted;
    }

    /**
     * On the compat-Q path it returns the environment's device id without caching it; otherwise it
     * checks the static field, then the cache file, then reads the IMEI from the system.
     */
    public static String getImei(Context context, String sceneToken) {
        if (!checkPermission2(context, "Phone.read", sceneToken)) {
            return "";
        }
        if (AndroidAdapter.androidCompatQ()) {
            KNBWebManager.IEnvironment environment = KNBWebManager.getEnvironment();
            if (environment != null) {
                return environment.getDeviceId();
            }
        }
        if (cachedImei == null) {
            // For example "10;Pixel 4;google". It is cut to 64 characters, and newlines are
            // replaced because a newline separates the key from the id in the cache file.
            String deviceKey = android.os.Build.VERSION.RELEASE + ";" + android.os.Build.MODEL + ";" + android.os.Build.BRAND;
            String trimmedKey;
            if (deviceKey.length() > 64) {
                trimmedKey = deviceKey.substring(0, 64);
            } else {
                trimmedKey = deviceKey;
            }
            if (trimmedKey.indexOf('\n') >= 0) {
                trimmedKey = trimmedKey.replace('\n', ' ');
            }
            // The cache file holds the device key on the first line and the id on the second.
            String storedKey = null;
            String storedId = null;
            try {
                // Reads at most 1024 bytes. A missing file, or content without two newlines,
                // throws and is caught, which leaves storedKey null and so forces a fresh lookup.
                File cacheFile = CIPStorageCenter.requestFilePath(context, "prenetwork", "cached_imei", a0.f);
                FileInputStream fileInputStream = new FileInputStream(cacheFile);
                byte[] buffer = new byte[1024];
                int read;
                try {
                    read = fileInputStream.read(buffer);
                } finally {
                    fileInputStream.close();
                }
                String content = new String(buffer, 0, read, "UTF-8");
                final int indexOf = content.indexOf('\n');
                storedKey = content.substring(0, indexOf);
                content = content.substring(indexOf + 1, content.indexOf('\n', indexOf + 1));
                storedId = content;
            } catch (Exception e) {
            }
            // A stored id is reused only when the OS version, model and brand still match the key
            // it was saved with.
            if (trimmedKey.equals(storedKey)) {
                cachedImei = storedId;
            } else {
                cachedImei = null;
            }
            if (cachedImei == null) {
                try {
                    String deviceId = AppUtil.getIMEI1(context);
                    cachedImei = deviceId;
                    if (deviceId != null) {
                        // Ids shorter than 8 characters are rejected, and so are ids such as
                        // "11111111".
                        if (deviceId.length() >= 8) {
                            // An id made of one repeated character is not a real one.
                            char firstChar = cachedImei.charAt(0);
                            int length = cachedImei.length();
                            int i = 0;
                            boolean allSame = true;
                            while (i < length) {
                                if (firstChar != cachedImei.charAt(i)) {
                                    allSame = false;
                                    break;
                                }
                                i++;
                            }
                            if (allSame) {
                                cachedImei = null;
                            }
                        } else {
                            cachedImei = null;
                        }
                    }
                } catch (Exception e2) {
                }
                // A valid id is written to the file as "key\nid\n"; otherwise any old cache file
                // is deleted so a stale id cannot be matched later.
                if (cachedImei != null) {
                    try {
                        File cacheFile = CIPStorageCenter.requestFilePath(context, "prenetwork", "cached_imei", a0.f);
                        FileOutputStream fileOutputStream = new FileOutputStream(cacheFile);
                        String fileContent = trimmedKey + "\n" + cachedImei + "\n";
                        try {
                            fileOutputStream.write(fileContent.getBytes("UTF-8"));
                        } finally {
                            fileOutputStream.close();
                        }
                    } catch (Exception e3) {
                    }
                } else {
                    CIPStorageCenter.requestFilePath(context, "prenetwork", "cached_imei", a0.f).delete();
                }
            }
            if (cachedImei == null) {
                // Storing a fixed default means later calls return at once without touching the
                // file or the system again.
                cachedImei = "00000000000000";
            }
        }
        return cachedImei;
    }


    /**
     * No-op implementation of the bridge delegate, so callers override only successCallback.
     * Because failCallback does nothing, a failed request never releases the waiting latch and the
     * caller waits out its timeout.
     */
    public static class DefaultJsDelegate<R extends BaseResult2> implements IJSHandlerDelegate<R> {
        public DefaultJsDelegate() {
        }

        public void successCallback(R response) {
        }

        public void failCallback(R response) {
        }

        public void actionCallback(R r) {
        }

        public Context getContext() {
            return null;
        }

        public void setOnActivityResultListener(OnActivityResultListener listener) {
        }

        public void setOnDestroyListener(OnDestroyListener listener) {
        }

        public JsHost getJsHost() {
            return null;
        }
    }


}
