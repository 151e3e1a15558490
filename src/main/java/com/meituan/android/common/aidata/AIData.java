package com.meituan.android.common.aidata;

import android.content.Context;
import android.database.sqlite.SQLiteQueryBuilder;
import android.text.TextUtils;

import com.meituan.android.common.aidata.ai.bundle.BundleFileUtils;
import com.meituan.android.common.aidata.ai.bundle.JsBundleManager;
import com.meituan.android.common.aidata.ai.bundle.model.AIBundle;
import com.meituan.android.common.aidata.ai.mlmodel.predictor.PredictCallback;
import com.meituan.android.common.aidata.cache.result.CacheResult2;
import com.meituan.android.common.aidata.cep.CepResult;
import com.meituan.android.common.aidata.cep.CepServiceCallback;
import com.meituan.android.common.aidata.config.ConfigManager;
import com.meituan.android.common.aidata.data.DataManager;
import com.meituan.android.common.aidata.data.EventParams;
import com.meituan.android.common.aidata.data.api.DataListener;
import com.meituan.android.common.aidata.data.rule.RuleMatchListener;
import com.meituan.android.common.aidata.data.rule.RuleParams;
import com.meituan.android.common.aidata.data.rule.RuleStreamCallback;
import com.meituan.android.common.aidata.database.SensorDataHelper;
import com.meituan.android.common.aidata.entity.CachedEvent;
import com.meituan.android.common.aidata.entity.FeatureResult;
import com.meituan.android.common.aidata.feature.FeatureCallback;
import com.meituan.android.common.aidata.feature.FeatureConfig;
import com.meituan.android.common.aidata.feature.JsFeatureParams;
import com.meituan.android.common.aidata.feature.persona.PersonaManager;
import com.meituan.android.common.aidata.feature.repo.mem.MemoryFeatureRepo;
import com.meituan.android.common.aidata.feature.utils.CallbackUtils;
import com.meituan.android.common.aidata.feature.utils.FeatureMapUtils;
import com.meituan.android.common.aidata.jsengine.JSEngineCallback;
import com.meituan.android.common.aidata.jsengine.common.JsPayload;
import com.meituan.android.common.aidata.jsengine.jsexecutor.BridgeContext;
import com.meituan.android.common.aidata.jsengine.jsexecutor.BridgePool;
import com.meituan.android.common.aidata.jsengine.utils.JsResultCallback;
import com.meituan.android.common.aidata.raptoruploader.RaptorUploadResult;
import com.meituan.android.common.aidata.resources.manager.CacheManager;
import com.meituan.android.common.statistics.entity.EventName;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.atomic.AtomicLong;

import org.apache.flink.cep.mlink.bean.StreamData;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;
import org.json.JSONTokener;

/**
 * aidata 对外入口：初始化、事件写入、特征查询、CEP 订阅、按业务启停服务、JS 包与模型执行
 */
public class AIData {
    public static final String SDK_VERSION = "1.0.0";
    /** 内存里保留的最近事件条数 */
    public static final int MAX_EVENT_COUNT = 200;

    private static volatile Context sContext;
    private static volatile boolean sInitCompleted;
    private static final MemoryFeatureRepo sFeatureRepo = new MemoryFeatureRepo("aidata");
    private static final Map<Object, RuleParams> sCepSubscribers = new ConcurrentHashMap<>();
    private static final LinkedList<StreamData> sEvents = new LinkedList<>();

    private static final AtomicLong sEventSeq = new AtomicLong();
    private static final AtomicLong sInstanceSeq = new AtomicLong();
    // 没有加载 JS 框架，框架 id 取调试桥同样的 0.0.0
    private static final BridgePool sBridgePool = new BridgePool("0.0.0", "");
    private static final LinkedList<Map<String, Object>> sUpstreamData = new LinkedList<>();

    /**
     * 上行数据的类型
     */
    public enum UpstreamDataType {
        FeatureAndLabel
    }

    public static void init(Context context) {
        if (context == null) {
            return;
        }
        sContext = context.getApplicationContext() != null ? context.getApplicationContext() : context;
        sInitCompleted = true;
        ConfigManager.getInstance().registerAllHornConfig(true);
        com.meituan.android.common.aidata.ai.AIDispatcher.getInstance().hornInitTask.run();
    }

    public static Context getContext() {
        return sContext;
    }

    public static boolean isInitCompleted() {
        return sInitCompleted;
    }

