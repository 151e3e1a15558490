/*
 * Routes feature work by table name: each name a registered feature reports gets its own
 * FeatureRepo in repos, and lookups by table name find that repo. Updates, refreshes and removals
 * described by a TraceAnalyzer go to the matching repo. Update and refresh first register a
 * one-name placeholder feature when no repo exists, and afterwards write a real-time event for the
 * bundle. Reads go through queryFeatures, which answers synchronously, or through fetchFeatures,
 * which builds one task per usable request and merges every result into a single callback.
 */
package com.sankuai.waimai.alita.core.feature;

import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.text.TextUtils;

import com.meituan.android.common.aidata.AIData;
import com.meituan.android.common.aidata.entity.FeatureResult;
import com.meituan.android.common.aidata.cache.result.CacheResult2;
import com.meituan.android.common.aidata.feature.FeatureCallback;
import com.meituan.android.common.aidata.feature.FeatureConfig;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.sankuai.waimai.alita.core.base.MatcherRegistry;
import com.sankuai.waimai.alita.core.base.util.CallbackUtils;
import com.sankuai.waimai.alita.core.base.util.StringListUtils;
import com.sankuai.waimai.alita.core.event.AlitaRealTimeEventCenter;
import com.sankuai.waimai.alita.core.event.facade.FeatureEventFacade;
import com.sankuai.waimai.alita.core.feature.repo.FeatureRepo;
import com.sankuai.waimai.alita.core.tasklistener.SingleTaskListener;
import com.sankuai.waimai.alita.core.tasklistener.TaskListener;
import com.sankuai.waimai.alita.core.utils.LogUtils;
import com.sankuai.waimai.alita.platform.monitor.AlitaMonitorCenter;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.concurrent.Executor;

import org.json.JSONObject;

/**
 * Feature Hub：负责表名->Feature的路由、获取，上报等操作
 */

public class FeatureHub implements PrefetchTracker {

    public static ChangeQuickRedirect changeQuickRedirect;
    /**
     * Passed to every FeatureRepo built in registerFeature and used as the bundle for the
     * real-time events written by update and refresh.
     */
    public String bundleName;

    /**
     * Holds one FeatureRepo per registered feature name; every method of this hub looks repos up
     * here by table name.
     */
    public MatcherRegistry<String, FeatureRepo> repos;

    public FeatureHub(@NonNull String bundleName) {
        if (PatchProxy.isSupport(new Object[]{bundleName}, this, changeQuickRedirect, 5286947)) {
            PatchProxy.accessDispatch(new Object[]{bundleName}, this, changeQuickRedirect, 5286947);
            return;
        }
        repos = new MatcherRegistry<>();
        this.bundleName = bundleName;
    }

    public static boolean isUatTable(String tableName) {
        if (PatchProxy.isSupport(new Object[]{tableName}, null, changeQuickRedirect, 143746)) {
            return (boolean) PatchProxy.accessDispatch(new Object[]{tableName}, null, changeQuickRedirect, 143746);
        }
        // Membership is tested by exact, case-sensitive equality against this fixed list, so null
        // or any other name returns false. In this hub the result only decides whether
        // fetchFeatures writes an availability log.
        String[] uatTables = {"uat_home", "uat_global", "all_click_pois", "all_query_words",
                "current_session_click_pois", "current_session_query_words", "current_poilist_rank_id_click_pois",
                "last_interested_poi_info", "poi_interest", "uat_poi"};
        for (int i = 0; i < uatTables.length; i++) {
            if (uatTables[i].equals(tableName)) {
                return true;
            }
        }
        return false;
    }

    /**
     * 根据识别出的行为进行Feature的更新
     *
     * @param analyzer 行为分析器
     */
    @Override
    public void updateFeature(TraceAnalyzer analyzer) {
        if (PatchProxy.isSupport(new Object[]{analyzer}, this, changeQuickRedirect, 8081559)) {
            PatchProxy.accessDispatch(new Object[]{analyzer}, this, changeQuickRedirect, 8081559);
            return;
        }
        if (analyzer == null || TextUtils.isEmpty(analyzer.tableName)) {
            return;
        }
        // With no repo yet, a placeholder feature named after the table is registered and the
        // lookup repeated, so the first update for an unknown table still has a repo to update.
        FeatureRepo repo = repos.find(analyzer.tableName);
        if (repo == null) {
            registerFeature(createTableFeature(analyzer.tableName));
            repo = repos.find(analyzer.tableName);
        }
        if (repo != null) {
            // The string returned by update is both logged and carried as the value of the
            // real-time event.
            String value = repo.update(analyzer);
            HashMap<String, Object> valuesMap = new HashMap<>();
            valuesMap.put("value", value);
            LogUtils.v("alita_feature", "", "update", valuesMap);

            AlitaRealTimeEventCenter.getInstance().writeAlitaCustomEvent(getBundleName(),
                    FeatureEventFacade.Builder.create(getBundleName())
                            .setTableName(analyzer.tableName)
                            .setValue(value)
                            .build());
        }
    }

