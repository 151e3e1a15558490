/*
 * Routes startActivityForResult results back to keyed callbacks, one proxy per PayBaseActivity,
 * and carries those callbacks across activity recreation. forActivity hands out the proxy from a
 * weak map. registerCallback stores a ProxyCallback under a key, startForResult launches the
 * intent and records request code to key, and onActivityResult uses that record to reach the
 * callback. onSaveInstanceState writes each callback's key and class into the Bundle, and
 * restoreCallbacks rebuilds them by reflection, so the activity must forward its result, save and
 * restore calls here. A separate key to RouterCallback map falls back to the activity itself.
 */
package com.meituan.android.paybase.payrouter;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;

import com.meituan.android.paybase.common.activity.PayBaseActivity;
import com.meituan.android.paybase.payrouter.callback.ProxyCallback;
import com.meituan.android.paybase.payrouter.callback.RouterCallback;
import com.meituan.android.paybase.utils.CollectionUtils;
import com.meituan.android.paybase.utils.PayLogger;
import com.meituan.android.paybase.utils.RouteFlowMonitor;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

import java.lang.ref.WeakReference;
import java.lang.reflect.Constructor;
import java.util.HashMap;
import java.util.Map;
import java.util.Set;
import java.util.WeakHashMap;

/**
 * 针对BaseActivity的代理
 * 管理callback数据,保存,恢复.
 */
public class RouterActivityProxy {

    /**
     * These are the Bundle keys shared by onSaveInstanceState and restoreCallbacks. The first
     * holds the map from callback key to callback class, and the second holds the map from request
     * code to callback key.
     */
    public final static String RESTORED_INFO_KEY = "saved_key_restored_info";
    public final static String RESTORED_INDEX_KEY = "saved_key_restored_index";
    /**
     * 构造发起请求方法时通过putExtra的形式添加的数据.
     * 在目标Activity中通过getIntent.getStringExtra()的形式获取.
     */
    public final static String UNIQUE_ID_KEY = "__key_unique_id";
    /**
     * getUniqueId returns this fixed marker instead of null when there is no activity or when the
     * intent lacks a non-empty unique id.
     */
    public final static String ERROR_UNIQUE_ID = "*ERROR*UNIQUE*ID*";
    /**
     * When PatchProxy reports support for a method through this field, that method hands its
     * arguments to PatchProxy.accessDispatch and skips its own body.
     */
    public static ChangeQuickRedirect changeQuickRedirect;
    /**
     * 用来管理RouterActivityProxy实例.
     * 使用弱引用是防止内存泄露.
     */
    public final static Map<PayBaseActivity, RouterActivityProxy> proxyInstances = new WeakHashMap<>();
    /**
     * Shared proxy for a null activity. It has no activity reference, so getActivity returns null,
     * and onActivityResult reports every result as not handled. Its maps are still real, so
     * registrations made on it are stored.
     */
    public final static RouterActivityProxy EMPTY = new RouterActivityProxy(null) {
        @Override
        public boolean onActivityResult(int requestCode, int resultCode, Intent data) {
            return false;
        }
    };
    /**
     * Holds the last Bundle seen by onSaveInstanceState or by onRestoreInstanceState with a
     * non-null Bundle.
     */
    public Bundle savedBundle;
    /**
     * Maps each key to its ProxyCallback, filled by registerCallback. No method here removes
     * entries, so one registered callback can serve many requests.
     */
    public HashMap<String, ProxyCallback> proxyCallbacks;
    /**
     * Maps each key to the RouterCallback given to setRouterCallback. A stored null value reads
     * the same as a missing key in getRouterCallback.
     */
    public HashMap<String, RouterCallback> routerCallbacks;
    /**
     * Maps each request code to its callback key. startForResult writes an entry, and
     * onActivityResult drops it once delivered. The map is saved and restored with the Bundle, so
     * pending results survive recreation.
     */
    public HashMap<Integer, String> requestKeys;
    /**
     * The reference is weak so that a proxy stored as a value in the WeakHashMap does not keep its
     * own key activity reachable; a strong reference would keep both the entry and the activity
     * alive.
     */
    public WeakReference<PayBaseActivity> activityRef;

