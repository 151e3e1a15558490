/*
 * Acts as the process-wide hub for resource loading: CEP items registered by name, each business's
 * current bundle list, and the caches and in-flight task tables for bundle and CEP loads.
 * generateBundleTask and generateCEPTask build a DependencyTask, record download tasks in
 * bundleTaskMap or cepTaskMap, and give the runner this dispatcher. handleBundle and handleCEP are
 * the completion side: they drop the task entry and cache a non-null result. removeCEP and
 * removeBundle clear the same cache and task entries. The realAdd methods forward start, feature
 * and model requests to AIDataCore and AIData.
 */
package com.meituan.android.common.aidata.ai;

import com.meituan.android.common.aidata.AIData;
import com.meituan.android.common.aidata.AIDataCore;
import com.meituan.android.common.aidata.ai.bundle.JsBundleManager;
import com.meituan.android.common.aidata.ai.bundle.download.BaseDownloader;
import com.meituan.android.common.aidata.ai.bundle.download.update.UpdateBundleInfo;
import com.meituan.android.common.aidata.ai.bundle.model.AIBundle;
import com.meituan.android.common.aidata.ai.mlmodel.MLContext;
import com.meituan.android.common.aidata.async.tasks.CacheLoadTask;
import com.meituan.android.common.aidata.async.tasks.DependencyTask;
import com.meituan.android.common.aidata.async.tasks.ResultListener2;
import com.meituan.android.common.aidata.async.tasks.ValueFetcher;
import com.meituan.android.common.aidata.feature.FeatureCallback;
import com.meituan.android.common.aidata.feature.FeatureConfig;
import com.meituan.android.common.aidata.feature.JsFeatureParams;
import com.meituan.android.common.aidata.resources.bean.ResourceInfo;
import com.meituan.android.common.aidata.resources.config.CepCacheItem;
import com.meituan.android.common.aidata.resources.downloader.CepConfig;
import com.meituan.android.common.aidata.resources.downloader.DownloadResult;

import org.json.JSONObject;

import java.io.File;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

/**
 * 资源调度：登记已下发的 CEP 资源，按名字查找和移除；各业务的资源包；生成资源包和 CEP 包的加载任务
 */
public class AIDispatcher {
    /**
     * Lazily created singleton; volatile so the double-checked locking in getInstance publishes a
     * fully constructed object.
     */
    private static volatile AIDispatcher instance;

    /**
     * Keyed by item.name, so two items with the same name never coexist here; the value is
     * whichever was put last.
     */
    private final Map<String, CepCacheItem> cepItems = new ConcurrentHashMap<>();
    // 业务到它当前的资源包
    private final Map<String, List<UpdateBundleInfo>> bizBundles = new ConcurrentHashMap<>();
    // 已生成的资源包、CEP 资源，和正在加载的任务
    final Map<UpdateBundleInfo, AIBundle> cacheBundleMap = new ConcurrentHashMap<>();
    /**
     * UpdateBundleInfo overrides neither equals nor hashCode, so this table and cacheBundleMap
     * match by object identity: handleBundle and removeBundle must get the same info instance that
     * generateBundleTask received.
     */
    final Map<UpdateBundleInfo, DependencyTask<UpdateBundleInfo, AIBundle>> bundleTaskMap = new ConcurrentHashMap<>();
    /**
     * Keyed by the CepCacheItem itself, so lookups and removals in this table and cepTaskMap
     * depend on how CepCacheItem compares equal.
     */
    final Map<CepCacheItem, List<ResourceInfo>> cacheCEPMap = new ConcurrentHashMap<>();
    final Map<CepCacheItem, DependencyTask<CepCacheItem, List<ResourceInfo>>> cepTaskMap = new ConcurrentHashMap<>();

    // horn 配置初始化：AIData.init 时结束（配置之后由下发或调试工具推送带来）
    public final DependencyTask<String, Boolean> hornInitTask = new DependencyTask<>("hornInit");

    public static AIDispatcher getInstance() {
        if (instance == null) {
            synchronized (AIDispatcher.class) {
                if (instance == null) {
                    instance = new AIDispatcher();
                }
            }
        }
        return instance;
    }