    /**
     * 添加新的Feature，为其每个名称注册一个repo
     */
    @Override
    public void registerFeature(@NonNull BatchIdCollector feature) {
        if (PatchProxy.isSupport(new Object[]{feature}, this, changeQuickRedirect, 15882993)) {
            PatchProxy.accessDispatch(new Object[]{feature}, this, changeQuickRedirect, 15882993);
            return;
        }
        // Each name gets its own repo, and all of them share the same feature object. A null name
        // list registers nothing. Subclasses that override this method are also reached from the
        // placeholder paths in updateFeature and refreshFeature.
        List<String> featureNames = feature.getFeatureNames();
        if (featureNames != null) {
            for (String featureName : featureNames) {
                repos.register(new FeatureRepo(bundleName, featureName, feature));
            }
        }
    }

    /**
     * 根据产生的行为删除Feature中对应的内容
     *
     * @param analyzer 行为分析器
     */
    @Override
    public void removeFeature(TraceAnalyzer analyzer) {
        if (PatchProxy.isSupport(new Object[]{analyzer}, this, changeQuickRedirect, 1023351)) {
            PatchProxy.accessDispatch(new Object[]{analyzer}, this, changeQuickRedirect, 1023351);
            return;
        }
        if (analyzer == null || TextUtils.isEmpty(analyzer.tableName)) {
            return;
        }
        // Unlike update and refresh, no placeholder is created here, so removal for a table
        // without a repo does nothing.
        FeatureRepo repo = repos.find(analyzer.tableName);
        if (repo != null) {
            HashMap<String, Object> valuesMap = new HashMap<>();
            valuesMap.put("value", analyzer.value);
            LogUtils.v("alita_feature", "", "remove", valuesMap);
            repo.remove();
        }
    }

    /**
     * 根据产生的行为刷新Feature中对应的内容
     *
     * @param analyzer 行为分析器
     */
    @Override
    public void refreshFeature(TraceAnalyzer analyzer) {
        if (PatchProxy.isSupport(new Object[]{analyzer}, this, changeQuickRedirect, 7751410)) {
            PatchProxy.accessDispatch(new Object[]{analyzer}, this, changeQuickRedirect, 7751410);
            return;
        }
        if (analyzer == null || TextUtils.isEmpty(analyzer.tableName)) {
            return;
        }
        // Same lazy placeholder registration as in updateFeature.
        FeatureRepo repo = repos.find(analyzer.tableName);
        if (repo == null) {
            registerFeature(createTableFeature(analyzer.tableName));
            repo = repos.find(analyzer.tableName);
        }
        if (repo != null) {
            repo.refresh(analyzer);
            // Unlike the update event, this event carries only the table name and no value.
            AlitaRealTimeEventCenter.getInstance().writeAlitaCustomEvent(getBundleName(), FeatureEventFacade.Builder.create(getBundleName())
                    .setTableName(analyzer.tableName)
                    .build());
        }
    }

