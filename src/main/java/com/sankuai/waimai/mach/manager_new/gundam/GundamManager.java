/*
 * Resolves a bundle, named by name and version, to a loaded bundle. It looks first in a bounded
 * in-use queue, then in a shared cache that a background scan of the store path fills, and
 * otherwise downloads the bundle. Downloaded and archived entries go through activateBundle, which
 * hands them to the bundle loader; on success the bundle is appended to the in-use queue and the
 * caller's callback runs on the main thread. A server preload list flags cached entries as
 * predownload and queues missing ones for download; if it arrives before the local scan ends, it
 * is parked in preloadResponse and applied by the scan task under the same lock. State changes are
 * written back through the store manager's saveBundle.
 */
package com.sankuai.waimai.mach.manager_new.gundam;

import com.meituan.android.singleton.ContextSingleton;
import com.sankuai.common.utils.CollectionUtils;
import com.sankuai.waimai.mach.common.AppInfo;
import com.sankuai.waimai.mach.common.MachContext;
import com.sankuai.waimai.mach.manager.download.update.BundleInfo;
import com.sankuai.waimai.mach.manager.exception.BundleException;
import com.sankuai.waimai.mach.manager_new.BundleManagerImpl;
import com.sankuai.waimai.mach.manager_new.common.BundlePaths;
import com.sankuai.waimai.mach.manager_new.gundam.download.BundleDownloader;
import com.sankuai.waimai.mach.manager_new.gundam.download.DownloadListener;
import com.sankuai.waimai.mach.manager_new.gundam.download.MPGundamPreloadRequest;
import com.sankuai.waimai.mach.manager_new.gundam.download.MPGundamPreloadService;
import com.sankuai.waimai.mach.manager_new.gundam.ioq.LoadBundleTask;
import com.sankuai.waimai.mach.manager_new.gundam.store.MPGundamStoreManager;
import com.sankuai.waimai.mach.manager_new.ioq.BundleLoader;
import com.sankuai.waimai.mach.manager_new.ioq.IoqListener;
import com.sankuai.waimai.mach.manager_new.ioq.IoqTask;
import com.sankuai.waimai.mach.utils.TaskRunner;
import com.sankuai.waimai.machpro.monitor.MonitorManager2;
import com.sankuai.waimai.machpro.util.LogUtil2;
import com.sankuai.waimai.machpro.util.MPUtils;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.concurrent.BlockingDeque;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.LinkedBlockingDeque;

import rx.Subscriber;
import rx.schedulers.Schedulers;

public class GundamManager {


    /**
     * Volatile so that the double-checked locking in getInstance never hands another thread a
     * partly constructed manager.
     */
    public static volatile GundamManager instance;

    //本地bundle是否加载完成
    public boolean localLoaded;

    //app信息
    public AppInfo appInfo;

    //加载中/使用中 队列
    public BlockingDeque<BundleTask> usingQueue;

    //bundle文件缓存
    public ConcurrentHashMap<String, BundleTask> bundleCache;

    /**
     * The same loader that BundleManagerImpl exposes; both activateBundle and the downloader are
     * given it.
     */
    public BundleLoader bundleLoader;

    /**
     * Built last in the constructor; its listener decides what happens to each finished download.
     */
    public BundleDownloader downloader;

    //预加载的bundle包列表
    public GundamUpdateResponse preloadResponse;

