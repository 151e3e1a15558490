/*
 * Loads Recce offline-bundle settings from Horn config and applies them per business. init fetches
 * the list stored under recce_offline_bundles, and processBundles maps each business id to its
 * config name; each loaded bean is saved to offline files, recorded in the shared flag maps and
 * handed to the V1 or V2 apply path. Callers needing one business go through fetchBusinessConfig,
 * which answers from memory or refetches the list and that business's config, guarding its
 * callback with a one-element done flag so only the first result is delivered. Every Horn read
 * goes through fetchWithCache, which serves a stored JSON copy first and then registers for fresh
 * values.
 */
package com.meituan.android.recce.offline;

import android.content.Context;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.text.TextUtils;

import com.google.gson.reflect.TypeToken;
import com.meituan.android.cipstorage.CIPStorageCenter;
import com.meituan.android.recce.Recce;
import com.meituan.android.recce.dev.DevManager;
import com.meituan.android.recce.utils.GsonUtils2;
import com.meituan.android.recce.utils.HornConfigHelper;
import com.meituan.android.recce.utils.StorageUtils;
import com.meituan.met.mercury.load.core.ResourceLoaderFactory;

import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

/**
 * Recce 离线包管理器
 * 使用 recce_offline_bundles 获取业务线的 horn 配置，再根据 horn 配置拉取业务线使用的 offlineBundle
 */
public class RecceOfflineManager2 {

    public static final String TAG = "RecceOfflineHornTAG";
    public static final String BUNDLES_KEY = "recce_offline_bundles";

    // ===================== 业务数据：保存 Horn 配置与业务开关状态 =====================
    public ConcurrentHashMap<String, RecceOfflineHornBusinessBean> businessBeans;
    /**
     * Test-environment flag per business id, taken from the bundle list that produced its config;
     * isTestEnv treats absent ids as false.
     */
    public ConcurrentHashMap<String, Boolean> testEnvFlags;
    /**
     * Per-business enable switch from its Horn bean; the mere presence of a key is what
     * hasCachedConfig treats as the config already being loaded.
     */
    public ConcurrentHashMap<String, Boolean> enabledFlags;
    /**
     * Callbacks waiting from reFetchHornConfig, keyed by business id; onBusinessConfigLoaded fires
     * and removes the entry, and a second refetch for the same id overwrites the first.
     */
    public ConcurrentHashMap<String, HornResultCallback> pendingCallbacks;
    /**
     * Set by syncTestEnv when the ddload test flag is on but the bundle list asks for prod;
     * cleared whenever the two environments agree.
     */
    public boolean testEnvMismatch;

    public static RecceOfflineManager2 instance;
    /**
     * Static, so it is shared by every instance; it is set right after the first list fetch
     * starts, not when that fetch completes.
     */
    public static boolean initialized = false;

    public RecceOfflineManager2() {
        businessBeans = new ConcurrentHashMap<>();
        testEnvFlags = new ConcurrentHashMap<>();
        enabledFlags = new ConcurrentHashMap<>();
        pendingCallbacks = new ConcurrentHashMap<>();
        testEnvMismatch = false;
    }

    public static synchronized RecceOfflineManager2 getInstance() {
        if (instance == null) { //保护多线程下对同一线程生成重复单例
            instance = new RecceOfflineManager2();
        }
        return instance;
    }

    // ===================== 入口：启动离线包管理器初始化 =====================
    public void init(@NonNull Context context) {
        if (initialized) { //避免重复拉取 horn
            return;
        }
        // With a cached list, fetchWithCache calls back synchronously, so processing can begin
        // before initialized is set.
        fetchBundles(context, BundlesCallbackFactory.create(this, context));
        initialized = true;
    }

    /**
     * Entry point for the bundle-list result; a null list is ignored inside processBundles.
     */
    public static void onBundlesFetched(RecceOfflineManager2 manager, Context context, RecceOfflineBundles bundles) {
        new StringBuilder().append("fetchRecceOfflineBundles result: ").append(bundles);
        manager.processBundles(context, bundles);
    }

