/*
 * Keeps the app's A/B experiment assignments in memory and on disk, shared across processes
 * through a JSON file and a per-key string store. The constructor resolves the app version, then
 * on a single-thread executor loads the file (optionally inside a cross-process file lock), drops
 * refetchable entries after a version change, and registers for push messages and storage-change
 * callbacks. A push payload is a server id that triggers a network fetch. ResponseCallback hands
 * the result to the same executor, which merges per-layer data or replaces everything, rebuilds
 * the linkId index and rewrites both caches through updateCache. Lookups are synchronized on this
 * instance and read strategyMap, or a local switch store while the switcher flag is on.
 */
package com.sankuai.meituan.abtestv2;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.os.SystemClock;
import android.text.TextUtils;

import com.meituan.android.cipstorage.CIPStorageCenter;
import com.meituan.android.cipstorage.a0;
import com.meituan.android.cipstorage.r0;
import com.sankuai.android.jarvis.Jarvis;
import com.meituan.android.cipstorage.a0;
import com.meituan.android.cipstorage.r0;
import com.sankuai.common.utils.ProcessUtils;
import com.sankuai.common.utils.StreamUtils;
import com.sankuai.common.utils.AppFilesText;
import com.sankuai.meituan.abtestv2.mode.ABTestExperiment;
import com.sankuai.meituan.abtestv2.mode.ABTestQuery;
import com.sankuai.meituan.abtestv2.mode.ABTestResponseBody;
import com.sankuai.meituan.abtestv2.mode.ABTestServerData;
import com.sankuai.meituan.abtestv2.mode.ABTestStrategyBean;
import com.sankuai.meituan.abtestv2.utils.ABTestHornConfig;
import com.sankuai.meituan.abtestv2.utils.ABTestLogger;
import com.sankuai.meituan.retrofit2.Call;
import com.sankuai.meituan.retrofit2.Response;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.nio.channels.FileChannel;
import java.nio.channels.FileLock;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ExecutorService;

/**
 * 配置中心多进程实验技术方案实现：进程文件锁 + 文件缓存
 *
 */
public class ABTestImpl implements ABTestManager, r0 {
    public static final String TAG = "ABTestImpl";
    /**
     * 推送监听的key
     */
    public static String PUSH_TAG = "abtest";
    /**
     * 保存上次打开应用的版本号
     */
    public final static String PREF_KEY_LAST_VERSION = "pref_key_abtest_last_version";
    /**
     * 新版实验客户端拉取的实验数据文件名
     */
    public final static String CLIENT_DATA_PATH = "base/abtestv2/ABTestImpl/data/abtest_client_data";
    /**
     * 实验本地持久化信息名
     */
    public final static String STRATEGY_CACHE_NAME = "mtplatfrom_abtest_strategy_cache";
    /**
     * 传给开发页面的实验数据extra key
     */
    public final static String CLIENT_PREF_NAME = "client_abtest_pref";
    /**
     * ABTest2的impl标识
     */
    public final static String KEY_IMPL_VERSION = "abtest_impl_version";
    /**
     * Name of the lock file, requested under the STRATEGY_CACHE_NAME storage path by
     * ProcessLock.acquireLock.
     */
    public final static String LOCK_FILE_NAME = "abtest.lock";
    /**
     * sp文件更新事件
     */
    public static final String ACTION_UPDATE = "android.abtest.update";
    public static final String ACTION_NET_FAILURE = "android.abtest.net_failure";
    public final static String KEY_MSG = "msg";
    public final static String KEY_FROM = "from";
    public final static String VALUE_INIT = "init";
    public final static String VALUE_UPDATE = "update";
    public final static String VALUE_UPDATE_LAYER = "update_layer";
    /**
     * 配置使用进程文件锁
     */
    public final static String KEY_USE_LOCK = "use_lock";
    public final static String KEY_LOCK = "lock";
    /**
     * 未使用进程文件锁时上报的lock值
     */
    public final static int LOCK_NOT_USED = -100;
    /**
     * Reported with each lock event: milliseconds spent in acquireLock, or 0 when no lock was
     * used.
     */
    public static final String KEY_LOCK_TIME = "lock_time";
    public static final String ACTION_INIT = "android.abtest.init";
    public static final String ACTION_INIT_BEFORE = "android.abtest.initBefore";
    /**
     * 实验开关的key
     */
    private final static String CLIENT_SWITCHER_PREF = "abtestv2_setting_switcher_pref";

    //网络请求使用的CallFactory
    public com.sankuai.meituan.retrofit2.raw.TransportCall.Factory retrofitAdapter = null;