    /**
     * 同名资源以后登记的为准
     */
    public void addCEP(CepCacheItem item) {
        // ConcurrentHashMap rejects null keys, so a nameless item is ignored here instead of
        // throwing.
        if (item == null || item.name == null) {
            return;
        }
        cepItems.put(item.name, item);
    }

    public CepCacheItem getDDResorceRequestByName(String name) {
        // The guard is needed because ConcurrentHashMap.get throws on a null key.
        return name == null ? null : cepItems.get(name);
    }

    /**
     * 只移除同一个资源（名字和版本都相同），连同它的缓存和进行中的任务
     */
    public boolean removeCEP(CepCacheItem item) {
        if (item == null || item.name == null) {
            return false;
        }
        // Cache and task entries for this item are dropped even when a different item is now
        // registered under the name and the remove below returns false.
        cacheCEPMap.remove(item);
        cepTaskMap.remove(item);
        // The two-argument remove deletes only when the stored value equals item, so a newer item
        // registered under the same name survives; the return value reports whether the removal
        // happened.
        return cepItems.remove(item.name, item);
    }

    public List<CepCacheItem> getCEPList() {
        // Returns a snapshot copy; later registrations or removals do not change it.
        return new ArrayList<>(cepItems.values());
    }

    public List<UpdateBundleInfo> getBundles(String biz) {
        List<UpdateBundleInfo> bundles = biz == null ? null : bizBundles.get(biz);
        // Always returns a fresh mutable list, empty for a null or unknown biz, so callers can
        // change it without touching the registry.
        return bundles == null ? new ArrayList<UpdateBundleInfo>() : new ArrayList<>(bundles);
    }

    /**
     * 业务的资源包换成 current（null 即没有）
     *
     * @param original 换之前配置里的包
     */
    public void updateBundleInfo(String biz, List<UpdateBundleInfo> current, List<UpdateBundleInfo> original) {
        if (biz == null) {
            return;
        }
        // A null current forgets the biz entirely; otherwise a copy is stored, so later changes to
        // the caller's list do not leak in.
        if (current == null) {
            bizBundles.remove(biz);
        } else {
            bizBundles.put(biz, new ArrayList<>(current));
        }
    }

    /**
     * 业务的 CEP 资源：original 里有、current 里没有的移除，current 里的登记
     */
    public void updateCEPInfo(String biz, List<CepCacheItem> current, List<CepCacheItem> original) {
        // Removal runs before registration, so an item present in both lists stays registered.
        // Example: original {a, b} and current {b, c} remove a, then register b and c.
        if (original != null) {
            for (CepCacheItem item : original) {
                if (current == null || !current.contains(item)) {
                    removeCEP(item);
                }
            }
        }
        if (current != null) {
            for (CepCacheItem item : current) {
                addCEP(item);
            }
        }
    }

    /**
     * 资源包的加载任务：包已在本地时从缓存加载，否则交给当前下载器下载生成（BundleGenerateTask）；没有下载器时任务以错误结束
     */
    public DependencyTask<UpdateBundleInfo, AIBundle> generateBundleTask(final UpdateBundleInfo info) {
        final BaseDownloader downloader = JsBundleManager.getInstance().getDownloader();
        // A bundle whose name@version directory already exists is loaded from disk instead of
        // downloaded; with no downloader the download path is taken.
        if (downloader != null && downloader.isBundleAvailable(info)) {
            CacheLoadTask<UpdateBundleInfo, AIBundle> task = new CacheLoadTask<>(info);
            task.setFetcher(new ValueFetcher<UpdateBundleInfo, AIBundle>() {
                @Override
                public AIBundle fetch(UpdateBundleInfo key, long timeout, boolean immediately) {
                    // Builds rootPath/name@version, the same layout
                    // BaseDownloader.isBundleAvailable checked; the flags mark the bundle as read
                    // from cache, not freshly loaded.
                    String path = downloader.getRootPath(key) + File.separator + key.getName() + "@" + key.getVersion();
                    return new AIBundle(key, path, false, true);
                }
            });
            // The cache task is not recorded in bundleTaskMap; only download tasks are tracked
            // there.
            return task;
        }
        DependencyTask<UpdateBundleInfo, AIBundle> task = new DependencyTask<>(info);
        task.setRunner(new BundleGenerateTask(this, info.getBiz(), info.getName(), info.getVersion(), info));
        // A second call with the same info replaces the earlier entry rather than reusing it.
        bundleTaskMap.put(info, task);
        return task;
    }

