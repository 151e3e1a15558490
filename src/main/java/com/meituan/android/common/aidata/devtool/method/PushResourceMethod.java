/*
 * Applies a set of resources pushed from the debug tool. Each pushed item becomes a BundleResource
 * and is merged into a copy of the original resource config, built in the same shape as the HORN
 * config. Each item is then loaded through a bundle or CEP task. handle delays processDebugMessage
 * until the dispatcher's horn init task has finished. Each load callback sets the resource's
 * state, notifies the BundleKeysObserver list with resourceMap, and reports its bundle name to a
 * parent KeyedDependencyTask. When the parent completes, it starts the default biz if needed,
 * applies the merged config and sends per-resource results back to the debugger.
 */
package com.meituan.android.common.aidata.devtool.method;

import android.text.TextUtils;

import com.meituan.android.common.aidata.AIData;
import com.meituan.android.common.aidata.AIDataCore;
import com.meituan.android.common.aidata.ai.AIDispatcher;
import com.meituan.android.common.aidata.ai.bundle.JsBundleManager;
import com.meituan.android.common.aidata.ai.bundle.download.Downloader;
import com.meituan.android.common.aidata.ai.bundle.download.update.UpdateBundleInfo;
import com.meituan.android.common.aidata.ai.bundle.model.AIBundle;
import com.meituan.android.common.aidata.async.AsyncManager;
import com.meituan.android.common.aidata.async.tasks.CacheLoadTask;
import com.meituan.android.common.aidata.async.tasks.DependencyTask;
import com.meituan.android.common.aidata.async.tasks.KeyedDependencyTask;
import com.meituan.android.common.aidata.async.tasks.ResultCallback;
import com.meituan.android.common.aidata.cache.result.CacheResult2;
import com.meituan.android.common.aidata.devtool.AIDataDebugger;
import com.meituan.android.common.aidata.devtool.ResourceIds;
import com.meituan.android.common.aidata.devtool.bundle.BundleDownloader;
import com.meituan.android.common.aidata.devtool.bundle.BundleResource;
import com.meituan.android.common.aidata.devtool.ui.observer.BundleKeysObserver;
import com.meituan.android.common.aidata.feature.persona.PersonaManager;
import com.meituan.android.common.aidata.resources.bean.ResourceInfo;
import com.meituan.android.common.aidata.resources.config.CepCacheItem;
import com.meituan.android.common.aidata.resources.config.ResourceConfigManager;
import com.meituan.android.common.aidata.utils.NativeLogUtils;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Keeps state between pushes: the bizs touched, the observers and the last pushed resources, so
 * one instance is expected to serve repeated messages.
 */
public class PushResourceMethod implements ResourceMethod {

    /**
     * PatchProxy checks this field at the top of every guarded method; when it supports that
     * method's id, the dispatched patch replaces the whole body.
     */
    public static ChangeQuickRedirect changeQuickRedirect;

    public static final String TAG = "PushResourceMethod";
    /**
     * Biz assigned to resources that arrive without one, and started after a push if it is not
     * already running.
     */
    public static final String DEFAULT_BIZ = "blue";
    /**
     * Last message given to handle, exposed through getDebugMessage.
     */
    public DebugMessage debugMessage;

    /**
     * Bizs collected by addResourceToConfig across calls; updateBundleInfos walks this field, not
     * the local set of bundle names in processDebugMessage.
     */
    public Set<String> bizNames;

    /**
     * Notified in registration order; addObserver keeps entries unique by equals.
     */
    public List<BundleKeysObserver> observers;

    // 调试工具推送的资源
    public Map<String, BundleResource> resourceMap;

    public PushResourceMethod() {
        Object[] args = new Object[0];
        if (PatchProxy.isSupport(args, this, changeQuickRedirect, 2713003)) {
            PatchProxy.accessDispatch(args, this, changeQuickRedirect, 2713003);
            return;
        }
        bizNames = new HashSet<>();
        observers = new ArrayList<>();
        // All three collections are created here, so every method can use them without null checks
        // unless setResourceMap later passes null.
        resourceMap = new java.util.HashMap<>();
    }