    /**
     * 遍历请求异步获取Feature，全部完成后统一回调
     *
     * @param taskRunner 用于调度获取配置的Runner
     * @param callback   统一的回调
     */
    public void fetchFeatures(Executor taskRunner, List<FeatureRequest> tableNames, String bundle, String version,
                              final ResultCallback callback) {

        if (PatchProxy.isSupport(new Object[]{taskRunner, tableNames, bundle, version, callback}, this, changeQuickRedirect, 6257071)) {
            PatchProxy.accessDispatch(new Object[]{taskRunner, tableNames, bundle, version, callback}, this, changeQuickRedirect, 6257071);
            return;
        }
        // Becomes true once at least one task is queued. If it stays false, because tableNames is
        // null or no request produced a task, the callback is failed directly at the end instead
        // of through the task listener.
        boolean triggerCallback = false;
        if (tableNames != null) {
            // 0、创建TaskListener
            final TaskListener<String, JSONObject, Exception> taskListener = new TaskListener<String, JSONObject, Exception>(taskRunner) {
                @Override
                public void onAllDone(@NonNull Map<String, Result<JSONObject>> resultSet) {
                    JSONObject jsonObject = new JSONObject();
                    boolean hasValue = false;
                    Iterator<Map.Entry<String, Result<JSONObject>>> iterator = resultSet.entrySet().iterator();
                    while (iterator.hasNext()) {
                        Map.Entry<String, Result<JSONObject>> entry = iterator.next();
                        if (entry == null) {
                            continue;
                        }
                        String key = entry.getKey();
                        Result<JSONObject> result = entry.getValue();
                        // Only entries whose status equals 2 are merged. A null entry, any other
                        // status, an empty key or a null value is skipped.
                        if (result == null || result.status != 2) {
                            continue;
                        }
                        JSONObject featureTmp = result.value;
                        if (TextUtils.isEmpty(key) || featureTmp == null) {
                            continue;
                        }
                        try {
                            jsonObject.put(key, featureTmp);
                            hasValue = true;
                        } catch (Exception e) {
                            // ignore
                        }
                    }
                    // One usable table is enough for success, even if others failed. For example,
                    // two requests where only t1 succeeds deliver {t1: value}. If nothing is
                    // usable, the callback fails.
                    if (hasValue) {
                        CallbackUtils.notifySuccess(callback, jsonObject);
                    } else {
                        CallbackUtils.notifyFailed(callback, new Exception("resultSet is null"));
                    }
                }
            };
            // 1、遍历请求获取
            List<Runnable> fetchTasks = new ArrayList<>();
            // Requests are routed by type: "blue" reads from AIData, while an empty type or
            // "alita" reads from a local repo. Any other type, a null request or an empty table
            // name is skipped without a task.
            for (final FeatureRequest request : tableNames) {
                if (request == null) {
                    continue;
                }
                // 1.1、若type为blue，从AIData获取
                if ("blue".equals(request.type)) {
                    // 判空
                    if (TextUtils.isEmpty(request.tableName)) {
                        continue;
                    }
                    // 添加个listener
                    final SingleTaskListener<JSONObject> listener = taskListener.createListener(request.tableName);
                    fetchTasks.add(new Runnable() {
                        @Override
                        public void run() {
                            // Each key becomes one FeatureConfig with request.fieldName as its
                            // source. For example, keys yielding [a, b] give two configs that
                            // share the same source.
                            List<String> featureList = StringListUtils.toList(request.keys);
                            if (featureList.size() > 0) {
                                List<FeatureConfig> featureConfigs = new ArrayList<>();
                                for (String key : featureList) {
                                    FeatureConfig featureConfig = new FeatureConfig();
                                    featureConfig.key = key;
                                    featureConfig.source = request.fieldName;
                                    featureConfigs.add(featureConfig);
                                }
                                AIData.getFeature(featureConfigs, new FeatureCallback() {
                                    @Override
                                    public void onSuccess(@Nullable FeatureResult featureResult) {
                                        if (featureResult != null) {
                                            Map<String, List<CacheResult2>> resultMap = featureResult.getResults();
                                            if (resultMap != null) {
                                                // The table's result is the converted AIData map,
                                                // with each of its keys holding a list of JSON
                                                // objects.
                                                JSONObject json = convertResults(resultMap);
                                                listener.onSuccess(json);
                                            } else {
                                                listener.onFailed(new Exception("featureResult is null"));
                                            }
                                        } else {
                                            listener.onFailed(new Exception("featureResult is null"));
                                        }
                                    }

                                    @Override
                                    public void onFailed(@Nullable Exception e) {
                                        listener.onFailed(e);
                                    }
                                });
                            } else {
                                // An empty key list fails only this table's listener; the other
                                // tables still report normally.
                                listener.onFailed(new Exception("featureList size is zero"));
                            }
                        }
                    });
                    triggerCallback = true;
                } else if (TextUtils.isEmpty(request.type) || "alita".equals(request.type)) {
                    // 1.2、若为alita特征
                    // 判空
                    if (TextUtils.isEmpty(request.tableName)) {
                        continue;
                    }
                    // The availability log is written before the repo lookup, so it is logged even
                    // when the table has no repo. The bundle and version arguments are used only
                    // in these tags.
                    if (isUatTable(request.tableName)) {
                        AlitaMonitorCenter.getCenter().getMonitor()
                                .availabilityLogBuilder("AlitaReadUATTable", 1, request.id)
                                .addTags("table_name", request.tableName)
                                .addTags("bundle_id", bundle)
                                .addTags("bundle_version", version)
                                .commit();
                    }
                    final FeatureRepo repo = repos.find(request.tableName);
                    // An alita table without a registered repo gets no listener and no task, so it
                    // is absent from the merged result.
                    if (repo == null) {
                        continue;
                    }
                    // 添加个listener
                    final SingleTaskListener<JSONObject> listener = taskListener.createListener(request.tableName);
                    fetchTasks.add(new Runnable() {
                        @Override
                        public void run() {
                            repo.fetch(request, new ResultCallback() {
                                @Override
                                public void onFailed(@Nullable Exception e) {
                                    listener.onFailed(e);
                                }

                                @Override
                                public void onSuccess(@Nullable JSONObject data) {
                                    listener.onSuccess(data);
                                }
                            });
                        }
                    });
                    triggerCallback = true;
                }
            }

            // Tasks start here, in order, on the calling thread, and only after the loop has
            // created every listener. This way every table is registered with taskListener before
            // any result can arrive.
            for (Runnable runnable : fetchTasks) {
                runnable.run();
            }
        }
        if (!triggerCallback) {
            callback.onFailed(new Exception("no config is available"));
        }
    }

