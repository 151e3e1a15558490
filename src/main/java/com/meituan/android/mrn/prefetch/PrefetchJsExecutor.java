/*
 * Runs prefetch JavaScript on a dedicated background thread named "prefetch_js" through one lazily
 * created JSExecutor. Every method posts its work to a Handler on that thread, so the executor and
 * its injected globals are touched only there, and tasks run one at a time in post order.
 * execPrefetch re-injects the Platform and URL globals before each script, then blocks its caller
 * for up to 1000 ms. execImagePrefetch injects image-specific globals and waits up to 200 ms.
 * Script results equal to the sentinel strings "pn_null" and "pn_undefined", which are exposed as
 * Platform.null and Platform.undefined, are turned into a null-typed value.
 */
package com.meituan.android.mrn.prefetch;

import android.content.Context;
import android.net.Uri;
import android.os.Build;
import android.os.Handler;
import android.os.HandlerThread;
import android.text.TextUtils;

import com.dianping.jscore.JSExecutor;
import com.dianping.jscore.Value;
import com.meituan.android.mrn.common.MRNContextHolder;
import com.meituan.android.mrn.config.AppInfo;
import com.meituan.android.mrn.config.horn.MRNDataPrefetchConfig;
import com.meituan.metrics.util.DeviceUtils;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

import java.util.Set;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;

import org.json.JSONException;
import org.json.JSONObject;

public class PrefetchJsExecutor {

    /**
     * InstanceHolder 用来做单例。
     */
    private static class InstanceHolder {

        /**
         * The JVM initializes InstanceHolder on first access, so the instance and its thread are
         * created on the first getInstance call.
         */
        private static final PrefetchJsExecutor INSTANCE = new PrefetchJsExecutor();

        public static PrefetchJsExecutor getInstance() {
            return INSTANCE;
        }
    }

    public static ChangeQuickRedirect changeQuickRedirect;
    /**
     * Bound to the looper of the "prefetch_js" thread. Every post from this class lands on that
     * single queue.
     */
    private Handler handler;
    /**
     * Created lazily by getJsExecutor and read only inside posted tasks, so the single thread
     * stands in for locking.
     */
    private JSExecutor jsExecutor;