    public static String getSDKVersion() {
        return SDK_VERSION;
    }

    public static MemoryFeatureRepo getFeatureRepo() {
        return sFeatureRepo;
    }

    public static void getFeature(List<FeatureConfig> configs, FeatureCallback callback) {
        getFeature(configs, null, callback);
    }

    /**
     * 从特征仓库和画像特征（调试工具推送的特征）按配置取特征；JS 参数只给实时生产用，仓库查询用不到
     */
    public static void getFeature(List<FeatureConfig> configs, JsFeatureParams jsFeatureParams, FeatureCallback callback) {
        if (configs == null || configs.isEmpty()) {
            if (callback != null) {
                callback.onFailed(new Exception("feature config is empty"));
            }
            return;
        }
        Map<String, List<CacheResult2>> features = new HashMap<>(sFeatureRepo.getFeatures());
        Map<String, Map<String, List<CacheResult2>>> cloudResultMap = PersonaManager.getInstance().getCloudResultMap();
        if (cloudResultMap != null) {
            for (Map<String, List<CacheResult2>> featureIdResultMap : cloudResultMap.values()) {
                features.putAll(featureIdResultMap);
            }
        }
        CallbackUtils.notifySuccess(callback, new FeatureResult(FeatureMapUtils.filterByConfigs(features, configs)));
    }

    public static void executeMLModel(String modelName, PredictCallback callback) {
        executeMLModel(null, modelName, null, callback);
    }

    public static void executeMLModel(String modelName, JsFeatureParams jsFeatureParams, PredictCallback callback) {
        executeMLModel(null, modelName, jsFeatureParams, callback);
    }

    public static void executeMLModel(JSONObject externalFeature, String modelName, PredictCallback callback) {
        executeMLModel(externalFeature, modelName, null, callback);
    }

    /**
     * 模型包要先下发到本地；本地没有模型包时以失败回调
     */
    public static void executeMLModel(JSONObject externalFeature, String modelName, JsFeatureParams jsFeatureParams, PredictCallback callback) {
        if (callback == null) {
            return;
        }
        if (!sInitCompleted) {
            callback.onFailed(new Exception("AIData not init"));
            return;
        }
        callback.onFailed(new Exception("model bundle not loaded: " + modelName));
    }

    /**
     * JS 包要先下发到本地；本地没有该包时以失败回调。包的 main.js 载入引擎的一个实例，以参数调它的 main，
     * 回调它的返回值（JSON 值：JSONObject、JSONArray、字符串、数字、布尔，undefined 为 null）
     */
    public static void executeJSBundle(final String bundleId, final Object parameters, final JSEngineCallback callback) {
        if (callback == null) {
            return;
        }
        if (TextUtils.isEmpty(bundleId)) {
            callback.onFailed(new Exception("bundle id is empty"));
            return;
        }
        if (!sInitCompleted) {
            callback.onFailed(new Exception("AIData not init"));
            return;
        }
        AIBundle bundle = JsBundleManager.getInstance().getBundle(bundleId);
        if (bundle == null) {
            callback.onFailed(new Exception("js bundle not loaded: " + bundleId));
            return;
        }
        final BridgeContext bridge = sBridgePool.nextBridge();
        final String instanceId = bundleId + "_" + sInstanceSeq.incrementAndGet();
        final JsResultCallback runCallback = new JsResultCallback() {
            @Override
            public void onUploadResult(String bid, RaptorUploadResult result) {
                bridge.destroyInstance(instanceId, null);
                callback.onFailed(result);
            }

            @Override
            public void onJsData(String bid, String callbackId, JsPayload payload) {
                bridge.destroyInstance(instanceId, null);
                try {
                    String text = payload != null ? payload.getResult() : null;
                    callback.onSuccess(TextUtils.isEmpty(text) ? null : new JSONTokener(text).nextValue());
                } catch (JSONException e) {
                    callback.onFailed(e);
                }
            }
        };
        JSONObject option = new JSONObject();
        try {
            option.put(BridgeContext.OPTION_SCRIPT, BundleFileUtils.readFileContent(new File(bundle.getPath(), "main.js").getPath()));
        } catch (JSONException ignored) {
        }
        bridge.createInstance(instanceId, bundleId, option, new JsResultCallback() {
            @Override
            public void onUploadResult(String bid, RaptorUploadResult result) {
                callback.onFailed(result);
            }

            @Override
            public void onJsData(String bid, String callbackId, JsPayload payload) {
                bridge.executeJsInstance(instanceId, new JSONArray().put(parameters), null, runCallback);
            }
        });
    }