    public RouterActivityProxy(PayBaseActivity target) {
        Object[] objArr = {target};
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect2, 15162760)) {
            PatchProxy.accessDispatch(objArr, this, changeQuickRedirect2, 15162760);
            return;
        }
        this.proxyCallbacks = new HashMap<>();
        this.routerCallbacks = new HashMap<>();
        this.requestKeys = new HashMap<>();
        // A null target leaves activityRef null, and getActivity treats that as no activity.
        if (target != null) {
            this.activityRef = new WeakReference<>(target);
        }
    }

    public static RouterActivityProxy forActivity(PayBaseActivity activity) {
        Object[] objArr = {activity};
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, null, changeQuickRedirect2, 8415697)) {
            return (RouterActivityProxy) PatchProxy.accessDispatch(objArr, null, changeQuickRedirect2, 8415697);
        }
        // A null activity gets the shared EMPTY proxy, and no map entry is created.
        if (activity == null) {
            return EMPTY;
        }
        Map<PayBaseActivity, RouterActivityProxy> map = proxyInstances;
        RouterActivityProxy instance = map.get(activity);
        // The first call for an activity creates and stores its proxy, and later calls return the
        // same instance, so callbacks registered through one call are seen by the next.
        if (instance == null) {
            RouterActivityProxy instance2 = new RouterActivityProxy(activity);
            map.put(activity, instance2);
            return instance2;
        }
        return instance;
    }

    public static String getUniqueId(Activity activity) {
        Object[] objArr = {activity};
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, null, changeQuickRedirect2, 12917157)) {
            return (String) PatchProxy.accessDispatch(objArr, null, changeQuickRedirect2, 12917157);
        }
        if (activity == null) {
            return ERROR_UNIQUE_ID;
        }
        // Reads the extra that startForResult sets. After startForResult(intent, 100, "pay"), the
        // started activity gets "pay" here; a missing or empty extra gives ERROR_UNIQUE_ID.
        String uniqueId = activity.getIntent().getStringExtra(UNIQUE_ID_KEY);
        if (TextUtils.isEmpty(uniqueId)) {
            return ERROR_UNIQUE_ID;
        }
        return uniqueId;
    }

    /**
     * These lifecycle hooks have empty bodies, so calling them changes nothing.
     */
    public void onCreate() {
    }

    public void onStart() {
    }

    public void onResume() {
    }

    public void onPause() {
    }

    public void onDestroy() {
    }

    public PayBaseActivity getActivity() {
        Object[] objArr = new Object[0];
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect2, 4080936)) {
            return (PayBaseActivity) PatchProxy.accessDispatch(objArr, this, changeQuickRedirect2, 4080936);
        }
        // Each accessor and registration method reports its use to RouteFlowMonitor with this
        // class name and the method name before doing its work.
        RouteFlowMonitor.reportOldRoute("RouterActivityProxy", "getActivity");
        if (this.activityRef == null) {
            return null;
        }
        // This can still return null once the activity has been garbage collected.
        return this.activityRef.get();
    }

    public Bundle getBundle() {
        Object[] objArr = new Object[0];
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect2, 116692)) {
            return (Bundle) PatchProxy.accessDispatch(objArr, this, changeQuickRedirect2, 116692);
        }
        RouteFlowMonitor.reportOldRoute("RouterActivityProxy", "getBundle");
        return this.savedBundle;
    }

    public RouterCallback getRouterCallback(String key) {
        Object[] objArr = {key};
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect2, 12566542)) {
            return (RouterCallback) PatchProxy.accessDispatch(objArr, this, changeQuickRedirect2, 12566542);
        }
        RouteFlowMonitor.reportOldRoute("RouterActivityProxy", "getRouterCallback");
        RouterCallback callback = this.routerCallbacks.get(key);
        if (callback != null) {
            return callback;
        }
        // When the key has no entry, or a null entry, the owning activity itself serves as the
        // RouterCallback, so PayBaseActivity must implement that interface. This returns null for
        // EMPTY or for a collected activity.
        return getActivity();
    }


    public boolean onActivityResult(int requestCode, int resultCode, Intent data) {
        Object[] objArr = {Integer.valueOf(requestCode), Integer.valueOf(resultCode), data};
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect2, 9856905)) {
            return ((Boolean) PatchProxy.accessDispatch(objArr, this, changeQuickRedirect2, 9856905)).booleanValue();
        }
        // Two lookups are made: first request code to key, then key to callback. An unknown code
        // gives a null key, and when no callback is stored under that key, false is returned.
        ProxyCallback proxyCallback = this.proxyCallbacks.get(this.requestKeys.get(Integer.valueOf(requestCode)));
        if (proxyCallback != null) {
            proxyCallback.onActivityResult(requestCode, resultCode, data);
            // The code is dropped after delivery, but the callback stays registered. Example:
            // startForResult(intent, 100, "pay") records 100 to "pay". The first result with code
            // 100 calls the "pay" callback and returns true, while a repeat with the same code
            // returns false.
            this.requestKeys.remove(Integer.valueOf(requestCode));
            return true;
        }
        return false;
    }

    public void onRestoreInstanceState(Bundle savedInstanceState) {
        Object[] objArr = {savedInstanceState};
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect2, 14706492)) {
            PatchProxy.accessDispatch(objArr, this, changeQuickRedirect2, 14706492);
        } else if (savedInstanceState != null) {
            restoreCallbacks(savedInstanceState);
            this.savedBundle = savedInstanceState;
        }
    }

    /**
     * 将保存的目标activity类数据进行恢复
     */
    @SuppressWarnings("unchecked")
    public void restoreCallbacks(Bundle savedInstanceState) {
        Object[] objArr = {savedInstanceState};
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect2, 1731888)) {
            PatchProxy.accessDispatch(objArr, this, changeQuickRedirect2, 1731888);
            return;
        }
        try {
            // Class objects are Serializable, so the key-to-class map comes back from the Bundle.
            // When CollectionUtils.isEmpty reports it empty, the case is logged and the method
            // returns with requestKeys left as it was.
            HashMap<String, Class<?>> restoredInfo = (HashMap<String, Class<?>>) savedInstanceState.getSerializable(RESTORED_INFO_KEY);
            if (CollectionUtils.isEmpty(restoredInfo)) {
                HashMap<String, Object> data = new HashMap<>();
                data.put("scene", "restoredInfo is empty");
                PayLogger.logMap("路由异常", data, PayLogger.ROUTER_ERROR_TAGS);
                return;
            }
            Set<Map.Entry<String, Class<?>>> infoEntrySet = restoredInfo.entrySet();
            for (Map.Entry<String, Class<?>> infoEntry : infoEntrySet) {
                // Each callback class must declare a constructor taking its String key. The
                // callback is built with the saved key, then reads its own state back from the
                // same Bundle and receives this proxy.
                Constructor constructor = ((Class<ProxyCallback>) infoEntry.getValue())
                        .getDeclaredConstructor(String.class);
                String key = infoEntry.getKey();
                ProxyCallback proxyCallback = (ProxyCallback) constructor.newInstance(key);
                proxyCallback.onRestoreInstanceState(savedInstanceState, key, this);
            }
            // Request codes are restored only after every callback was rebuilt. If any step
            // throws, the exception is logged, and the remaining callbacks and this assignment are
            // skipped.
            this.requestKeys = (HashMap<Integer, String>)savedInstanceState.getSerializable(RESTORED_INDEX_KEY);
        } catch (Exception e) {
            HashMap<String, Object> data = new HashMap<>();
            data.put("scene", "RouterActivityProxy_onRestoreInstanceState_Exception");
            data.put("message", e.getMessage());
            PayLogger.logMap("路由异常", data, PayLogger.ROUTER_ERROR_TAGS);
        }
    }

    public void onSaveInstanceState(Bundle outState) {
        Object[] objArr = {outState};
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect2, 1570989)) {
            PatchProxy.accessDispatch(objArr, this, changeQuickRedirect2, 1570989);
            return;
        }
        HashMap<String, Class<?>> restoredInfo = new HashMap<>();
        // Null callbacks are skipped. Each callback writes its own state into outState and returns
        // the key it will be rebuilt under, and when two callbacks return the same key only the
        // later class is kept.
        for (ProxyCallback proxyCallback : this.proxyCallbacks.values()) {
            if (proxyCallback == null) {
                continue;
            }
            String key = proxyCallback.onSaveInstanceState(outState);
            restoredInfo.put(key, proxyCallback.getClass());
        }
        // Both maps go into the same Bundle the callbacks wrote to, and restoreCallbacks reads
        // them back classes first, then request codes.
        outState.putSerializable(RESTORED_INFO_KEY, restoredInfo);
        outState.putSerializable(RESTORED_INDEX_KEY,this.requestKeys);
        this.savedBundle = outState;
    }

    public void registerCallback(String key, ProxyCallback callback) {
        Object[] objArr = {key, callback};
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect2, 1112655)) {
            PatchProxy.accessDispatch(objArr, this, changeQuickRedirect2, 1112655);
            return;
        }
        RouteFlowMonitor.reportOldRoute("RouterActivityProxy", "registerRouterProxyCallback");
        // A null callback is ignored, and a second callback for an existing key replaces the
        // first.
        if (callback != null) {
            this.proxyCallbacks.put(key, callback);
        }
    }

    public void setRouterCallback(String key, RouterCallback callback) {
        Object[] objArr = {key, callback};
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect2, 11203178)) {
            PatchProxy.accessDispatch(objArr, this, changeQuickRedirect2, 11203178);
            return;
        }
        RouteFlowMonitor.reportOldRoute("RouterActivityProxy", "setRouterCallback");
        // Unlike registerCallback, this stores a null callback, and getRouterCallback then falls
        // back to the activity.
        this.routerCallbacks.put(key, callback);
    }

    public final void startForResult(Intent data, int requestCode, String callbackKey) {
        Object[] objArr = {data, Integer.valueOf(requestCode), callbackKey};
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect2, 14347545)) {
            PatchProxy.accessDispatch(objArr, this, changeQuickRedirect2, 14347545);
            return;
        }
        RouteFlowMonitor.reportOldRoute("RouterActivityProxy", "startActivityForResult");
        // The key must have been registered first. If it was not, or if the activity is gone, the
        // failure is logged and nothing is started or recorded.
        ProxyCallback callback = this.proxyCallbacks.get(callbackKey);
        if (callback == null) {
            HashMap<String, Object> data1 = new HashMap<>();
            data1.put("scene", "callback is null");
            PayLogger.logMap("路由异常", data1, PayLogger.ROUTER_ERROR_TAGS);
            return;
        }
        PayBaseActivity activity = getActivity();
        if (activity == null) {
            HashMap<String, Object> data1 = new HashMap<>();
            data1.put("scene", "activity is null");
            PayLogger.logMap("路由异常", data1, PayLogger.ROUTER_ERROR_TAGS);
            return;
        }
        // The key travels as the intent extra that getUniqueId reads in the started activity.
        data.putExtra(UNIQUE_ID_KEY, callbackKey);
        activity.startActivityForResult(data, requestCode);
        // The mapping is recorded after launching, and onActivityResult needs it to find the
        // callback. Reusing a request code makes it point to the newest key.
        requestKeys.put(requestCode,callbackKey);
    }

 
}