    private PrefetchJsExecutor() {
        // When PatchProxy reports support for this method, accessDispatch handles the call and the
        // body below is skipped; the same guard opens every method here.
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, 7909170)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, 7909170);
            return;
        }
        HandlerThread jsThread = new HandlerThread("prefetch_js");
        jsThread.start();
        handler = new Handler(jsThread.getLooper());
    }

    public static PrefetchJsExecutor getInstance() {
        if (PatchProxy.isSupport(new Object[0], null, changeQuickRedirect, 10086518)) {
            return (PrefetchJsExecutor) PatchProxy.accessDispatch(new Object[0], null, changeQuickRedirect, 10086518);
        }
        return InstanceHolder.getInstance();
    }

    /**
     * 在 JS 线程上创建执行器
     */
    public void initExecutor() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, 2669570)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, 2669570);
            return;
        }
        // Creating the executor ahead of time means that any task posted later in queue order
        // finds it ready, rather than paying the creation cost itself.
        handler.post(new Runnable() {
            @Override
            public void run() {
                getJsExecutor();
            }
        });
    }

    /**
     * Cached across instances. A null or empty value counts as not yet computed, so a failed or
     * null lookup is retried on the next call.
     */
    private static volatile String deviceLevel;

    private String getDeviceLevel() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, 1807684)) {
            return (String) PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, 1807684);
        }
        if (!TextUtils.isEmpty(deviceLevel)) {
            return deviceLevel;
        }
        try {
            Context ctx = MRNContextHolder.getContext();
            DeviceUtils.DeviceLevel level = DeviceUtils.getDeviceLevel(ctx);
            if (level != null) {
                deviceLevel = String.valueOf(level);
            }
        } catch (Throwable t) {
            com.facebook.common.logging.FLog.v("PrefetchJsExecutor", "getDeviceLevel", t);
        }
        // Returns "" when the level could not be determined, so the Platform object always gets a
        // string.
        return deviceLevel == null ? "" : deviceLevel;
    }

    /**
     * 在 JS 线程上注入全局对象
     *
     * @param name 全局对象名
     * @param data 对象内容
     */
    public void injectGlobalObject(final String name, final JSONObject data) {
        if (PatchProxy.isSupport(new Object[]{name, data}, this, changeQuickRedirect, 3759185)) {
            PatchProxy.accessDispatch(new Object[]{name, data}, this, changeQuickRedirect, 3759185);
            return;
        }
        handler.post(new Runnable() {
            @Override
            public void run() {
                try {
                    // Runs asynchronously, so failures are only logged and never reach the caller.
                    getJsExecutor().injectGlobalJSObject(name, new Value(data));
                } catch (Exception e) {
                    PrefetchLog.logThrowable(e);
                }
            }
        });
    }

    public PrefetchSwitch.JsValue execPrefetch(final String js, final Uri uri, final String bundleName) {
        if (PatchProxy.isSupport(new Object[]{js, uri, bundleName}, this, changeQuickRedirect, 2924250)) {
            return (PrefetchSwitch.JsValue) PatchProxy.accessDispatch(new Object[]{js, uri, bundleName}, this, changeQuickRedirect, 2924250);
        }
        // Each call returns only its own task's result, held in holder, so a task that runs after
        // its caller timed out cannot leak its value into a later call.
        CountDownLatch countDownLatch = new CountDownLatch(1);
        final PrefetchSwitch.JsValue[] holder = new PrefetchSwitch.JsValue[1];
        handler.post(new Runnable() {
            @Override
            public void run() {
                try {
                    // The globals are re-injected on every call, so the script sees this call's
                    // URL parameters and the current device level.
                    injectPlatformInfo();
                    injectUrlParams(uri);
                    PrefetchSwitch.JsValue jsValue;
                    // A per-bundle config flag chooses the path: fromExecResult yields a typed
                    // value, while execJS yields a plain string.
                    if (MRNDataPrefetchConfig.instance.isEnableExecuteJSForBinary(bundleName)) {
                        jsValue = PrefetchSwitch.JsValue.fromExecResult(getJsExecutor(), js, "prefetch_js");
                        if (jsValue.type == PrefetchSwitch.JsValue.ValueType.TYPE_STRING) {
                            String value = (String) jsValue.value;
                            // A script that evaluates to Platform.undefined produces the string
                            // "pn_undefined", which becomes TYPE_NULL with a null value here.
                            if ("pn_null".equals(value) || "pn_undefined".equals(value)) {
                                jsValue = new PrefetchSwitch.JsValue(PrefetchSwitch.JsValue.ValueType.TYPE_NULL, null);
                            }
                        }
                    } else {
                        String result = getJsExecutor().execJS(js, "prefetch_js");
                        if ("pn_null".equals(result) || "pn_undefined".equals(result)) {
                            jsValue = new PrefetchSwitch.JsValue(PrefetchSwitch.JsValue.ValueType.TYPE_NULL, null);
                        } else {
                            // Any other string, including an empty one or null, is kept as
                            // TYPE_STRING.
                            jsValue = new PrefetchSwitch.JsValue(PrefetchSwitch.JsValue.ValueType.TYPE_STRING, result);
                        }
                    }
                    holder[0] = jsValue;
                } catch (Exception e) {
                    PrefetchLog.logThrowable(e);
                    // On an exception, holder[0] is left unset, so the waiting caller gets null.
                    PrefetchManagerProvider.getInstance().reportEvent(js, e.toString());
                }
                // Reached after success or after a caught Exception. A throwable that is not an
                // Exception escapes, so the caller waits out the full timeout.
                countDownLatch.countDown();
            }
        });

        try {
            // The return value of await is ignored. On timeout, the method returns whatever
            // holder holds at that moment.
            countDownLatch.await(1000, TimeUnit.MILLISECONDS);
        } catch (InterruptedException e) {
            // On interruption, execution falls through and returns whatever holder holds at that
            // moment.
            e.printStackTrace();
        }
        return holder[0];
    }


    private JSExecutor getJsExecutor() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, 10801189)) {
            return (JSExecutor) PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, 10801189);
        }
        // This check is unsynchronized; it relies on every caller running on the handler thread.
        if (jsExecutor == null) {
            jsExecutor = JSExecutor.create();
        }
        return jsExecutor;
    }

    private void injectPlatformInfo() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, 7730886)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, 7730886);
            return;
        }
        // Built fresh on each call. The "null" and "undefined" keys give scripts the sentinel
        // values that execPrefetch compares results against.
        JSONObject params = new JSONObject();

        try {
            // The uuid key is omitted when there is no app environment info.
            if (AppInfo.getAppEnvInfo() != null) {
                params.put("uuid", AppInfo.getAppEnvInfo().getUUID());
            }
            params.put("OS", "android");
            params.put("appID", PrefetchSwitch.getAppId());
            params.put("system", "Android");
            params.put("systemVersion", Build.VERSION.RELEASE);
            params.put("appVersion", PrefetchSwitch.getAppVersion());

            params.put("deviceLevel", getDeviceLevel());
            params.put("supportVar", 1);
            params.put("supportHook", 1);
            params.put("null", "pn_null");
            params.put("undefined", "pn_undefined");
        } catch (JSONException e) {
        }
        try {
            // A failed injection is only logged. The script still runs, seeing the Platform value
            // from an earlier call or none at all.
            getJsExecutor().injectGlobalJSObject("Platform", new Value(params));
        } catch (Exception e) {
            PrefetchLog.logThrowable(e);
        }
    }

    /**
     * 注入url params
     *
     * @param uri
     */
    private void injectUrlParams(Uri uri) {
        if (PatchProxy.isSupport(new Object[]{uri}, this, changeQuickRedirect, 7544856)) {
            PatchProxy.accessDispatch(new Object[]{uri}, this, changeQuickRedirect, 7544856);
            return;
        }
        // With a null uri, no injection happens, so the URL global set by an earlier call stays
        // visible to this script.
        if (uri != null) {
            Set<String> queryParameterNames = uri.getQueryParameterNames();
            // With no query parameters, an empty URL global replaces the previous one. A param
            // repeated in the query contributes only its first value.
            try {
                JSONObject params = new JSONObject();
                for (String name : queryParameterNames) {
                    params.put(name, uri.getQueryParameter(name));
                }
                getJsExecutor().injectGlobalJSObject("URL", new Value(params));
            } catch (JSONException e) {
                PrefetchLog.logThrowable(e);
            }
        }
    }

    /**
     * Returns the raw string from execJS, or null on failure or when the 200 ms wait runs out. No
     * sentinel mapping is applied.
     */
    public String execImagePrefetch(final JSONObject res, final String js, final int screenWidth, final int screenHeight, final float screenScale) {
        if (PatchProxy.isSupport(new Object[]{res, js, new Integer(screenWidth), new Integer(screenHeight), new Float(screenScale)}, this, changeQuickRedirect, 16536475)) {
            return (String) PatchProxy.accessDispatch(new Object[]{res, js, new Integer(screenWidth), new Integer(screenHeight), new Float(screenScale)}, this, changeQuickRedirect, 16536475);
        }
        final String[] result = {null};
        CountDownLatch countDownLatch = new CountDownLatch(1);
        handler.post(new Runnable() {
            @Override
            public void run() {
                try {
                    // The inner catch lets the script still run even when the platform globals
                    // could not be injected.
                    try {
                        JSONObject params = new JSONObject();
                        params.put("system", "Android");
                        params.put("appID", PrefetchSwitch.getAppId());
                        params.put("systemVersion", Build.VERSION.RELEASE);
                        params.put("appVersion", PrefetchSwitch.getAppVersion());

                        params.put("screenWidth", screenWidth);
                        params.put("screenHeight", screenHeight);
                        params.put("screenScale", screenScale);
                        getJsExecutor().injectGlobalJSObject("PlatformForImgPrefetch", new Value(params));
                    } catch (Throwable t) {
                        PrefetchLog.logThrowable(t);
                    }

                    // A failure here or in execJS is caught by the outer handler, leaving
                    // result[0] null.
                    getJsExecutor().injectGlobalJSObject("ResDataForImgPrefetch", new Value(res));
                    result[0] = getJsExecutor().execJS(js, "prefetch_js");
                } catch (Exception e) {
                    com.facebook.common.logging.FLog.v("MRNImagePrefetch", "exec image prefetch JS file error", e);
                }
                countDownLatch.countDown();
            }
        });

        try {
            // This task shares the queue with execPrefetch tasks, so a pending prefetch script can
            // use up the 200 ms window before this one starts.
            countDownLatch.await(200, TimeUnit.MILLISECONDS);
        } catch (InterruptedException e) {
            e.printStackTrace();
        }
        return result[0];
    }
}