    /**
     * bundleCache is the store manager's own map, so the background scan fills the very map that
     * loadBundle and applyPreloadResponse read; until the scan finishes, a bundle already on disk
     * can look missing and be downloaded.
     */
    public GundamManager() {
        appInfo = MachContext.getInstance().getAppInfo();
        usingQueue = new LinkedBlockingDeque<>();
        bundleCache = MPGundamStoreManager.getInstance().getBundleMap();
        bundleLoader = BundleManagerImpl.getInstance().getBundleLoader();
        TaskRunner.runTask(new TaskRunner.Task() {
            @Override
            public void execute() {
                boolean loaded = GundamHelper.scanLocalBundles(MPGundamStoreManager.getInstance().getStorePath(), bundleCache);
                // This lock is shared with the preload callback, so a response is either applied
                // here or applied directly by onNext, and is never lost between setting
                // localLoaded and checking preloadResponse.
                synchronized (GundamManager.this) {
                    localLoaded = loaded;
                    if(preloadResponse != null){
                        applyPreloadResponse(preloadResponse);
                    }
                }
            }
        }, "GundamLocalBundles");
        downloader = new BundleDownloader(ContextSingleton.getContext(), bundleLoader, new DownloadListener() {

            @Override
            public void onDownloadFailure(final BundleTask task) {
                BundleException ex = task.exception;
                String errorMessage = task.errorMessage;
                // Default code used when the task carries no BundleException; when one exists, its
                // code and message replace both values.
                int errorCode = 17806;
                if (ex != null) {
                    errorCode = ex.getErrorCode();
                    errorMessage = ex.getMessage();
                }
                // Only tasks a caller is waiting for get a failure callback; preload downloads are
                // just recorded and logged.
                if (task.usage == BundleTask.State.Usage.TO_BE_USING) {
                    MPUtils.getMainHandler().post(new Runnable() {
                        @Override
                        public void run() {
                            GundamLoadCallback callback = task.callback;
                            if (callback != null) {
                                callback.onFailed(task);
                            }
                        }
                    });
                }
                MonitorManager2.getInstance().recordDownloadFailure(task.bundleInfo.getName(), task.bundleInfo.getBundleVersion(), errorCode);
                LogUtil2.log(GundamConfig.logPrefix + "downloadFailed | " + task.key + " | error:" + errorMessage);
            }

            @Override
            public void onDownloadSuccess(BundleTask task) {
                // Activation is started before the task is archived, so the waiting caller is
                // served as soon as loading completes.
                if (task.usage == BundleTask.State.Usage.TO_BE_USING) {
                    activateBundle(task);
                }
                MPGundamStoreManager.getInstance().saveBundle(task);
                //加入缓存中
                task.stage = BundleTask.State.Stage.ARCHIVE;
                bundleCache.put(task.key, task);
                MonitorManager2.getInstance().recordSuccess(task.bundleInfo.getName(), task.bundleInfo.getBundleVersion());
            }
        });
    }

    public static GundamManager getInstance() {
        if (instance == null) {
            synchronized (GundamManager.class) {
                if (instance == null) {
                    instance = new GundamManager();
                }
            }
        }
        return instance;
    }

    //加载接口
    public void loadBundle(BundleInfo bundleInfo, GundamLoadCallback callback) {
        String key = bundleInfo.getName() + "@" + bundleInfo.getBundleVersion();
        BundleTask task = null;
        boolean cached = true;
        try {
            //加载缓存(使用中)
            for (BundleTask item : usingQueue) {
                if (item.key.equals(key)) {
                    task = item;
                    break;
                }
            }
            if (task != null) {
                //加载使用中的bundle, 更新accessTime
                task.lastAccessTime = System.currentTimeMillis();
                BundleTask memoBundle = MPGundamStoreManager.getInstance().getBundle(key);
                if (memoBundle != null) {
                    // The count comes from the stored copy, not the in-memory one; a stored count
                    // of 3 becomes 4.
                    task.usageCount = memoBundle.usageCount + 1;
                }
                MPGundamStoreManager.getInstance().saveBundle(task);
                task.cached = true;
                callback.onLoaded(task);
                return;
            }
            //从缓存(内存 + 磁盘)中拿
            task = bundleCache.get(key);
            // On a miss the new task is put into the cache before it is enqueued, so a repeated
            // call for the same key finds it and takes the not-archived branch below, replacing
            // the callback.
            if (task == null) {
                cached = false;
                task = new BundleTask();
                task.key = key;
                task.stage = BundleTask.State.Stage.TO_BE_DOWNLOADED;
                task.usage = BundleTask.State.Usage.TO_BE_USING;
                task.bundleInfo = bundleInfo;
                task.callback = callback;
                task.cached = cached;
                bundleCache.put(key, task);
                //从下载中加
                downloader.enqueue(task, true);
                return;
            }
            //缓存中存在
            if (task.stage == BundleTask.State.Stage.ARCHIVE) {
                task.bundleInfo = bundleInfo; //更新下bundle信息
                task.callback = callback;
                task.cached = cached;
                //上线
                activateBundle(task);
            } else {
                task.usage = BundleTask.State.Usage.TO_BE_USING;
                task.cached = false;
                task.callback = callback;
                downloader.enqueue(task, true);
            }
        } catch (Exception e) {
            // An exception thrown before a task is assigned is swallowed, and the callback is
            // never told.
            if (task != null) {
                task.errorMessage = e.getMessage();
                callback.onFailed(task);
            }
        }
    }