    /**
     * 资源包任务结束：任务移出进行中的表，生成好的包（非 null）放进缓存
     */
    void handleBundle(UpdateBundleInfo info, AIBundle model) {
        if (info == null) {
            return;
        }
        // The task entry is removed whether or not a model was produced, so a failed load leaves
        // no task behind.
        bundleTaskMap.remove(info);
        if (model != null) {
            cacheBundleMap.put(info, model);
        }
    }

    /**
     * 资源包的缓存和进行中的任务都移除
     */
    void removeBundle(UpdateBundleInfo info) {
        if (info == null) {
            return;
        }
        cacheBundleMap.remove(info);
        bundleTaskMap.remove(info);
    }

    /**
     * CEP 包的加载任务：由当前下载器下载（CepGenerateTask），结果是包里每项的资源信息；没有下载器时任务以错误结束
     */
    public DependencyTask<CepCacheItem, List<ResourceInfo>> generateCEPTask(final CepCacheItem item) {
        DependencyTask<CepCacheItem, List<ResourceInfo>> task = new DependencyTask<>(item);
        // item must be non-null because item.name is read directly. Unlike generateBundleTask
        // there is no local-file shortcut: every call builds a download task.
        task.setRunner(new CepGenerateTask(this, item.name, item.version, item));
        cepTaskMap.put(item, task);
        return task;
    }

    /**
     * CEP 包下好：包里每项成为一条资源信息，记进缓存，再交给监听（可为 null）
     */
    void handleCepDownloadSuccess(CepCacheItem cepInfo, DownloadResult result, ResultListener2<List<ResourceInfo>> listener, boolean timedOut) {
        // Only each config item's name is carried over, as detail.id. A null result or config
        // yields an empty list, which is still cached and delivered as a result, not as an error.
        List<ResourceInfo> infos = new ArrayList<>();
        if (result != null && result.cepConfig != null) {
            for (CepConfig.Item configItem : result.cepConfig.getItems()) {
                ResourceInfo resourceInfo = new ResourceInfo();
                resourceInfo.detail = new ResourceInfo.ResourceDetail();
                resourceInfo.detail.id = configItem.name;
                infos.add(resourceInfo);
            }
        }
        // The result is cached before the listener runs, so a listener that reads the cache finds
        // it.
        handleCEP(cepInfo, infos);
        if (listener != null) {
            listener.onResult(infos, null);
        }
    }

    /**
     * CEP 任务结束：任务移出进行中的表，结果（非 null）放进缓存
     */
    void handleCEP(CepCacheItem cepInfo, List<ResourceInfo> result) {
        if (cepInfo == null) {
            return;
        }
        cepTaskMap.remove(cepInfo);
        if (result != null) {
            cacheCEPMap.put(cepInfo, result);
        }
    }

    /**
     * horn 配置初始化完成后（Add*Runnable 或其回调）真正启动业务、取特征、执行模型
     */
    void realAddStartBizTask(String biz) {
        AIDataCore.getInstance().startBiz(biz);
    }

    void realAddGetFeatureTask(List<String> featureNames, JSONObject params, JsFeatureParams featureParams, FeatureCallback callback) {
        // Each name becomes a FeatureConfig with only featureName set; a null list still calls
        // getFeature, with an empty config list.
        List<FeatureConfig> configs = new ArrayList<>();
        if (featureNames != null) {
            for (String name : featureNames) {
                FeatureConfig config = new FeatureConfig();
                config.featureName = name;
                configs.add(config);
            }
        }
        AIData.getFeature(configs, featureParams, callback);
    }

    void realAddExecuteMLTask(MLContext context) {
        // context must be non-null; its fields go through as they are, including a null callback.
        AIData.executeMLModel(context.externalFeature, context.modelName, context.jsFeatureParams, context.callback);
    }
}