    @Override
    public void handle(DebugMessage debugMessage) {
        Object[] args = {debugMessage};
        if (PatchProxy.isSupport(args, this, changeQuickRedirect, 8221456)) {
            PatchProxy.accessDispatch(args, this, changeQuickRedirect, 8221456);
            return;
        }
        // Stored before any waiting so getDebugMessage reflects the newest push even while
        // processing is deferred.
        this.debugMessage = debugMessage;
        // Config merging reads ResourceConfigManager data, so processing waits for the horn init
        // task; the listener ignores its results and only triggers processing.
        if (!com.meituan.android.common.aidata.ai.AIDispatcher.getInstance().hornInitTask.isFinished()) {
            com.meituan.android.common.aidata.ai.AIDispatcher.getInstance().hornInitTask.addListener(new ResultCallback<String, Boolean>() {
                @Override
                public void onResult(Map<String, Boolean> results, Boolean key, long spendTimeMS, List<Exception> exceptions) {
                    processDebugMessage(debugMessage);
                }
            });
        } else {
            processDebugMessage(debugMessage);
        }
    }

    /**
     * Inserts one resource into the HORN-shaped config as configJson[type][biz] = list of bundle
     * names, plus a top-level bundleName → version string entry.
     */
    public final void addResourceToConfig(JSONObject configJson, String type, BundleResource bundleResource) {
        Object[] args = {configJson, type, bundleResource};
        if (PatchProxy.isSupport(args, this, changeQuickRedirect, 8357185)) {
            PatchProxy.accessDispatch(args, this, changeQuickRedirect, 8357185);
            return;
        }
        // Missing config, type or resource makes this a no-op, and the biz is then not recorded in
        // bizNames.
        if (configJson == null || TextUtils.isEmpty(type) || bundleResource == null) {
            return;
        }
        // Mutates the resource itself, so later steps such as sendPushResult and toBundleUpdate
        // see "blue" instead of an empty biz.
        if (TextUtils.isEmpty(bundleResource.biz)) {
            bundleResource.biz = DEFAULT_BIZ;
        }
        bizNames.add(bundleResource.biz);
        try {
            JSONObject resourceListJson = configJson.optJSONObject(type);
            if (resourceListJson == null) {
                resourceListJson = new JSONObject();
                configJson.put(type, resourceListJson);
            }
            JSONArray resourceArrayJson = resourceListJson.optJSONArray(bundleResource.biz);
            if (resourceArrayJson == null) {
                resourceArrayJson = new JSONArray();
                resourceListJson.put(bundleResource.biz, resourceArrayJson);
            }
            boolean isContained = false;
            String name = bundleResource.bundleName;
            // A linear scan keeps the bundle-name array free of duplicates. For example, pushing
            // bundle "a" twice under type js_src_list and biz blue yields
            // {"js_src_list":{"blue":["a"]},"a":"<version>"}. The version entry is overwritten by
            // the later push.
            for (int i = 0, len = resourceArrayJson.length(); i < len; i++) {
                if (TextUtils.equals(resourceArrayJson.getString(i), name)) {
                    isContained = true;
                }
            }
            if (!isContained) {
                resourceArrayJson.put(name);
            }
            configJson.put(bundleResource.bundleName, bundleResource.version + "");
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    /**
     * Asks the dispatcher to reconcile every biz seen so far, comparing the current
     * ResourceConfigManager lists with the originals saved by AIDataDebugger.
     */
    public final void updateBundleInfos() {
        Object[] args = new Object[0];
        if (PatchProxy.isSupport(args, this, changeQuickRedirect, 14876480)) {
            PatchProxy.accessDispatch(args, this, changeQuickRedirect, 14876480);
            return;
        }
        // Nothing was ever added through addResourceToConfig, so there is nothing to reconcile.
        if (bizNames.isEmpty()) {
            return;
        }

        Map<String, List<UpdateBundleInfo>> originalAllResourceConfig = AIDataDebugger.getInstance().getOriginalAllResourceConfig();
        Map<String, List<CepCacheItem>> originalAllCepConfig = AIDataDebugger.getInstance().getOriginalAllCepConfig();
        // Both the original and the current snapshots must exist for both bundle and CEP configs;
        // if any of the four maps is null, no biz is updated.
        if (originalAllResourceConfig == null || originalAllCepConfig == null) {
            return;
        }
        Map<String, List<UpdateBundleInfo>> allResourceConfig = ResourceConfigManager.getInstance().getAllResourceConfig();
        Map<String, List<CepCacheItem>> allCepConfig = ResourceConfigManager.getInstance().getAllCepConfig();
        if (allResourceConfig == null || allCepConfig == null) {
            return;
        }

        for (String key : bizNames) {
            // Per biz, the current and original lists may each be null when that map has no entry
            // for the key; they are passed on as they are.
            com.meituan.android.common.aidata.ai.AIDispatcher.getInstance().updateBundleInfo(key, allResourceConfig.get(key), originalAllResourceConfig.get(key));
            com.meituan.android.common.aidata.ai.AIDispatcher.getInstance().updateCEPInfo(key, allCepConfig.get(key), originalAllCepConfig.get(key));
        }
    }

    /**
     * Runs the whole push: build the merged config, classify each resource, start load tasks and
     * wire them to one parent task that finalizes the push.
     */
    public final void processDebugMessage(DebugMessage debugMessage) {
        Object[] args = {debugMessage};
        if (PatchProxy.isSupport(args, this, changeQuickRedirect, 10447915)) {
            PatchProxy.accessDispatch(args, this, changeQuickRedirect, 10447915);
            return;
        }
        JSONObject content = debugMessage.params;
        // A message without params does nothing: resourceMap stays untouched and no result is sent
        // to the debugger.
        if (content == null) {
            return;
        }

        String configData = ResourceConfigManager.getInstance().getConfigData();
        // The live config is saved as the original before anything is merged, so the debugger can
        // compare or restore it later.
        AIDataDebugger.getInstance().setOriginalHornConfig(configData);

        String originalConfig = AIDataDebugger.getInstance().getOriginalConfig();
        JSONObject configJson = null;
        try {
            // A null or unparsable original config falls back to an empty object, so the push
            // still produces a config holding only the pushed resources.
            configJson = new JSONObject(originalConfig);
        } catch (Exception e) {
            e.printStackTrace();
            configJson = new JSONObject();
        }

        List<UpdateBundleInfo> bundleInfos = new ArrayList<>();
        Map<CepCacheItem, BundleResource> cepResourceMap = new HashMap<>();
        Map<CepCacheItem, UpdateBundleInfo> cepBundleMap = new HashMap<>();
        final List<BundleResource> pushedResources = new ArrayList<>();
        Map<UpdateBundleInfo, BundleResource> bundleResourceMap = new HashMap<>();
        // Bizs that are not yet started; observers hear about them only after all loads finish.
        Set<String> errorBizNames = new HashSet<>();

        JSONArray resourceArray = content.optJSONArray("resources");

        final KeyedDependencyTask<String, String> parentTask;
        // Shadows the field of the same name and holds bundle names, not bizs; they become the
        // dependency keys of the parent task.
        Set<String> bizNames = new HashSet<>();

        Map<String, Map<String, List<CacheResult2>>> mockAICResult = new HashMap<>();

        // Clears the map in place, so holders of the map from getResourceMap see the new push
        // replace the old one.
        resourceMap.clear();

        if (resourceArray != null) {
            for (int i = 0; i < resourceArray.length(); i++) {
                final JSONObject itemJSON = resourceArray.optJSONObject(i);
                // optJSONObject yields null for non-object entries; that null is passed straight
                // to the BundleResource constructor.
                final BundleResource bundleResource = new BundleResource(itemJSON);
                pushedResources.add(bundleResource);
                final UpdateBundleInfo updateBundleInfo = toBundleUpdate(bundleResource);

                // Keyed by resource name, so two pushed items with the same name leave only the
                // later one here, though both stay in pushedResources.
                resourceMap.put(bundleResource.name, bundleResource);
                // State 2 marks the resource as not yet settled; load callbacks set 1 or 0, and
                // types 6 and 7 set 1 immediately.
                bundleResource.state = 2;

                // 替换所有资源信息，生成与HORN下发一样的结构
                switch (bundleResource.type) {
                    // Types 1, 2, 5 and 8 become bundle downloads and differ only in the config
                    // list they are listed under.
                    case 1:
                        addResourceToConfig(configJson, "js_src_list", bundleResource);
                        bundleInfos.add(updateBundleInfo);
                        bundleResourceMap.put(updateBundleInfo, bundleResource);
                        bizNames.add(bundleResource.bundleName);
                        break;
                    case 2:
                        addResourceToConfig(configJson, "js_feature_src_list", bundleResource);
                        bundleInfos.add(updateBundleInfo);
                        bundleResourceMap.put(updateBundleInfo, bundleResource);
                        bizNames.add(bundleResource.bundleName);
                        break;
                    // Types 3 and 4 share feature_src_list and are loaded as CEP items rather than
                    // bundles; their UpdateBundleInfo is only handed to BundleDownloader.
                    case 3:
                    case 4:
                        addResourceToConfig(configJson, "feature_src_list", bundleResource);
                        CepCacheItem cepConfig = toCepConfig(bundleResource);
                        cepResourceMap.put(cepConfig, bundleResource);
                        cepBundleMap.put(cepConfig, updateBundleInfo);
                        bizNames.add(bundleResource.bundleName);
                        break;
                    case 5:
                        addResourceToConfig(configJson, "ml_src_list", bundleResource);
                        bundleInfos.add(updateBundleInfo);
                        bundleResourceMap.put(updateBundleInfo, bundleResource);
                        bizNames.add(bundleResource.bundleName);
                        break;
                    // Type 6 needs no download: a single mocked feature result keyed by the
                    // resource name is built from its value and valueType.
                    case 6:
                        Map<String, List<CacheResult2>> featureIdResultMap = new HashMap<>();
                        featureIdResultMap.put(bundleResource.name, Collections.singletonList(
                                new CacheResult2.Builder(1)
                                        .put("feature_value", bundleResource.value)
                                        .put("value_type", bundleResource.valueType)
                                        .put("feature_identifier", bundleResource.name)
                                        .build()));
                        mockAICResult.put(bundleResource.name, featureIdResultMap);
                        bundleResource.state = 1;
                        break;
                    // Type 7 rewrites value into a JSON object keyed by the name. For example,
                    // name "f" with value "[1,2]" becomes {"f":[1,2]}. If value is not a JSON
                    // array, the exception is printed and value stays as pushed.
                    case 7:
                        // 批量特征替换
                        bundleResource.state = 1;
                        JSONObject object = new JSONObject();
                        try {
                            object.put(bundleResource.name, new JSONArray(bundleResource.value));
                            bundleResource.value = object.toString();
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                        break;
                    case 8:
                        addResourceToConfig(configJson, "custom_js_src_list", bundleResource);
                        bundleInfos.add(updateBundleInfo);
                        bundleResourceMap.put(updateBundleInfo, bundleResource);
                        bizNames.add(bundleResource.bundleName);
                        break;
                    default:
                        break;
                }

                // Checked for every type, including 6 and 7, so any pushed resource naming an
                // unstarted biz is reported.
                if (!TextUtils.isEmpty(bundleResource.biz) && !AIDataCore.getInstance().getStartedBizs().contains(bundleResource.biz)) {
                    errorBizNames.add(bundleResource.biz);
                }
            }

            // First notification shows every resource in its initial state before any task
            // completes.
            notifyResourcesChanged(resourceMap);
        }
        // Called even when nothing was pushed, in which case an empty map is passed.
        PersonaManager.getInstance().setCloudResultMap(mockAICResult);

        if (bizNames.isEmpty() && AIData.getContext() != null) {
            NativeLogUtils.log(
                    AIData.getContext().getResources().getString(ResourceIds.StringRes2.blue_no_file_need_download)
            );
        }

        // Runs before the load tasks start, using the bizs recorded by addResourceToConfig during
        // the loop above.
        updateBundleInfos();

        Downloader downLoader = JsBundleManager.getInstance().getDownloader();
        // The CEP bundle infos are handed over only when the active downloader is the debug-tool
        // BundleDownloader.
        if (downLoader instanceof BundleDownloader) {
            ((BundleDownloader) downLoader).addUpdates(cepBundleMap);
        }

        // The parent's keys are exactly the bundle names that child callbacks later pass to
        // onDependencyDone; duplicate bundle names collapse into one key.
        parentTask = new KeyedDependencyTask<>("parent", bizNames);
        parentTask.setWaitFactor(10);
        // Effectively-final alias so the listener can read the config, since configJson is
        // reassigned in the catch above.
        final JSONObject resultConfigJson = configJson;
        parentTask.addListener(new ResultCallback<String, String>() {
            @Override
            public void onResult(Map<String, String> results, String key, long spendTimeMS, List<Exception> exceptions) {
                // Runs once the parent task completes; the default biz is started only when the
                // started set is non-null and lacks it.
                Set<String> bizs = AIDataCore.getInstance().getStartedBizs();
                if (bizs != null && !bizs.contains(DEFAULT_BIZ)) {
                    AIData.startServiceWithBiz(DEFAULT_BIZ);
                }
                if (errorBizNames.size() > 0) {
                    notifyBizChanged(errorBizNames);
                }
                // Applies the merged config as a config response.
                ResourceConfigManager.getInstance().handleConfigDataResponse(resultConfigJson.toString(), false);
                // Results are sent after all loads so each item's success field carries its final
                // state.
                sendPushResult(pushedResources);
            }
        });

        if (!bundleInfos.isEmpty()) {
            for (final UpdateBundleInfo updateBundleInfo : bundleInfos) {
                if (updateBundleInfo != null) {
                    final DependencyTask<UpdateBundleInfo, AIBundle> task = AIDispatcher.getInstance().generateBundleTask(updateBundleInfo);
                    AsyncManager.execute(task
                            .addListener(new ResultCallback<UpdateBundleInfo, AIBundle>() {
                                @Override
                                public void onResult(Map<UpdateBundleInfo, AIBundle> results, AIBundle aiBundle, long spendTimeMS, List<Exception> exceptions) {
                                    // Looks up the resource by the same UpdateBundleInfo object
                                    // that was put into bundleResourceMap in the loop.
                                    final BundleResource currentResource = bundleResourceMap.get(updateBundleInfo);
                                    if (currentResource == null) {
                                        return;
                                    }
                                    // Loaded fresh or from cache both count as success (1); a null
                                    // bundle or neither flag gives 0.
                                    currentResource.state = aiBundle != null && (aiBundle.isLoaded() || aiBundle.isLoadedFromCache()) ? 1 : 0;
                                    // Success and failure are logged only for tasks that load from
                                    // cache.
                                    if (task instanceof CacheLoadTask) {
                                        if (currentResource.state == 1) {
                                            NativeLogUtils.log("在调试工具中加载缓存bundle成功-----bundleName: " + aiBundle.getBundleConfig().getName() + " bundleVersion: " + aiBundle.getBundleConfig().getVersion());
                                        } else {
                                            NativeLogUtils.logError(TAG, "在调试工具中加载缓存bundle失败-----bundleName: " + updateBundleInfo.getBundleName() + " bundleVersion: " + updateBundleInfo.getBundleVersion() + ", error : " + joinErrorMessages(exceptions));
                                        }
                                    }
                                    notifyResourcesChanged(resourceMap);
                                    // Each finished bundle reports its bundle name, matching a key
                                    // of the parent task.
                                    parentTask.onDependencyDone(updateBundleInfo.getBundleName());
                                }
                            }), 1);
                }
            }
        }

        if (!cepResourceMap.isEmpty()) {
            for (final Map.Entry<CepCacheItem, BundleResource> entry : cepResourceMap.entrySet()) {
                if (entry != null) {
                    final CepCacheItem cepCacheItem = entry.getKey();
                    if (cepCacheItem != null) {
                        final BundleResource currentBundle = entry.getValue();
                        if (currentBundle != null) {
                            final DependencyTask<CepCacheItem, List<ResourceInfo>> cepTask = AIDispatcher.getInstance().generateCEPTask(cepCacheItem);
                            AsyncManager.execute(cepTask
                                            .addListener(new ResultCallback<CepCacheItem, List<ResourceInfo>>() {
                                                @Override
                                                public void onResult(Map<CepCacheItem, List<ResourceInfo>> results, List<ResourceInfo> zipInfoList, long spendTimeMS, List<Exception> exceptions) {
                                                    // A CEP item succeeds only when at least one
                                                    // ResourceInfo comes back; null or empty gives 0.
                                                    currentBundle.state = zipInfoList != null && zipInfoList.size() > 0 ? 1 : 0;
                                                    if (cepTask instanceof CacheLoadTask) {
                                                        if (currentBundle.state == 1) {
                                                            NativeLogUtils.log("在调试工具中CEP缓存加载成功-----name: " + cepCacheItem.name + " ,version: " + cepCacheItem.version + " ,biz: " + cepCacheItem.biz);
                                                        } else {
                                                            NativeLogUtils.logError(TAG, "在调试工具中CEP缓存加载失败-----name: " + cepCacheItem.name + " ,version: " + cepCacheItem.version + " ,biz: " + cepCacheItem.biz);
                                                        }
                                                    }
                                                    notifyResourcesChanged(resourceMap);
                                                    // Reports using the resource's bundleName, which is
                                                    // the name passed to toCepConfig and also added to
                                                    // the parent's key set.
                                                    parentTask.onDependencyDone(currentBundle.bundleName);
                                                }
                                            }),
                                    1);
                        }
                    }
                }
            }
        }

        // Submitted after the child tasks are started and their callbacks registered.
        AsyncManager.execute(parentTask, 2);
    }

    /**
     * Builds a log-friendly message. Null or empty input gives "", null entries are skipped, and
     * each message is followed by a newline. For example, messages "a" and "b" give "a\nb\n". A
     * null message appears as the text "null".
     */
    public String joinErrorMessages(List<Exception> exceptions) {
        Object[] args = {exceptions};
        if (PatchProxy.isSupport(args, this, changeQuickRedirect, 2755154)) {
            return (String) PatchProxy.accessDispatch(args, this, changeQuickRedirect, 2755154);
        }
        if (exceptions == null || exceptions.isEmpty()) {
            return "";
        }
        StringBuilder builder = new StringBuilder();
        for (Exception exception : exceptions) {
            if (exception == null) {
                continue;
            }
            builder.append(exception.getMessage());
            builder.append("\n");
        }
        return builder.toString();
    }

    /**
     * 业务变更
     */
    public void notifyBizChanged(Set<String> changedBizs) {
        Object[] args = {changedBizs};
        if (PatchProxy.isSupport(args, this, changeQuickRedirect, 12106224)) {
            PatchProxy.accessDispatch(args, this, changeQuickRedirect, 12106224);
            return;
        }
        // Passes the same set to each observer in registration order.
        for (BundleKeysObserver observer : observers) {
            observer.onKeysChanged(changedBizs);
        }
    }

    /**
     * Sends the same live map to every observer, so observers see later in-place changes to it.
     */
    public void notifyResourcesChanged(Map<String, BundleResource> resources) {
        Object[] args = {resources};
        if (PatchProxy.isSupport(args, this, changeQuickRedirect, 5743698)) {
            PatchProxy.accessDispatch(args, this, changeQuickRedirect, 5743698);
            return;
        }
        for (BundleKeysObserver observer : observers) {
            observer.onChanged(resources);
        }
    }

    /**
     * Maps a pushed resource to a bundle update request whose current and target versions are both
     * the pushed version; null input gives null.
     */
    public final UpdateBundleInfo toBundleUpdate(BundleResource config) {
        Object[] args = {config};
        if (PatchProxy.isSupport(args, this, changeQuickRedirect, 1861729)) {
            return (UpdateBundleInfo) PatchProxy.accessDispatch(args, this, changeQuickRedirect, 1861729);
        }
        if (config == null) {
            return null;
        }
        UpdateBundleInfo obj = new UpdateBundleInfo();
        obj.setBundleName(config.bundleName);
        obj.setBundleVersion(config.version);
        obj.setBiz(config.biz);
        obj.setTargetVersion(config.version);
        obj.setResourceName(config.name);
        obj.setUrl(config.url);
        return obj;
    }

    /**
     * Builds a CEP item named by bundleName rather than name, carrying the resource's version and
     * biz; null input gives null.
     */
    public final CepCacheItem toCepConfig(BundleResource config) {
        Object[] args = {config};
        if (PatchProxy.isSupport(args, this, changeQuickRedirect, 13169957)) {
            return (CepCacheItem) PatchProxy.accessDispatch(args, this, changeQuickRedirect, 13169957);
        }
        if (config == null) {
            return null;
        }
        CepCacheItem cepCacheItem = new CepCacheItem(config.bundleName, config.version);
        cepCacheItem.biz = config.biz;
        return cepCacheItem;
    }

    public void addObserver(BundleKeysObserver observer) {
        Object[] args = {observer};
        if (PatchProxy.isSupport(args, this, changeQuickRedirect, 14004606)) {
            PatchProxy.accessDispatch(args, this, changeQuickRedirect, 14004606);
            return;
        }
        if (observer == null) {
            return;
        }
        // Duplicates are detected by equals and ignored, so an observer is never notified twice
        // per event.
        if (observers.contains(observer)) {
            new StringBuilder()
                    .append("Observer ").append(observer).append(" is already registered.");
            return;
        }

        observers.add(observer);
    }

    /**
     * Removes the given observer from the observers list.
     *
     * @param observer The observer to remove.
     */
    public void removeObserver(BundleKeysObserver observer) {
        Object[] args = {observer};
        if (PatchProxy.isSupport(args, this, changeQuickRedirect, 278519)) {
            PatchProxy.accessDispatch(args, this, changeQuickRedirect, 278519);
            return;
        }
        if (observer == null) {
            return;
        }

        // Removes only the first equal entry; an unregistered observer leaves the list unchanged.
        int index = observers.indexOf(observer);
        if (index == -1) {
            new StringBuilder()
                    .append("Observer ").append(observer).append(" was not registered.");
            return;
        }

        observers.remove(index);
    }

    public void removeResource(String name) {
        Object[] args = {name};
        if (PatchProxy.isSupport(args, this, changeQuickRedirect, 236260)) {
            PatchProxy.accessDispatch(args, this, changeQuickRedirect, 236260);
            return;
        }
        // Observers are notified even when no resource with that name was present.
        resourceMap.remove(name);
        notifyResourcesChanged(resourceMap);
    }

    /**
     * Reports every pushed item, including duplicates dropped from resourceMap. Each entry's
     * success field is the numeric state: 1 loaded, 0 failed, or still 2 if no callback settled
     * it.
     */
    public void sendPushResult(List<BundleResource> resources) {
        Object[] args = {resources};
        if (PatchProxy.isSupport(args, this, changeQuickRedirect, 5717169)) {
            PatchProxy.accessDispatch(args, this, changeQuickRedirect, 5717169);
            return;
        }
        JSONObject jsonObject = new JSONObject();

        JSONArray jsonArray = new JSONArray();
        JSONObject resourceItem = null;
        try {
            for (BundleResource resource : resources) {
                resourceItem = new JSONObject();
                resourceItem.put("resourceId", resource.resourceId);
                resourceItem.put("resourceType", resource.resourceType);
                resourceItem.put("name", resource.name);
                resourceItem.put("version", resource.version);
                resourceItem.put("biz", resource.biz);
                resourceItem.put("success", resource.state);
                jsonArray.put(resourceItem);
            }
            jsonObject.put("resources", jsonArray);
            AIDataDebugger.getInstance().sendPushResourceResult(jsonObject);
        } catch (JSONException e) {
        }
    }

    /**
     * Returns the live map, not a copy; processDebugMessage clears and refills this same instance
     * on each push.
     */
    public Map<String, BundleResource> getResourceMap() {
        return resourceMap;
    }

    /**
     * Replaces the map used by later pushes, removeResource and notifications.
     */
    public void setResourceMap(Map<String, BundleResource> resourceMap) {
        this.resourceMap = resourceMap;
    }

    public void clearObservers() {
        Object[] args = new Object[0];
        if (PatchProxy.isSupport(args, this, changeQuickRedirect, 15690973)) {
            PatchProxy.accessDispatch(args, this, changeQuickRedirect, 15690973);
            return;
        }
        // Removes every observer; later notifications reach no one until new observers are added.
        observers.clear();
    }

    public DebugMessage getDebugMessage() {
        return debugMessage;
    }
}