    public static void subscribeCepServiceCallback(RuleParams ruleParams, CepServiceCallback callback) {
        addCepSubscriber(ruleParams, callback);
    }

    public static void subscribeCepServiceCallback(RuleParams ruleParams, RuleMatchListener listener) {
        addCepSubscriber(ruleParams, listener);
    }

    public static void subscribeCepServiceCallback(RuleParams ruleParams, RuleStreamCallback callback) {
        addCepSubscriber(ruleParams, callback);
    }

    private static void addCepSubscriber(RuleParams ruleParams, Object subscriber) {
        if (ruleParams == null || subscriber == null) {
            return;
        }
        // 同一订阅者再订阅时，已订阅的 key 留着
        RuleParams subscribed = sCepSubscribers.get(subscriber);
        if (subscribed != null && subscribed.getKeys() != null && ruleParams.getKeys() != null) {
            List<String> keys = new ArrayList<>(subscribed.getKeys());
            keys.removeAll(ruleParams.getKeys());
            keys.addAll(ruleParams.getKeys());
            ruleParams = new RuleParams(keys);
        }
        sCepSubscribers.put(subscriber, ruleParams);
    }

    /**
     * 各订阅者不再订阅该 key，返回是否有订阅者订阅过它
     */
    public static boolean unsubscribeCepKey(String key) {
        boolean unsubscribed = false;
        for (Map.Entry<Object, RuleParams> entry : sCepSubscribers.entrySet()) {
            List<String> keys = entry.getValue().getKeys();
            if (keys != null && keys.contains(key)) {
                List<String> left = new ArrayList<>(keys);
                left.remove(key);
                sCepSubscribers.put(entry.getKey(), new RuleParams(left));
                unsubscribed = true;
            }
        }
        return unsubscribed;
    }

    public static void unsubscribeCepServiceCallback(Object subscriber) {
        if (subscriber == null) {
            return;
        }
        sCepSubscribers.remove(subscriber);
    }

    /**
     * CEP 规则命中：通知 key 里含该特征的订阅者，返回通知的个数
     */
    public static int notifyCepMatched(String feature, String cepId, List<StreamData> results, int matchTimes, CepResult cepResult) {
        int count = 0;
        for (Map.Entry<Object, RuleParams> entry : sCepSubscribers.entrySet()) {
            List<String> keys = entry.getValue().getKeys();
            if (keys == null || !keys.contains(feature)) {
                continue;
            }
            Object subscriber = entry.getKey();
            if (subscriber instanceof CepServiceCallback) {
                ((CepServiceCallback) subscriber).onCepMatched(feature, cepId, results, matchTimes, cepResult);
            } else if (subscriber instanceof RuleMatchListener) {
                ((RuleMatchListener) subscriber).onRuleMatchSucceed(feature, cepId, results, matchTimes);
            } else if (subscriber instanceof RuleStreamCallback) {
                ((RuleStreamCallback) subscriber).onStreamMatched(cepId, results, matchTimes);
            }
            count++;
        }
        return count;
    }

    public static void startServiceWithBiz(String bizName) {
        if (TextUtils.isEmpty(bizName)) {
            return;
        }
        AIDataCore.getInstance().startBiz(bizName);
    }

    public static void stopServiceWithBiz(String bizName) {
        if (TextUtils.isEmpty(bizName)) {
            return;
        }
        AIDataCore.getInstance().stopBiz(bizName);
    }

    public static boolean isBizStarted(String bizName) {
        return bizName != null && AIDataCore.getInstance().getStartedBizs().contains(bizName);
    }

    public static void addAutoRunJSObserver(String jsName, JSEngineCallback callback) {
        if (TextUtils.isEmpty(jsName) || callback == null) {
            return;
        }
        AIDataCore.getInstance().addAutoRunJSObserver(jsName, callback);
    }

    public static void removeAutoRunJSObserver(String jsName) {
        if (jsName != null) {
            AIDataCore.getInstance().removeAutoRunJSObserver(jsName);
        }
    }

    /** Nothing adds auto-run JS interceptors in this build, so there is none to remove. */
    public static void removeAutoRunJSInterceptor(String jsName) {
    }

    /** Nothing adds auto-predict observers in this build, so there is none to remove. */
    public static void removeAutoPredictObserver(String modelName) {
    }