    /**
     * Keyed by testKey and null until a cache load or server response fills it; replaceTasks swaps
     * in a new map, mergeTasks edits it in place, and synchronized methods of this instance guard
     * it.
     */
    public Map<String, ABTestStrategyBean> strategyMap;
    /**
     * Index from each linkId to a map of testKey to strategyKey, rebuilt wholesale from
     * strategyMap by buildLinkedStrategies.
     */
    public Map<String, Map<String, String>> linkedStrategies;
    public List<ABTestServerDataListener> listeners = new ArrayList<>();
    /**
     * Set true by loadStrategies, reset to false there after a version change, and set true again
     * by applyServerData; isEnabled returns it.
     */
    public boolean initialized;
    public Context context = null;
    /**
     * Created on the callback executor during init; updateCache dereferences it whenever
     * useProcessLockUpdate is set.
     */
    public volatile ProcessLock processLock;
    /**
     * Set once any successful response body arrives; from then on loadStrategies skips the file
     * and setStrategyMap ignores input, so older disk data cannot replace server data.
     */
    public volatile boolean cacheDisabled = false;
    /**
     * Both come from the horn config on the executor: the first guards the init load, the second
     * guards writes in updateCache.
     */
    public volatile boolean useProcessLock = false, useProcessLockUpdate= false;
    //默认重试10次
    public volatile int lockRetryCount = 10;
    //app版本是否与上次启动时不同
    public boolean versionChanged = false;
    //app版本号
    public String appVersion = "";
    //app配置信息
    public AppConfig appConfig = null;
    //本地实验开关是否打开
    public boolean switcherEnabled = false;

    /**
     * Tasks on a single thread run in submission order, so the init load submitted by the
     * constructor runs before any response task submitted later, and responses never apply
     * concurrently with each other.
     */
    public ExecutorService callbackExecutor = Jarvis.newSingleThreadExecutor("abtestv2_callback");

    /**
     * Throws unless context is an Application; the version check runs synchronously so
     * versionChanged is already set if getParamValue falls back to readCachedStrategy before the
     * async load finishes.
     */
    public ABTestImpl(Context context, AppConfig appConfig) {
        if (context == null || !(context instanceof Application)) {
            throw new IllegalArgumentException("the context is null or not appcontext");
        }
        this.context = context;
        this.appConfig = appConfig;
        //提前赋值
        resolveAppVersion();

        callbackExecutor.submit(new Runnable() {
            @Override
            public void run() {
                //初始化时加载horn配置
                ABTestHornConfig.initHornConfig();
                useProcessLock = ABTestHornConfig.isEnabledFlagA();
                useProcessLockUpdate = ABTestHornConfig.isEnabledFlagB();
                lockRetryCount = ABTestHornConfig.getProcessLockRetryTimes();
                // Clamps retries to 1..30, e.g. a configured 0 becomes 1 and 50 becomes 30.
                if (lockRetryCount <= 0) {
                    lockRetryCount = 1;
                }
                if (lockRetryCount > 30) {
                    lockRetryCount = 30;
                }
                ABTestLogger.logMessage(TAG, "init useProcessLock: " + useProcessLock + "  process: " + ProcessUtils.getCurrentProcessName());
                HashMap<String, Object> args = new HashMap<>();
                args.put(KEY_USE_LOCK, useProcessLock);
                ABTestReporter.reportGeneral(ACTION_INIT_BEFORE, args);

                processLock = new ProcessLock();
                // Stays -100 (LOCK_NOT_USED) when the lock is off; otherwise becomes the attempt
                // count or a negative ProcessLock code.
                int lockCount = -100;
                long time = 0L;
                if (useProcessLock) {
                    long start = 0L;
                    try {
                        start = SystemClock.elapsedRealtime();
                        // The load below runs whatever this returns; releaseLock in the finally
                        // block balances the counter that acquireLock always increments.
                        lockCount = processLock.acquireLock();

                        time = SystemClock.elapsedRealtime() - start;

                        // loadStrategies calls updateCache, which may acquire again; that nested
                        // call only bumps the counter and returns LOCK_OK while this lock is held.
                        loadStrategies();
                    } finally {
                        processLock.releaseLock();
                    }
                } else {
                    loadStrategies();
                }
                reportLockEvent(ACTION_INIT, null, lockCount, time);
            }
        });
    }