    /**
     * Notifies the listener with onCancelled first, then answers from memory when enabledFlags
     * already holds the id, reporting the stored bean and success true; otherwise it refetches the
     * list and the business config.
     */
    public void fetchBusinessConfig(@NonNull Context context, @NonNull String businessId, @NonNull HornResultCallback callback) {
        RecceOfflineManager3.OfflineListener listener = RecceOfflineManager3.getListener();
        if (listener != null) {
            listener.onCancelled(businessId);
        }
        if (hasCachedConfig(businessId)) {
            if (listener != null) {
                listener.onHornConfig(businessId, getBean(businessId));
            }
            callback.onHornResult(true);
        } else {
            reFetchHornConfig(context, businessId, callback);
        }
    }

    /**
     * Unknown ids return false, and isEnable below follows the same rule.
     */
    public boolean isTestEnv(String businessId) {
        Boolean flag = testEnvFlags.get(businessId);
        if (flag == null) {
            return false;
        }
        return flag;
    }

    public boolean isEnable(String businessId) {
        Boolean flag = enabledFlags.get(businessId);
        if (flag == null) {
            return false;
        }
        return flag;
    }

    /*********************************************************************************************
     *********************************** Fetch Pipeline ******************************************
     *********************************************************************************************/

    // ===================== Fetch 流程：获取 bundle 列表与业务配置 =====================
    public void processBundles(@NonNull Context context, RecceOfflineBundles bundles) {
        if (bundles == null) {
            return;
        }
        processBundleConfigs(context, bundles.getBundleHornConfigNames(), bundles.isTestEnv());
    }

    /**
     * Each entry maps a business id to its Horn config name; the environment is synced once for
     * the whole list before any business config is requested.
     */
    public void processBundleConfigs(@NonNull Context context, HashMap<String, String> bundles, boolean isTestEnv) {
        if (bundles == null || bundles.size() == 0) {
            return;
        }
        syncTestEnv(isTestEnv);
        for (Map.Entry<String, String> entry : bundles.entrySet()) {
            String businessId = entry.getKey();
            String configName = entry.getValue();
            new StringBuilder().append("process start: businessId is ").append(businessId);
            HornConfigHelper.debugHorn(context, configName, isTestEnv);
            // The config name selects the Horn key, while the business id is handed to the
            // consumer that receives the bean.
            fetchBusinessConfig(context, configName, HornBeanConsumer.create(this, businessId, context, isTestEnv));
        }
    }

    /**
     * Two paths race to answer callback: the pending entry, fired when the init pipeline loads
     * this business, and a fresh list fetch that looks up this business's config name. Both share
     * resultDone, so if the pending path reports true first, a later false from a missing list
     * entry is dropped.
     */
    public void reFetchHornConfig(@NonNull Context context, @NonNull String businessId, @NonNull final HornResultCallback callback) {
        new StringBuilder().append("reFetchHornConfig ").append(businessId);

        // 1. 等待列表配置加载完成后，过滤出符合条件的离线 Bundle 列表，并据此拉取业务 Recce 离线 Horn 配置
        // 2. 加载完成后，需要采取互斥原则，只回调第一个事件；
        final boolean[] resultDone = new boolean[1];
        resultDone[0] = false;

        RecceOfflineManager3.OfflineListener listener = RecceOfflineManager3.getListener();
        // Registered before the fetch starts so that a business load finishing during the fetch
        // still finds the entry.
        pendingCallbacks.put(businessId, ResultCallbackFactory.create(this, listener, resultDone, businessId, callback));
        fetchBundles(context, BundlesResultCallback.create(this, businessId, listener, resultDone, callback, context));
    }

    /**
     * Uses BUNDLES_KEY as the config name, so its stored copy lives under
     * key_recce_offline_bundles.
     */
    public void fetchBundles(@NonNull Context context, @NonNull ResultCallback<RecceOfflineBundles> callback) {
        fetchWithCache(context, BUNDLES_KEY, new TypeToken<RecceOfflineBundles>() {
        }, callback);
    }

    /**
     * Same helper for a single business bean; this overload takes a ResultCallback, unlike the
     * HornResultCallback overload above.
     */
    public void fetchBusinessConfig(@NonNull Context context, @NonNull String configName, @NonNull ResultCallback<RecceOfflineHornBusinessBean> callback) {
        fetchWithCache(context, configName, new TypeToken<RecceOfflineHornBusinessBean>() {
        }, callback);
    }