    public static void writeModuleEvent(EventName eventName, String pageInfoKey, String bid, Map<String, Object> valLab, String cid, String category, boolean isLocal) {
        if (eventName == null) {
            return;
        }
        addEvent(eventName.name(), bid, cid, category);
    }

    public static void writeCustomEvent(String nm, String pageInfoKey, String bid, Map<String, Object> valLab, String cid, String category, boolean isLocal) {
        if (TextUtils.isEmpty(nm)) {
            return;
        }
        addEvent(nm, bid, cid, category);
    }

    public static void writePV(String pageInfoKey, Map<String, Object> valLab, String cid, String category) {
        addEvent(EventName.PAGE_VIEW.name(), null, cid, category);
    }

    public static void writePD(String pageInfoKey, String category) {
        addEvent(EventName.PAGE_DISAPPEAR.name(), null, null, category);
    }

    private static void addEvent(String nm, String bid, String cid, String category) {
        StreamData data = new StreamData();
        data.nm = nm;
        data.tm = System.currentTimeMillis();
        data.val_bid = bid;
        data.val_cid = cid;
        data.category = category;
        synchronized (sEvents) {
            sEvents.addLast(data);
            while (sEvents.size() > MAX_EVENT_COUNT) {
                sEvents.removeFirst();
            }
        }
        CachedEvent event = new CachedEvent();
        event.eventName = nm;
        event.seq = sEventSeq.incrementAndGet();
        event.bid = bid;
        event.cid = cid;
        event.category = category;
        event.tm = data.tm;
        CacheManager.getInstance().addCachedEvent(event);
        DataManager.getInstance().dispatchData(event);
    }

    /**
     * 订阅实时数据：之后写入的每条事件都交给 listener；token 作为上报标记
     */
    public static void subscribeRealTimeData(String token, EventParams params, DataListener listener) {
        subscribeRealTimeData(params, listener);
    }

    /**
     * 订阅实时数据：之后写入的、符合 params 的每条事件都交给 listener
     */
    public static void subscribeRealTimeData(EventParams params, DataListener listener) {
        DataManager.getInstance().registerDataListener(listener, params);
    }

    /**
     * 写入一条上行数据（如模型的特征与标签），内存里保留最近的 MAX_EVENT_COUNT 条
     */
    public static void writeUpstreamDataWithType(UpstreamDataType type, Map<String, Object> data) {
        if (type == null || data == null) {
            return;
        }
        synchronized (sUpstreamData) {
            sUpstreamData.addLast(data);
            while (sUpstreamData.size() > MAX_EVENT_COUNT) {
                sUpstreamData.removeFirst();
            }
        }
    }

    /**
     * 最近写入的上行数据，旧的在前
     */
    public static List<Map<String, Object>> getRecentUpstreamData() {
        synchronized (sUpstreamData) {
            return new ArrayList<>(sUpstreamData);
        }
    }

    /**
     * 最近写入的事件，旧的在前
     */
    public static List<StreamData> getRecentEvents() {
        synchronized (sEvents) {
            return new ArrayList<>(sEvents);
        }
    }

    /**
     * 按各子句查基础事件表（from 为空时即 BaseTable），同步执行；token 作为上报标记
     */
    public static List<CacheResult2> query(String token, String select, String from, String where, String groupBy, String having, String orderBy, String limit) {
        return runQuery(token, select, TextUtils.isEmpty(from) ? "BaseTable" : from, where, groupBy, having, orderBy, limit);
    }

    /**
     * 按各子句查 from 指定的子表，同步执行；没有给表名时返回 null
     */
    public static List<CacheResult2> querySubTable(String token, String select, String from, String where, String groupBy, String having, String orderBy, String limit) {
        if (TextUtils.isEmpty(from)) {
            return null;
        }
        return runQuery(token, select, from, where, groupBy, having, orderBy, limit);
    }

    private static List<CacheResult2> runQuery(String token, String select, String from, String where, String groupBy, String having, String orderBy, String limit) {
        String[] columns = null;
        if (!TextUtils.isEmpty(select)) {
            columns = select.split(",");
            for (int i = 0; i < columns.length; i++) {
                columns[i] = columns[i].trim();
            }
        }
        String sql = SQLiteQueryBuilder.buildQueryString(false, from, columns, where, groupBy, having, orderBy, limit);
        return SensorDataHelper.getInstance().query(sql, null, token);
    }
}
