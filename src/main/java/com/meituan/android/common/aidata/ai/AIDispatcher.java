package com.meituan.android.common.aidata.ai;

import android.support.annotation.NonNull;

import com.meituan.android.common.aidata.ai.bundle.JsBundleManager;
import com.meituan.android.common.aidata.ai.bundle.download.BaseDownloader;
import com.meituan.android.common.aidata.ai.bundle.download.exception.DownloadException;
import com.meituan.android.common.aidata.ai.bundle.download.model.DownloadInfo;
import com.meituan.android.common.aidata.ai.bundle.download.update.UpdateBundleInfo;
import com.meituan.android.common.aidata.ai.bundle.model.AIBundle;
import com.meituan.android.common.aidata.async.tasks.AsyncTaskRunner;
import com.meituan.android.common.aidata.async.tasks.CacheLoadTask;
import com.meituan.android.common.aidata.async.tasks.DependencyTask;
import com.meituan.android.common.aidata.async.tasks.ResultListener2;
import com.meituan.android.common.aidata.async.tasks.ValueFetcher;
import com.meituan.android.common.aidata.resources.bean.ResourceInfo;
import com.meituan.android.common.aidata.resources.config.CepCacheItem;
import com.meituan.android.common.aidata.resources.downloader.CepConfig;
import com.meituan.android.common.aidata.resources.downloader.CepDownloadListener;

import java.io.File;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

/**
 * 资源调度：登记已下发的 CEP 资源，按名字查找和移除；各业务的资源包；生成资源包和 CEP 包的加载任务
 */
public class AIDispatcher {
    private static volatile AIDispatcher instance;

    private final Map<String, CepCacheItem> cepItems = new ConcurrentHashMap<>();
    // 业务到它当前的资源包
    private final Map<String, List<UpdateBundleInfo>> bizBundles = new ConcurrentHashMap<>();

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
        if (item == null || item.name == null) {
            return;
        }
        cepItems.put(item.name, item);
    }

    public CepCacheItem getDDResorceRequestByName(String name) {
        return name == null ? null : cepItems.get(name);
    }

    /**
     * 只移除同一个资源（名字和版本都相同）
     */
    public boolean removeCEP(CepCacheItem item) {
        if (item == null || item.name == null) {
            return false;
        }
        return cepItems.remove(item.name, item);
    }

    public List<CepCacheItem> getCEPList() {
        return new ArrayList<>(cepItems.values());
    }

    public List<UpdateBundleInfo> getBundles(String biz) {
        List<UpdateBundleInfo> bundles = biz == null ? null : bizBundles.get(biz);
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
     * 资源包的加载任务：包已在本地时从缓存加载，否则交给当前下载器下载；没有下载器时任务以错误结束
     */
    public DependencyTask<UpdateBundleInfo, AIBundle> generateBundleTask(final UpdateBundleInfo info) {
        final BaseDownloader downloader = JsBundleManager.getInstance().getDownloader();
        if (downloader != null && downloader.isBundleAvailable(info)) {
            CacheLoadTask<UpdateBundleInfo, AIBundle> task = new CacheLoadTask<>(info);
            task.setFetcher(new ValueFetcher<UpdateBundleInfo, AIBundle>() {
                @Override
                public AIBundle fetch(UpdateBundleInfo key, long timeout, boolean immediately) {
                    String path = downloader.getRootPath(key) + File.separator + key.getName() + "@" + key.getVersion();
                    return new AIBundle(key, path, false, true);
                }
            });
            return task;
        }
        DependencyTask<UpdateBundleInfo, AIBundle> task = new DependencyTask<>(info);
        task.setRunner(new AsyncTaskRunner<UpdateBundleInfo, AIBundle>() {
            @Override
            public void run(DependencyTask<UpdateBundleInfo, AIBundle> task, final ResultListener2<AIBundle> listener, long timeout, boolean timedOut) {
                if (downloader == null) {
                    listener.onResult(null, new IllegalStateException("no bundle downloader"));
                    return;
                }
                downloader.downloadBundle(info, new BaseDownloader.DownloadCallback() {
                    @Override
                    public void onSuccess(@NonNull DownloadInfo downloadInfo) {
                        listener.onResult(new AIBundle(info, downloadInfo.getSavePath(), true, false), null);
                    }

                    @Override
                    public void onFailure(DownloadInfo downloadInfo, DownloadException e) {
                        listener.onResult(null, e);
                    }
                });
            }
        });
        return task;
    }

    /**
     * CEP 包的加载任务：由当前下载器下载，结果是包里每项的资源信息；没有下载器时任务以错误结束
     */
    public DependencyTask<CepCacheItem, List<ResourceInfo>> generateCEPTask(final CepCacheItem item) {
        DependencyTask<CepCacheItem, List<ResourceInfo>> task = new DependencyTask<>(item);
        task.setRunner(new AsyncTaskRunner<CepCacheItem, List<ResourceInfo>>() {
            @Override
            public void run(DependencyTask<CepCacheItem, List<ResourceInfo>> task, final ResultListener2<List<ResourceInfo>> listener, long timeout, boolean timedOut) {
                BaseDownloader downloader = JsBundleManager.getInstance().getDownloader();
                if (downloader == null) {
                    listener.onResult(null, new IllegalStateException("no bundle downloader"));
                    return;
                }
                downloader.downloadCep(item, new CepDownloadListener() {
                    @Override
                    public void onSuccess(CepConfig cepConfig) {
                        List<ResourceInfo> infos = new ArrayList<>();
                        for (CepConfig.Item configItem : cepConfig.getItems()) {
                            ResourceInfo resourceInfo = new ResourceInfo();
                            resourceInfo.detail = new ResourceInfo.ResourceDetail();
                            resourceInfo.detail.id = configItem.name;
                            infos.add(resourceInfo);
                        }
                        listener.onResult(infos, null);
                    }

                    @Override
                    public void onFail(Exception e) {
                        listener.onResult(null, e);
                    }
                });
            }
        });
        return task;
    }
}