    public <T extends Object> void fetchWithCache(@NonNull Context context, @NonNull String configName, @NonNull TypeToken<T> typeToken, ResultCallback<T> resultCallback) {
        // For example, a config name demo_config is cached under key_demo_config.
        String hornCacheKey = "key_" + configName;
        String hornCache = StorageUtils.getString(context, hornCacheKey);
        new StringBuilder().append("fetchConfigWithCache: configName is ").append(configName).append(" hornCache is ").append(hornCache);
        if (TextUtils.isEmpty(hornCache)) {
            // 没有本地缓存时，直接请求 Horn 配置，结果存储后回调
            HornConfigHelper.registerConfig(context, configName, typeToken, OfflineUtils.getPrefixedParams("recce_plugin_"),
                    HornFetchCallbackFactory.create(context, hornCacheKey, resultCallback));
        } else {
            // 有本地缓存时，先用缓存回调；再请求 Horn 配置，
            // 若 Horn 配置有更新，则存储新的 Horn 配置并再次回调
            if (resultCallback != null) {
                // Delivered synchronously before registerConfig runs, so a caller must tolerate a
                // second onResult for the same request.
                resultCallback.onResult(HornConfigHelper.fromJsonObject(context, hornCache, typeToken));
            }
            HornConfigHelper.registerConfig(context, configName, typeToken, OfflineUtils.getPrefixedParams("recce_plugin_"),
                    HornCacheFetchCallbackFactory.create(hornCache, context, hornCacheKey, resultCallback));
        }
    }

    /*********************************************************************************************
     *********************************** Horn Config Result ***************************************
     *********************************************************************************************/

    // ===================== Horn 配置结果处理 =====================
    public static void onBusinessConfigLoaded(RecceOfflineManager2 manager, String businessId, Context context, boolean testEnv, RecceOfflineHornBusinessBean recceOfflineHornBusinessBean) {
        new StringBuilder().append("process result: businessId is: ").append(businessId)
                .append(" recceOfflineHornBusinessBean is ").append(recceOfflineHornBusinessBean);
        manager.saveOfflineInfo(context, businessId, recceOfflineHornBusinessBean);
        manager.businessBeans.put(businessId, recceOfflineHornBusinessBean);
        manager.enabledFlags.put(businessId, recceOfflineHornBusinessBean.isEnable());
        manager.testEnvFlags.put(businessId, testEnv);
        // 若有等待中的请求，则回调并移除
        HornResultCallback pending = manager.pendingCallbacks.get(businessId);
        if (pending != null) {
            pending.onHornResult(true);
            // Removed only after firing, so each entry serves one load and a later load for this
            // id finds none.
            manager.pendingCallbacks.remove(businessId);
        }
        if (RecceOfflineManager3.getListener() != null) {
            RecceOfflineManager3.getListener().onHornConfig(businessId, recceOfflineHornBusinessBean);
        }
        if (recceOfflineHornBusinessBean.isEnable()) {
            manager.applyV2(context, recceOfflineHornBusinessBean);
        } else {
            manager.applyV1(context, businessId);
        }
    }

    /**
     * The listener sees the stored bean only while resultDone is still false, so it is told at
     * most once per refetch; markCallbackDone then applies the same once-only rule to callback.
     */
    public static void onPendingHornResult(RecceOfflineManager2 manager, RecceOfflineManager3.OfflineListener listener, boolean[] resultDone, String businessId, HornResultCallback callback, boolean success) {
        if (listener != null && !resultDone[0]) {
            listener.onHornConfig(businessId, manager.getBean(businessId));
        }
        manager.markCallbackDone(resultDone, callback, success);
    }

    /**
     * Identical to onPendingHornResult: the listener is told only before completion, then
     * markCallbackDone decides whether callback runs.
     */
    public static void onSpecifiedBundleResult(RecceOfflineManager2 manager, RecceOfflineManager3.OfflineListener listener, boolean[] resultDone, String businessId, HornResultCallback callback, boolean success) {
        if (listener != null && !resultDone[0]) {
            listener.onHornConfig(businessId, manager.getBean(businessId));
        }
        manager.markCallbackDone(resultDone, callback, success);
    }