    /**
     * Called both from the scan task and from the preload callback, each time while holding the
     * manager's lock.
     */
    public final void applyPreloadResponse(GundamUpdateResponse response){
        if (response == null || response.data == null || CollectionUtils.isEmpty(response.getBundleList())) {
            // The response itself is logged, and it may be null here.
            LogUtil2.log(GundamConfig.logPrefix + " downloadBundles 接口返回值 | " + response);
            return;
        }
        List<BundleInfo> bundles = response.getBundleList();
        List<BundleTask> tasks = new ArrayList<>();
        // Clears the flag on every cached entry first, so only bundles named in this response end
        // up flagged as predownload.
        for (Map.Entry<String, BundleTask> entry : bundleCache.entrySet()) {
            BundleTask task = entry.getValue();
            task.predownload = false;
            MPGundamStoreManager.getInstance().saveBundle(task);
        }
        //遍历预加载的bundle包
        for (BundleInfo bundleInfo : bundles) {
            // Bundles whose names do not contain "mach_pro" are ignored.
            if(!bundleInfo.getName().contains("mach_pro")){
                continue;
            }
            String key = BundlePaths.getBundleKey(bundleInfo);
            BundleTask task = bundleCache.get(key);
            // New tasks get no usage and are not put into the cache here; on success the download
            // listener archives and caches them without activating them.
            if (task == null) {
                task = new BundleTask();
                task.bundleInfo = bundleInfo;
                task.key = key;
                task.predownload = true;
                task.stage = BundleTask.State.Stage.TO_BE_DOWNLOADED;
                tasks.add(task);
            } else {
                task.predownload = true;
            }
            MPGundamStoreManager.getInstance().saveBundle(task);
        }
        // Queued as one batch after the loop, so every flag is saved before any download starts.
        if (tasks.size() > 0) {
            downloader.enqueueAll(tasks);
        }
    }

    /**
     * 预加载接口
     */
    public void preload2() {
        // The request carries app details from appInfo and an empty bundle list.
        MPGundamPreloadRequest request = new MPGundamPreloadRequest();
        request.app = appInfo.app;
        request.app_version = appInfo.appVersion;
        request.platform = appInfo.platform;
        request.uuid = appInfo.uuid;
        request.mach_version = appInfo.machVersion;
        request.bundles = new ArrayList<>();
        MPGundamPreloadService service = GundamHelper.createRetrofit().create(MPGundamPreloadService.class);
        // Fetch and handling both run on the io scheduler; errors and completion are ignored, so a
        // failed request leaves the state unchanged.
        service.preload(request)
                .subscribeOn(Schedulers.io())
                .observeOn(Schedulers.io())
                .subscribe(new Subscriber<GundamUpdateResponse>() {
                    @Override
                    public void onCompleted() { }
                    @Override
                    public void onError(Throwable e) { }
                    @Override
                    public void onNext(GundamUpdateResponse response) {
                        synchronized (GundamManager.this) {
                            // Before the scan ends, the response is only stored; the scan task
                            // applies it later.
                            if(localLoaded){
                                applyPreloadResponse(response);
                            }else {
                                preloadResponse = response;
                            }
                        }
                    }
                });
    }

    /**
     * Shared by both loading paths: the archived-cache branch of loadBundle and the download
     * listener.
     */
    public final void activateBundle(final BundleTask task) {
        bundleLoader.load(task, new IoqListener() {
            @Override
            public void onSuccess(IoqTask ioqTask) {
                //上线加到队列里
                if (!(ioqTask instanceof LoadBundleTask)) {
                    return;
                }
                LoadBundleTask loadBundleTask = (LoadBundleTask) ioqTask;
                if (loadBundleTask.getBundle() == null) {
                    return;
                }
                BundleTask bundle = loadBundleTask.getBundle();
                bundle.usage = BundleTask.State.Usage.IN_USING;
                // Oldest-first eviction of one entry per add. With a maximum of 2 and 3 entries
                // queued, one is removed and then one is added, so the size returns to 3.
                if (usingQueue.size() > GundamConfig.maxUsingBundles) {
                    usingQueue.removeFirst();
                }
                usingQueue.addLast(bundle);
                BundleTask memoBundle = MPGundamStoreManager.getInstance().getBundle(bundle.key);
                // Count and access time are updated only when a stored copy exists; otherwise the
                // bundle is saved with its current values.
                if (memoBundle != null) {
                    bundle.usageCount = memoBundle.usageCount + 1;
                    bundle.lastAccessTime = System.currentTimeMillis();
                }
                MPGundamStoreManager.getInstance().saveBundle(bundle);
                //回调
                GundamLoadCallback callback = bundle.callback;
                if (callback != null) {
                    // Callbacks are posted to the main thread, matching the failure paths.
                    MPUtils.getMainHandler().post(new Runnable() {
                        @Override
                        public void run() {
                            callback.onLoaded(bundle);
                        }
                    });
                }
            }

            @Override
            public void onError(IoqTask ioqTask, Exception e) {
                if (!(ioqTask instanceof LoadBundleTask)) {
                    return;
                }
                // Uses the task passed to activateBundle, not the loader's task, so the callback
                // set by loadBundle is the one reported.
                final GundamLoadCallback callback = task.callback;
                //回调
                if (callback != null) {
                    MPUtils.getMainHandler().post(new Runnable() {
                        @Override
                        public void run() {
                            callback.onFailed(task);
                        }
                    });
                }

            }
        });
    }

}