    /**
     * 加载完本地持久化数据后，注册推送监听
     */
    public final void loadStrategies() {
        // Set before loading so isEnabled turns true even with no cached data, unless the version
        // check below resets it.
        initialized = true;
        CIPStorageCenter statusStorage = CIPStorageCenter.instance(context, "mtplatform_status", 2);

        Map<String, ABTestStrategyBean> map = null;
        // Reads the JSON file written by updateCache; its content is ignored once cacheDisabled is
        // set.
        String data = AppFilesText.read(context, CLIENT_DATA_PATH);
        if (!TextUtils.isEmpty(data) && !cacheDisabled) {
            try {
                // A parse failure leaves map null, so strategyMap is left untouched and no cache
                // rewrite happens.
                map = (Map<String, ABTestStrategyBean>) com.meituan.android.turbo.TurboJson.fromJson(com.meituan.android.turbo.ParameterizedTypes.of(Map.class, String.class, ABTestStrategyBean.class), data);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        // The new version is stored at once so the next launch is not treated as changed; e.g.
        // cached {a: canUpdateCache=true, b: false} becomes {b}.
        if (versionChanged) {
            //立即更新上次启动版本号为当前版本
            statusStorage.setString(PREF_KEY_LAST_VERSION, appVersion);
            //只保留不可重新拉取的实验，其他实验全部丢弃
            if (map != null) {
                HashMap<String, ABTestStrategyBean> result = new HashMap<>();
                for (Map.Entry<String, ABTestStrategyBean> eBean : map.entrySet()) {
                    if (eBean.getValue() != null) {
                        if (!eBean.getValue().canUpdateCache) {
                            //保留可重新拉取标志为false的缓存
                            result.put(eBean.getKey(), eBean.getValue());
                        }
                    }
                }
                map = result;
            }
            //版本变更时，初始化标记置为false
            initialized = false;
        }
        if (map != null) {
            setStrategyMap(map);
            // Rewrites both caches with the filtered data so the dropped entries also vanish from
            // the per-key store that readCachedStrategy reads.
            updateCache(copyStrategyMap(), VALUE_INIT);
        }
        // Runs even when map is null, leaving an empty (non-null) index.
        buildLinkedStrategies();
        //注册推送监听处理
        try {
            // Any Throwable here, including a missing push library, is swallowed so the switcher
            // load and listener registration still happen.
            com.dianping.sharkpush.SharkPush.init();
            com.dianping.sharkpush.SharkPush.register(PUSH_TAG, new PushReceiver());
        } catch (Throwable e) {
        }
        // The switcher is read before the change listener is registered, so later changes arrive
        // through h.
        loadSwitcher(statusStorage, CLIENT_SWITCHER_PREF);
        statusStorage.registerCIPStorageChangeListener(this);
    }

    @Override
    public void b(String channel, a0 config) {

    }

    @Override
    public void h(String channel, a0 config, String key) {
        // Only the switcher key on the mtplatform_status channel triggers a reload; every other
        // change is ignored.
        CIPStorageCenter rStatusStorage = CIPStorageCenter.instance(context.getApplicationContext(), channel);
        if ("mtplatform_status".equals(channel) && CLIENT_SWITCHER_PREF.equals(key)) {
            loadSwitcher(rStatusStorage, key);
        }
    }

    /**
     * 立即更新全局开关
     *
     * @param rStatusStorage
     * @param key
     */
    public final void loadSwitcher(CIPStorageCenter rStatusStorage, String key) {
        // Only the stored value 1 turns the switcher on; a missing key reads as 0 and turns it
        // off.
        if (rStatusStorage.getInteger(key, 0) == 1) {
            //开启
            switcherEnabled = true;
        } else {
            //关闭
            switcherEnabled = false;
        }
    }

    @Override
    public boolean isEnabled() {
        return initialized;
    }

    @Override
    public void reportEvent(String channel, String uuid, String cityId) {
        // A callback with isInitCall=false makes the response replace all strategies and notify
        // the server-data listeners.
        ABTestClient.getInstance(retrofitAdapter).getAllStrategies(channel, uuid, cityId).enqueue(new ResponseCallback(false, null));
    }

    /**
     * Called from the push receiver with the payload as serverId; the callback's isInitCall=true
     * makes the response merge per layer, and nothing is fetched when appConfig is null.
     */
    public final synchronized void reportData(String serverId) {
        ABTestClient client = ABTestClient.getInstance(retrofitAdapter);
        if (appConfig != null) {
            client.getStrategiesByClient(appConfig.getAppName(), appConfig.getUuid(), serverId, appConfig.getCityId(), appConfig.getVersion()).enqueue(new ResponseCallback(true, serverId));
            reportBabelEvent("abtest_send_data", serverId, null);
        }
    }

    /**
     * 读取本地持久化的实验策略，版本变更时可重新拉取的实验返回null
     *
     * @param id 实验key
     * @return 策略key
     */
    public final String readCachedStrategy(String id) {
        // Reads the per-key store written by saveStrategyCache, e.g. "B;false" gives "B", while
        // "B;true" gives null after a version change.
        String data = CIPStorageCenter.instance(context, STRATEGY_CACHE_NAME, 2).getString(id, "");
        if (TextUtils.isEmpty(data)) {
            return null;
        }
        String[] test = data.split(";");
        if (ABTestHornConfig.isEnableManualReport()) {
            /**
             实验数据结构，以;分隔
             策略key
             canUpdateCache true/false
             实验唯一标识（手动上报时才有）
             上报数据（手动上报时才有）
             */
            String name = null;
            // With manual reporting on, two or more fields are accepted; a four-field entry also
            // triggers a manual report with its identification and content.
            if (test != null && test.length >= 2) {
                name = test[0];
                if (!versionChanged || !TextUtils.equals(test[1], "true")) {
                    //版本未变更或不可重新拉取时使用缓存值
                } else {
                    name = null;
                }
            }
            if (test.length == 4 && appConfig != null) {
                ABTestReporter.reportManualAsync(id, test[2], test[3], appConfig.getCityId(), appConfig.getAppName());
            }
            return name;
        } else {
            /**
             实验数据结构，以;分隔
             策略key
             canUpdateCache true/false
             */
            if (test != null && test.length == 2) {
                //同上
                if (versionChanged) {
                    if (TextUtils.equals(test[1], "true")) {
                        return null;
                    } else {
                        return test[0];
                    }
                }
                return test[0];
            } else {
                // Any other field count yields null here, e.g. a four-field entry read after
                // manual reporting is switched off.
                return null;
            }
        }
    }

    public final synchronized void buildLinkedStrategies() {
        // Rebuilt from scratch on each call; e.g. strategy t1 with strategyKey s1 and linkId
        // "L1,L2" yields L1->{t1:s1} and L2->{t1:s1}, and empty segments such as in "L1,,L2" are
        // skipped.
        linkedStrategies = new HashMap<>();
        if (strategyMap != null && strategyMap.size() > 0) {
            for (ABTestStrategyBean strategy : strategyMap.values()) {
                if (!TextUtils.isEmpty(strategy.linkId)) {
                    String[] linkIds = strategy.linkId.split(",");
                    if (linkIds.length > 0) {
                        for (String linkId : linkIds) {
                            if (!TextUtils.isEmpty(linkId)) {
                                Map<String, String> map;
                                if (linkedStrategies.containsKey(linkId)) {
                                    map = linkedStrategies.get(linkId);
                                } else {
                                    map = new HashMap<>();
                                    linkedStrategies.put(linkId, map);
                                }
                                map.put(strategy.testKey, strategy.strategyKey);
                            }
                        }
                    }
                }
            }
        }
    }

    /**
     * Unlike getParamValue, this lookup has no reporting side effects and never falls back to the
     * disk cache.
     */
    public synchronized String getCachedStrategyKey(String id) {
        if (strategyMap != null && strategyMap.containsKey(id)) {
            ABTestStrategyBean abTestStrategyBean = strategyMap.get(id);
            if (abTestStrategyBean != null) {
                return abTestStrategyBean.strategyKey;
            } else {
                return null;
            }
        } else
            return null;
    }

    @Override
    public synchronized ABTestExperiment getExperiment(String key) {
        //如果打开实验开关，直接读取值
        if (switcherEnabled) {
            // In switcher mode the flowKey is empty, so a value "B" gives flowStrategyKey "_B"; no
            // reports are sent on this path.
            Map<String, String> map = LocalSwitchStore.getValues(context);
            if (map != null) {
                String v = map.get(key);
                if (v != null) {
                    ABTestExperiment experiment = new ABTestExperiment();
                    experiment.testKey = key;
                    experiment.strategyKey = v;
                    experiment.flowKey = "";
                    experiment.flowStrategyKey = "_" + v;
                    experiment.strategyInfo = "";
                    return experiment;
                } else {
                    return null;
                }
            } else {
                return null;
            }
        } else {
            if (strategyMap != null && strategyMap.containsKey(key)) {
                ABTestStrategyBean abTestStrategyBean = strategyMap.get(key);
                if (abTestStrategyBean != null) {
                    // Each lookup may fire reports, gated by horn flags, so reading an experiment
                    // is not free of side effects.
                    if (ABTestHornConfig.isEnableManualReport() && appConfig != null && abTestStrategyBean.isUploadByManual()) {
                        ABTestReporter.reportManualAsync(abTestStrategyBean.testKey, abTestStrategyBean.identification, abTestStrategyBean.uploadContent, appConfig.getCityId(), appConfig.getAppName());
                    }
                    if (ABTestHornConfig.isEnableReportStartupInfo()) {
                        ABTestReporter.reportLaunchAbTest(abTestStrategyBean.testKey, abTestStrategyBean.strategyKey, abTestStrategyBean.layerKey, null);
                    }
                    ABTestExperiment experiment = new ABTestExperiment();
                    experiment.testKey = key;
                    experiment.strategyKey = abTestStrategyBean.strategyKey;
                    experiment.flowKey = abTestStrategyBean.flowKey;
                    // E.g. flowKey "f1" and strategyKey "B" give "f1_B".
                    experiment.flowStrategyKey = abTestStrategyBean.flowKey + "_" + abTestStrategyBean.strategyKey;
                    experiment.strategyInfo = abTestStrategyBean.strategyInfo;
                    experiment.layerId = abTestStrategyBean.layerId;
                    // A new HashMap is built so callers get a separate map from the stored bean's
                    // params.
                    experiment.params = abTestStrategyBean.params != null ? new HashMap<>(abTestStrategyBean.params) : null;
                    return experiment;
                } else {
                    return null;
                }
            } else {
                return null;
            }
        }
    }

    @Override
    public synchronized String getParamValue(String key) {
        //如果打开实验开关，直接读取值
        if (switcherEnabled) {
            // Switcher mode returns the raw local value, or null when the store or key is absent.
            Map<String, String> map = LocalSwitchStore.getValues(context);
            if (map != null) {
                return map.get(key);
            } else {
                return null;
            }
        } else {
            // Once strategyMap exists, a missing key returns null without consulting disk; only
            // while it is still null does the lookup fall back to readCachedStrategy.
            if (strategyMap != null) {
                if (strategyMap.containsKey(key)) {
                    ABTestStrategyBean abTestStrategyBean = strategyMap.get(key);
                    if (abTestStrategyBean != null) {
                        if (ABTestHornConfig.isEnableManualReport() && appConfig != null && abTestStrategyBean.isUploadByManual()) {
                            ABTestReporter.reportManualAsync(abTestStrategyBean.testKey, abTestStrategyBean.identification, abTestStrategyBean.uploadContent, appConfig.getCityId(), appConfig.getAppName());
                        }
                        if (ABTestHornConfig.isEnableReportStartupInfo()) {
                            ABTestReporter.reportLaunchAbTest(abTestStrategyBean.testKey, abTestStrategyBean.strategyKey, abTestStrategyBean.layerKey, null);
                        }
                        return abTestStrategyBean.strategyKey;
                    } else {
                        return null;
                    }
                } else {
                    return null;
                }
            } else {
                //strategyMap还没有加载时，也走从文件中读取的逻辑
                String v = readCachedStrategy(key);
                // The launch report here carries no layer key because the disk entry does not
                // store one.
                if (v != null) {
                    if (ABTestHornConfig.isEnableReportStartupInfo()) {
                        ABTestReporter.reportLaunchAbTest(key, v, null, null);
                    }
                }
                return v;
            }
        }
    }

    @Override
    public synchronized Map<String, String> getExperimentParams(String layerKey) {
        Map<String, String> map = null;
        if (linkedStrategies != null && linkedStrategies.containsKey(layerKey)) {
            // A copy is returned so callers cannot alter the index; when layerKey is absent map
            // stays null and both report helpers return at once.
            map = new HashMap<>(linkedStrategies.get(layerKey));
        }
        if (ABTestHornConfig.isEnableManualReport()) {
            //延迟上报状态，通过该方法主动查询的间接上报
            uploadManualTests(map);
        }
        if (ABTestHornConfig.isEnableReportStartupInfo()) {
            //延迟上报状态，通过该方法主动查询的间接上报
            reportLayerStrategies(layerKey, map);
        }
        return map;
    }

    @Override
    public void applyStrategies(Activity activity, List<ABTestQuery> queries) {
        // Fills each query with the current strategyKey, passes the list as JSON in an extra, and
        // starts the activity only if one resolves.
        Intent intent = new Intent("com.meituan.android.intent.action.abtest_dev");
        if (queries != null && queries.size() > 0) {
            for (ABTestQuery query : queries) {
                // Writes into the caller's own query objects; a key not in strategyMap gets null.
                query.strategyKey = getCachedStrategyKey(query.testKey);
            }
            String json = null;
            try {
                json = com.meituan.android.turbo.TurboJson.toJson(queries);
            } catch (com.meituan.android.turbo.exceptions.JsonConvertException e) {
                e.printStackTrace();
            }
            if (!TextUtils.isEmpty(json)) {
                intent.putExtra(CLIENT_PREF_NAME, json);
            }
        }
        // Restricting the package keeps the intent from resolving to another app's activity.
        intent.setPackage(activity.getPackageName());
        intent.putExtra(KEY_IMPL_VERSION, "v2");
        //activity独立任务栈
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);

        //如果能解析到uri，匹配
        if (activity.getPackageManager().resolveActivity(intent, PackageManager.MATCH_DEFAULT_ONLY) != null) {
            activity.startActivity(intent);
        }
    }

    @Override
    public ABTestManager withCallFactory(com.sankuai.meituan.retrofit2.raw.TransportCall.Factory retrofitAdapter) {
        // Stored for later ABTestClient.getInstance calls and returns this so calls can be
        // chained.
        this.retrofitAdapter = retrofitAdapter;
        return this;
    }

    @Override
    public void addServerDataListener(ABTestServerDataListener listener) {
        if (listener != null) {
            // The list has its own monitor; ResponseCallback holds the same monitor while
            // notifying, so add and remove from other threads wait until notification ends.
            synchronized (listeners) {
                listeners.add(listener);
            }
        }
    }

    @Override
    public void removeServerDataListener(ABTestServerDataListener listener) {
        if (listener != null) {
            synchronized (listeners) {
                listeners.remove(listener);
            }
        }
    }

    /**
     * The version comes from appConfig, else from the package's versionName; a failed lookup
     * leaves it "". This only sets versionChanged, and loadStrategies stores the new version.
     */
    public final void resolveAppVersion() {
        if (appConfig != null) {
            appVersion = appConfig.getVersion();
        }
        if (TextUtils.isEmpty(appVersion)) {
            //如果未传版本号，自己读
            PackageInfo pi = null;
            try {
                PackageManager pm = context.getApplicationContext().getPackageManager();
                pi = pm.getPackageInfo(context.getPackageName(), 0);
            } catch (Exception e) {
            }
            if (pi != null) {
                appVersion = pi.versionName;
            }
        }
        CIPStorageCenter statusStorage = CIPStorageCenter.instance(context, "mtplatform_status", 2);
        String lastVersion = statusStorage.getString(PREF_KEY_LAST_VERSION, "");
        if (TextUtils.isEmpty(lastVersion)) {
            //没有记录上次启动的版本号，视为版本变更
            versionChanged = true;
        } else {
            // E.g. stored "1.0" and current "1.1" mark a change, as does an empty stored value on
            // first install.
            if (!TextUtils.equals(lastVersion, appVersion)) {
                versionChanged = true;
            }
        }
    }

    /**
     * @param action 事件名
     * @param msg 作为layer_id上报
     */
    public final synchronized void reportBabelEvent(String action, String msg, List<String> keys) {
        // Keys are joined with commas, e.g. [a, b, c] becomes exp_key "a,b,c"; msg is sent as
        // layer_id.
        Map<String, Object> args = new HashMap<>();
        args.put("abtest_event", action);
        args.put("layer_id", msg);
        if (appConfig != null) {
            args.put("uuid", appConfig.getUuid());
        }
        if (keys != null && keys.size() > 0) {
            //同一层所有实验的Key
            StringBuffer sb = new StringBuffer();
            for (String s : keys) {
                if (sb.length() == 0) {
                    sb.append(s);
                } else {
                    sb.append(",");
                    sb.append(s);
                }
            }
            args.put("exp_key", sb.toString());
        }
        //模拟babel事件通过babel发出
        com.meituan.android.common.babel.BabelClient.log("abtest", "", args);
    }

    /**
     * use_lock is derived from lockCount, so negative error codes still report use_lock=true and
     * only -100 reports false; from is omitted when empty.
     */
    public final void reportLockEvent(String action, String from, int lockCount, long time) {
        HashMap<String, Object> args = new HashMap<>();
        if (!TextUtils.isEmpty(from)) {
            args.put(KEY_FROM, from);
        }
        args.put(KEY_LOCK, lockCount);
        if (lockCount != LOCK_NOT_USED) {
            args.put(KEY_USE_LOCK, true);
        } else {
            args.put(KEY_USE_LOCK, false);
        }
        args.put(KEY_LOCK_TIME, time);
        ABTestReporter.reportGeneral(action, args);
    }

    public final synchronized void setStrategyMap(Map<String, ABTestStrategyBean> map) {
        // Ignored once cacheDisabled is set, so cached file data loaded late cannot replace server
        // data.
        if (map != null && !cacheDisabled) {
            strategyMap = map;
        }
    }

    public final synchronized Map<String, ABTestStrategyBean> copyStrategyMap() {
        // Shallow copy: the map is new but the beans are shared with strategyMap.
        return strategyMap != null ? new HashMap<>(strategyMap) : null;
    }

    /**
     * 缓存数据到持久化
     *
     * @param map
     * @param from
     */
    public final void updateCache(Map<String, ABTestStrategyBean> map, String from) {
        // A null map is reported as from plus "_NODATA", e.g. "init_NODATA", and nothing is
        // written.
        if (map == null) {
            String actionFrom = from + "_NODATA";
            reportLockEvent(ACTION_UPDATE, actionFrom, LOCK_NOT_USED, 0L);
            return;
        }
        String json = null;
        try {
            json = com.meituan.android.turbo.TurboJson.toJson(map);
        } catch (Exception e) {
            //忽略
        }
        if (!TextUtils.isEmpty(json)) {
            // The JSON file is written before, and outside, the optional process lock; only
            // saveStrategyCache runs under it.
            AppFilesText.write(context, CLIENT_DATA_PATH, json);
        }
        int lockCount = -100;
        String processName = ProcessUtils.getCurrentProcessName();
        ABTestLogger.logMessage(TAG, "updateCache useProcessLock: " + useProcessLockUpdate + "  process: " + processName);
        long startTime = 0L;
        long time = 0L;
        // When reached from the init load while its lock is held, acquireLock only nests and
        // returns 0, so this event reports lock 0.
        if (useProcessLockUpdate) {
            try {
                startTime = SystemClock.elapsedRealtime();
                lockCount = processLock.acquireLock();
                time = SystemClock.elapsedRealtime() - startTime;
                ABTestLogger.log("TestESMR", "updateCache 实验数据更新: ");
                saveStrategyCache(map);
            } finally {
                processLock.releaseLock();
            }
        } else {
            saveStrategyCache(map);
        }
        reportLockEvent(ACTION_UPDATE, from, lockCount, time);
    }

    /**
     * 持久化实验：实验key=策略key;canUpdateCache，手动上报时再加;实验唯一标识;上报数据
     */
    public final void saveStrategyCache(Map<String, ABTestStrategyBean> map) {
        CIPStorageCenter center = CIPStorageCenter.instance(context, STRATEGY_CACHE_NAME, 2);
        // Clearing first drops keys that are no longer in map before each key is written again.
        center.removeStorageObject();
        for (String key : map.keySet()) {
            ABTestStrategyBean bean = map.get(key);
            // Stored as "strategyKey;canUpdateCache", e.g. "B;false", or with manual reporting
            // "B;true;id;content", the layout readCachedStrategy splits on ";".
            center.setString(key, ABTestHornConfig.isEnableManualReport() && bean != null && bean.isUploadByManual() ? bean.strategyKey + ";" + bean.canUpdateCache + ";" + bean.identification + ";" + bean.uploadContent : bean.strategyKey + ";" + bean.canUpdateCache);
        }
    }

    public final void applyServerData(ABTestServerData data) {
        // Replaces all strategies, rewrites the caches, marks the manager initialized and clears
        // reported keys so reports can fire again for the new data.
        if (data == null)
            return;
        replaceTasks(data);
        if (strategyMap != null) {
            updateCache(copyStrategyMap(), VALUE_UPDATE);
        }
        initialized = true;
        ABTestReporter.clearReportedKeys();
    }

    /**
     * 对每一层产生的数据进行merge
     *
     * @param data   服务端数据
     * @param layers 当前拉取的实验层Id
     */
    public final void applyLayerData(ABTestServerData data, String layers) {
        // Unlike applyServerData this leaves initialized and the reported-key set unchanged.
        mergeTasks(data, layers);
        if (strategyMap != null) {
            updateCache(copyStrategyMap(), VALUE_UPDATE_LAYER);
        }
    }

    /**
     * 对指定层数据进行合并
     *
     * @param data
     */
    public final synchronized void mergeTasks(ABTestServerData data, String layers) {
        // Entries need a non-null strategyInfo and a non-empty testKey. A testKey "default"
        // removes every stored strategy with the same layerKey. Existing keys are updated in place
        // and new ones inserted; the accepted keys are reported.
        List<String> keys = null;
        if (data != null) {
            List<ABTestStrategyBean> tasks = data.tasks;
            if (tasks != null && tasks.size() > 0) {
                if (strategyMap == null) {
                    strategyMap = new HashMap<>();
                }
                keys = new ArrayList<>();
                for (ABTestStrategyBean bean : tasks) {
                    if (bean.strategyInfo != null && !TextUtils.isEmpty(bean.testKey)) {
                        keys.add(bean.testKey);
                        // The "default" entry itself is not stored; e.g. layer L holding t1 and t2
                        // loses both.
                        if (bean.testKey.equals("default")) {
                            //需要移除该层所有的实验
                            List<String> removeKeys = new ArrayList<>();
                            for (String testKey : strategyMap.keySet()) {
                                ABTestStrategyBean strategyBean = strategyMap.get(testKey);
                                if (strategyBean != null && TextUtils.equals(strategyBean.layerKey, bean.layerKey)) {
                                    removeKeys.add(testKey);
                                }
                            }
                            if (removeKeys.size() > 0) {
                                for (String key : removeKeys) {
                                    strategyMap.remove(key);
                                }
                            }
                        } else {
                            //key存在则给strategy赋值
                            if (strategyMap.containsKey(bean.testKey)) {
                                ABTestStrategyBean strategyBean = strategyMap.get(bean.testKey);
                                if (strategyBean != null) {
                                    // Only these four fields change; the old bean keeps its
                                    // layerKey, linkId and canUpdateCache, so a changed linkId
                                    // from the server is not applied here.
                                    strategyBean.strategyKey = bean.strategyKey;
                                    strategyBean.strategyInfo = bean.strategyInfo;
                                    strategyBean.flowKey = bean.flowKey;
                                    strategyBean.params = bean.params;
                                }
                            } else {
                                strategyMap.put(bean.testKey, bean);
                            }
                        }
                    }
                }
            }
            buildLinkedStrategies();
        }
        // Sent even when data is null, then with keys null and no exp_key.
        reportBabelEvent("abtest_receive_data", layers, keys);
    }


    public final synchronized void replaceTasks(ABTestServerData data) {
        // data must be non-null, as applyServerData checks. All prior entries are discarded,
        // including those with canUpdateCache=false, no strategyInfo filter applies, and a later
        // duplicate testKey wins.
        List<ABTestStrategyBean> tasks = data.tasks;
        strategyMap = new HashMap<>();
        if (tasks != null && tasks.size() > 0) {
            for (ABTestStrategyBean bean : tasks) {
                if (!TextUtils.isEmpty(bean.testKey)) {
                    strategyMap.put(bean.testKey, bean);
                }
            }
        }
        buildLinkedStrategies();
    }

    /**
     * 推送响应（拉取实验）的回调
     */
    public final class ResponseCallback implements com.sankuai.meituan.retrofit2.Callback<ABTestResponseBody> {
        /**
         * true sends the response to per-layer merging with sourceKey as the layer list; false
         * sends it to full replacement plus listener notification.
         */
        public boolean isInitCall;
        public String sourceKey;

        public ResponseCallback(boolean isInitCall, String sourceKey) {
            this.isInitCall = isInitCall;
            this.sourceKey = sourceKey;
        }

        @Override
        public void onFailure(Call<ABTestResponseBody> call, Throwable t) {
            // Failures are only logged and reported; strategy state is left unchanged.
            t.printStackTrace();
            HashMap<String, Object> args = new HashMap<>();
            args.put(KEY_MSG, t.getMessage());
            ABTestReporter.reportGeneral(ACTION_NET_FAILURE, args);
        }

        @Override
        public void onResponse(Call<ABTestResponseBody> call, Response<ABTestResponseBody> response) {
            if (response != null && response.isSuccessful()) {
                final ABTestResponseBody body = response.body();
                if (body != null) {
                    //已拉取到服务端数据，不再加载本地缓存
                    cacheDisabled = true;
                    final ABTestServerData data = body.body;
                    if (data != null) {
                        // Applying on the callback executor orders the update after the init load
                        // and after earlier responses.
                        callbackExecutor.submit(new Runnable() {
                            @Override
                            public void run() {
                                //服务器返回数据
                                if (isInitCall) {
                                    applyLayerData(data, sourceKey);
                                } else {
                                    applyServerData(data);
                                    //通知listener
                                    synchronized (listeners) {
                                        if (listeners.size() > 0) {
                                            for (ABTestServerDataListener listener : listeners) {
                                                // Listeners run on the executor thread while the
                                                // listeners monitor is held.
                                                listener.onServerDataReceived(data);
                                            }
                                        }
                                    }
                                }
                            }
                        });
                    }
                }
            }
        }
    }

    public final class PushReceiver implements com.dianping.sharkpush.PushHandler.Callback {
        @Override
        public void onReceive(String topic, byte[] msg) {
            try {
                String msgStr = "";
                if (msg != null) {
                    // Decoded with the platform default charset; an empty payload is still
                    // reported but starts no fetch.
                    msgStr = new String(msg);
                }
                reportBabelEvent("abtest_receive_push", msgStr, null);
                if (TextUtils.isEmpty(msgStr)) {
                    return;
                }
                reportData(msgStr);
            } catch (Throwable t) {
                t.printStackTrace();
            }
        }

        @Override
        public void onError(String topic, int code, String msg) {
            //目前无上报
        }
    }

    /**
     * 上报该层查询到的实验
     * @param layerId 实验层id
     */
    public final void reportLayerStrategies(String layerId, Map<String, String> map) {
        // Looks each key up in a snapshot of strategyMap and reports only keys that still exist,
        // passing layerId as the last argument.
        if (map == null || map.isEmpty() || appConfig == null) {
            return;
        }
        Map<String, ABTestStrategyBean> strategies = copyStrategyMap();
        for (String key : map.keySet()) {
            ABTestStrategyBean bean = null;
            if (strategies != null) {
                bean = strategies.get(key);
            }
            if (bean != null) {
                ABTestReporter.reportLaunchAbTest(bean.testKey, bean.strategyKey, bean.layerKey, layerId);
            }
        }
    }

    public final void uploadManualTests(Map<String, String> map) {
        // Reads strategyMap directly; its caller getExperimentParams already holds this instance's
        // monitor.
        if (map == null || map.isEmpty() || appConfig == null) {
            return;
        }
        for (String s : map.keySet()) {
            ABTestStrategyBean bean = null;
            if (strategyMap != null) {
                bean = strategyMap.get(s);
            }
            if (bean != null && bean.isUploadByManual()) {
                ABTestReporter.reportManualAsync(bean.testKey, bean.identification, bean.uploadContent, appConfig.getCityId(), appConfig.getAppName());
            }
        }
    }

    /**
     * 进程文件锁
     */
    public class ProcessLock {
        /**
         * acquireLock returns a positive attempt count on success, 0 for a nested call, or one of
         * these negative codes.
         */
        public static final int LOCK_OK = 0;
        public static final int LOCK_FILE_NULL = -1;
        public static final int LOCK_FILE_ERROR = -2;
        public static final int LOCK_NOT_ACQUIRED = -3;
        public static final int LOCK_EXCEPTION = -4;
        public volatile FileOutputStream lockStream;
        public volatile FileChannel lockChannel;
        public volatile FileLock fileLock;
        public volatile File lockFile;
        /**
         * Nesting depth for this instance; a JVM holds a FileLock per process, and locking an
         * overlapping region twice throws, so nested calls only count.
         */
        public volatile int lockCount = 0;

        public final int acquireLock() {
            // Incremented before any early return, so every call, failed ones included, needs one
            // releaseLock, as both callers do in finally.
            lockCount++;
            if (lockCount > 1) {
                ABTestLogger.logMessage(TAG, "process lock. count: " + lockCount + " return directly!   process: " + ProcessUtils.getCurrentProcessName());
                return LOCK_OK;
            }
            try {
                //创建或获取锁文件
                lockFile = CIPStorageCenter.requestFilePath(context, STRATEGY_CACHE_NAME, LOCK_FILE_NAME);
                if (lockFile == null) {
                    ABTestLogger.logMessage(TAG, "process lockFile is null.  process: " + ProcessUtils.getCurrentProcessName());
                    return LOCK_FILE_NULL;
                }
                File parent = lockFile.getParentFile();
                if (!parent.exists()) {
                    parent.mkdirs();
                }
                // The file is only a lock target; nothing is ever written to it.
                lockStream = new FileOutputStream(lockFile);
                lockChannel = lockStream.getChannel();
            } catch (Exception e) {
                ABTestLogger.logMessage(TAG, "process lock get file exception " + e + ".  process: " + ProcessUtils.getCurrentProcessName());
                return LOCK_FILE_ERROR;
            }
            int result = LOCK_NOT_ACQUIRED;
            // lock() blocks while another process holds the lock; only a "Resource deadlock would
            // occur" error is retried after 10 ms, e.g. 10 such failures give -3 after about 100
            // ms, and any other error stops with -4.
            for (int i = 0; i < lockRetryCount; ++i) {
                try {
                    fileLock = lockChannel.lock();
                    //加锁成功！
                    ABTestLogger.logMessage(TAG, "process lock done!  process: " + ProcessUtils.getCurrentProcessName());
                    // E.g. success on the third attempt returns 3.
                    result = i + 1;
                    break;
                } catch (Exception e) {
                    String fullMsg = e.getMessage();
                    if (fullMsg != null && fullMsg.contains("Resource deadlock would occur")) {
                        ABTestLogger.logMessage(TAG, "Resource deadlock would occur " + i + "    process: " + ProcessUtils.getCurrentProcessName());
                        try {
                            Thread.sleep(10L);
                        } catch (InterruptedException e1) {
                        }
                    } else {
                        ABTestLogger.logMessage(TAG, "process lock exception " + e + ".  process: " + ProcessUtils.getCurrentProcessName());
                        result = LOCK_EXCEPTION;
                        break;
                    }
                }
            }
            return result;
        }

        public final void releaseLock() {
            // Only the outermost release frees the lock, closes the channel and stream, and clears
            // the fields so the next acquire reopens the file.
            lockCount--;
            if (lockCount > 0) {
                ABTestLogger.logMessage(TAG, "process unlock done. count:" + lockCount + " return directly! process: " + ProcessUtils.getCurrentProcessName());
                return;
            }
            if (fileLock != null) {
                try {
                    fileLock.release();
                    //解锁成功！
                    ABTestLogger.logMessage(TAG, "process unlock done.  process: " + ProcessUtils.getCurrentProcessName());
                } catch (IOException e) {
                    ABTestLogger.logMessage(TAG, "process unlock exception " + e + ".  process: " + ProcessUtils.getCurrentProcessName());
                }
            }
            StreamUtils.closeQuietly(lockChannel);
            StreamUtils.closeQuietly(lockStream);
            lockFile = null;
            lockStream = null;
            lockChannel = null;
            fileLock = null;
        }
    }
}