    /**
     * Records the bean the same way onBusinessConfigLoaded does but skips pending callbacks, the
     * listener and the V1/V2 apply step, and always reports true to the given callback.
     */
    public static void reFetchHornConfigOfSpecifiedBundleName(RecceOfflineManager2 manager, String businessId, Context context, boolean testEnv, HornResultCallback callback, RecceOfflineHornBusinessBean recceOfflineHornBusinessBean) {
        new StringBuilder().append("reFetchHornConfigOfSpecifiedBundleName, businessId is: ").append(businessId)
                .append(" recceOfflineHornBusinessBean is ").append(recceOfflineHornBusinessBean);
        // 1. 保存返回的 Offline 配置
        manager.saveOfflineInfo(context, businessId, recceOfflineHornBusinessBean);
        // 2. 将获取到的 Horn 配置信息，保存在变量中
        manager.businessBeans.put(businessId, recceOfflineHornBusinessBean);
        // 3. 根据是否开启，更新对应开关的 Flag
        manager.enabledFlags.put(businessId, recceOfflineHornBusinessBean.isEnable());
        // 4. 判断当前是否是 test 环境，保存在变量中
        manager.testEnvFlags.put(businessId, testEnv);
        // 5. 回调结果
        callback.onHornResult(true);
    }

    /**
     * Handles the list during a refetch: when the list is empty or lacks businessId it reports the
     * currently stored bean, possibly null, and fails callback with false; otherwise it fetches
     * that business's config using the list's test flag.
     */
    public static void onBundlesLoaded(RecceOfflineManager2 manager, @NonNull String businessId, RecceOfflineManager3.OfflineListener listener, boolean[] resultDone, HornResultCallback callback, @NonNull Context context, RecceOfflineBundles result) {
            // 根据 businessId 取出对应的 horn 配置名
            HashMap<String, String> bundleHornConfigNames = result.getBundleHornConfigNames();
            if (bundleHornConfigNames == null || bundleHornConfigNames.size() == 0 || !bundleHornConfigNames.containsKey(businessId)) {
                if (listener != null && !resultDone[0]) {
                    listener.onHornConfig(businessId, manager.getBean(businessId));
                }
                manager.markCallbackDone(resultDone, callback, false);
                return;
            }
            manager.fetchSpecifiedBundle(context, businessId, bundleHornConfigNames.get(businessId), result.isTestEnv(), BundleSwitchListener.create(manager, listener, resultDone, businessId, callback));
    }

    /**
     * First call wins: it sets resultDone[0] and delivers result, and any later call with the same
     * array returns without calling back, even with a different result. A null callback still
     * marks the array done.
     */
    public void markCallbackDone(boolean[] resultDone, HornResultCallback callback, boolean result) {
        if (resultDone[0]) {
            return;
        }
        resultDone[0] = true;
        if (callback != null) {
            callback.onHornResult(result);
        }
    }

    /**
     * A null bean or an empty offline-info list writes nothing; otherwise each info entry saves
     * itself under businessId.
     */
    public void saveOfflineInfo(@NonNull Context context, @NonNull String businessId, RecceOfflineHornBusinessBean recceOfflineHornBusinessBean) {
        if (recceOfflineHornBusinessBean == null) {
            return;
        }
        List<RecceOfflineInfo> offlineInfoList = recceOfflineHornBusinessBean.getOfflineInfo();
        if (offlineInfoList != null && offlineInfoList.size() > 0) {
            for (RecceOfflineInfo offlineInfo : offlineInfoList) {
                offlineInfo.saveToRecceOfflineFile(context, businessId);
            }
        }
    }

    /**
     * Acts only when a dev config exists. It compares the list's testEnv with the local side,
     * which counts as test if the loader is in test mode or the ddload flag is set, and on a
     * mismatch forces the loader toward the list's setting.
     */
    public void syncTestEnv(boolean testEnv) {
        if (DevManager.getInstance().getDevConfig() == null) {
            return;
        }
        boolean ddTestEnv = isDdTestEnv();
        boolean horn_test_env = ResourceLoaderFactory.getLoader("jinrong_wasai").isTestEnv() || ddTestEnv;
        if (testEnv == horn_test_env) {
            testEnvMismatch = false;
            new StringBuilder().append("dd 环境和 horn 配置环境一致，都是 ").append(horn_test_env ? "test" : "prod").append(" 环境");
        } else {
            // Example: the list says prod, the loader is in prod and the ddload flag is on; the
            // local side is test, so the loader is set to prod and testEnvMismatch becomes true
            // because ddload still says test.
            if (horn_test_env) {
                ResourceLoaderFactory.getLoader("jinrong_wasai").setTestEnv(false);
                if (ddTestEnv) {
                    testEnvMismatch = true;
                }
            } else {
                // The list asks for test while both local sources say prod; the loader switches to
                // test and testEnvMismatch keeps its earlier value.
                ResourceLoaderFactory.getLoader("jinrong_wasai").setTestEnv(true);
            }
        }
    }