    /**
     * 同步获取Feature
     */
    @NonNull
    public JSONObject queryFeatures(@Nullable List<FeatureRequest> requests) {
        if (PatchProxy.isSupport(new Object[]{requests}, this, changeQuickRedirect, 10425942)) {
            return (JSONObject) PatchProxy.accessDispatch(new Object[]{requests}, this, changeQuickRedirect, 10425942);
        }
        // Synchronous read keyed by table name. Null or empty-name requests, tables without a repo
        // and null query results are left out, so empty input returns an empty object. Unlike
        // update and refresh, no placeholder repo is created here.
        JSONObject fetchedFeature = new JSONObject();
        if (requests != null) {
            for (FeatureRequest request : requests) {
                if (request == null) {
                    continue;
                }
                String tableName = request.tableName;
                if (TextUtils.isEmpty(tableName)) {
                    continue;
                }
                FeatureRepo repo = repos.find(tableName);
                if (repo == null) {
                    continue;
                }
                JSONObject featureTmp = repo.query(request);
                if (featureTmp != null) {
                    try {
                        fetchedFeature.put(tableName, featureTmp);
                    } catch (Exception e) {
                        // ignore
                    }
                }
            }
        }
        return fetchedFeature;
    }

    /**
     * 将AIData返回的结果（CacheResult2）转换为JSONObject
     */
    public final JSONObject convertResults(@NonNull Map<String, List<CacheResult2>> results) {
        if (PatchProxy.isSupport(new Object[]{results}, this, changeQuickRedirect, 11490332)) {
            return (JSONObject) PatchProxy.accessDispatch(new Object[]{results}, this, changeQuickRedirect, 11490332);
        }
        // Each key maps to the toJson form of its CacheResult2 items, in order. A null or empty
        // list becomes an empty list. For example, {t: [r1, r2]} becomes {t: [r1.toJson(),
        // r2.toJson()]}.
        Map<String, List<JSONObject>> responseMap = new HashMap<>();
        Iterator<Map.Entry<String, List<CacheResult2>>> iterator = results.entrySet()
                .iterator();
        while (iterator.hasNext()) {
            Map.Entry<String, List<CacheResult2>> entry = iterator.next();
            String tableName = entry.getKey();
            List<CacheResult2> list = entry.getValue();
            List<JSONObject> configList = new ArrayList<>();
            if (list != null && list.size() > 0) {
                for (final CacheResult2 cacheResult2 : list) {
                    configList.add(cacheResult2.toJson());
                }
            }
            responseMap.put(tableName, configList);
        }
        return new JSONObject(responseMap);
    }

    @Override
    @NonNull
    public String getBundleName() {
        return bundleName;
    }

    @Override
    public void fetchNativeFeatures(Executor taskRunner, List<FeatureRequest> tableNames, ResultCallback callback) {
        if (PatchProxy.isSupport(new Object[]{taskRunner, tableNames, callback}, this, changeQuickRedirect, 7554671)) {
            PatchProxy.accessDispatch(new Object[]{taskRunner, tableNames, callback}, this, changeQuickRedirect, 7554671);
            return;
        }
        // The fixed "native" and "0" values reach only the tags of the availability log written
        // for tables in the isUatTable list.
        fetchFeatures(taskRunner, tableNames, "native", "0", callback);
    }

    public final BaseFeature createTableFeature(final String tableName) {
        if (PatchProxy.isSupport(new Object[]{tableName}, this, changeQuickRedirect, 6590155)) {
            return (BaseFeature) PatchProxy.accessDispatch(new Object[]{tableName}, this, changeQuickRedirect, 6590155);
        }
        // Placeholder whose only feature name is the given table. Its fetch ignores its arguments
        // and leaves the callback uncalled, and each getFeatureNames call returns a new
        // one-element list.
        return new BaseFeature() {
            @Override
            public void fetch(@NonNull String bundleName, List<JSONObject> events, @Nullable ResultCallback callback) {
            }

            @Override
            public List<String> getFeatureNames() {
                List<String> tableNames = new ArrayList<>();
                tableNames.add(tableName);
                return tableNames;
            }
        };
    }

    public MatcherRegistry<String, FeatureRepo> getRepos() {
        return this.repos;
    }

}