    /**
     * Single-business counterpart of the processBundleConfigs loop, with callback carried into the
     * bean handler; a null callback returns before any environment change.
     */
    public void fetchSpecifiedBundle(@NonNull Context context, @NonNull String businessId, @NonNull String configName, boolean isTestEnv, @NonNull HornResultCallback callback) {
        if (callback == null) {
            return;
        }
        syncTestEnv(isTestEnv);
        HornConfigHelper.debugHorn(context, configName, isTestEnv);
        fetchBusinessConfig(context, configName, HornBeanResultCallback.create(this, businessId, context, isTestEnv, callback));
    }

    public void applyV1(@NonNull Context context, @NonNull String businessId) {
        new StringBuilder().append("useV1: businessId is ").append(businessId);
        // Reached from onBusinessConfigLoaded when the bean's enable switch is off.
        RecceOfflineV1Manager.apply(context, businessId);
    }

    public void applyV2(@NonNull Context context, @NonNull RecceOfflineHornBusinessBean recceOfflineHornBusinessBean) {
        new StringBuilder().append("useV2: recceOfflineHornBusinessBean is ").append(recceOfflineHornBusinessBean);
        // Reached from onBusinessConfigLoaded when the bean's enable switch is on.
        RecceOfflineManager.initBusiness(context, recceOfflineHornBusinessBean);
    }

    /*********************************************************************************************
     ***************************************** Business data *************************************
     *********************************************************************************************/

    // ===================== 业务数据读取：Bean/开关状态 =====================
    @Nullable
    public RecceOfflineHornBusinessBean getBean(@NonNull String businessId) {
        return businessBeans.get(businessId);
    }

    @NonNull
    public ConcurrentHashMap<String, RecceOfflineHornBusinessBean> getBeans() {
        // Returns the live map itself, so changes made by a caller alter the manager's stored
        // beans.
        return businessBeans;
    }

    public boolean hasCachedConfig(@NonNull String businessId) {
        // Keyed on enabledFlags rather than businessBeans; the shown loaders always write both
        // together.
        return enabledFlags.get(businessId) != null;
    }

    public boolean isTestEnvMismatch() {
        return testEnvMismatch;
    }

    /*********************************************************************************************
     *********************************** Storage Utils *******************************************
     *********************************************************************************************/

    // ===================== 本地存储：离线包配置缓存读写 =====================
    public static void storeData(Context context, String key, ResultCallback callback, Object obj) {
        // Unconditional write: serializes obj with the shared Gson, stores it under key and then
        // delivers obj.
        StorageUtils.putString(context, key, GsonUtils2.getGson().toJson(obj));
        if (callback != null) {
            callback.onResult(obj);
        }
    }

    public static void storeData(String originValue, Context context, String key, ResultCallback callback, Object obj) {
        // Change-only write: if obj serializes to exactly originValue, nothing is stored and
        // callback is not called, so an unchanged Horn value produces no second onResult.
        String targetValue = GsonUtils2.getGson().toJson(obj);

        //判断缓存内容是否有变化
        if (!TextUtils.equals(originValue, targetValue)) {
            StorageUtils.putString(context, key, targetValue);
            if (callback != null) {
                callback.onResult(obj);
            }
        }
    }

    /*********************************************************************************************
     ************************************ Dev Utils *********************************************
     *********************************************************************************************/

    // ===================== 工具类：开发环境 Dev 配置 =====================
    public static boolean isDdTestEnv() {
        // Reads test_env from the ddload storage channel, defaulting to false when it was never
        // set.
        return CIPStorageCenter
                .instance(Recce.getContext(), "ddload", 2)
                .getBoolean("test_env", false);
    }

    /*********************************************************************************************
     ************************************** Interfaces *******************************************
     *********************************************************************************************/

    // ===================== 回调接口：Horn 配置结果 =====================
    public interface HornResultCallback {
        /**
         * True when a business config was loaded or already held in memory; onBundlesLoaded
         * reports false when the list lacks the business.
         */
        void onHornResult(boolean success);
    }

}
