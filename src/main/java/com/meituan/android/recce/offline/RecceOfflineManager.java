/*
 * Finds, downloads and installs offline resource packages for a business id, then tells callers
 * where a usable package is. loadResource first tries downloaded and preset packages sorted
 * against the whitelist. If none is usable it moves loadFromNetwork onto the Jarvis executor,
 * which retries the cache and then races a timeout against fetchResourceFromBothSources while
 * CacheNotifier loads the preset package alongside. Downloads go through installDownloadedResource
 * or installResourceSilently, and the second path wakes any PENDING_TASKS entry for that business
 * id. initBusiness prunes and checks local files, then prefetches whitelisted versions that are
 * not yet stored locally.
 */
package com.meituan.android.recce.offline;

import android.content.Context;
import android.os.AsyncTask;
import android.os.Handler;
import android.os.Looper;
import android.support.annotation.Nullable;
import android.text.TextUtils;

import com.meituan.met.mercury.load.bean.ResourceNameVersion;
import com.meituan.met.mercury.load.core.DDLoadParams;
import com.meituan.met.mercury.load.core.DDResource;
import com.sankuai.android.jarvis.Jarvis;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Iterator;
import java.util.List;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.atomic.AtomicBoolean;
import java.util.concurrent.atomic.AtomicInteger;

/**
 * Every member is static, so all callers share the handler and pending-task map below.
 */
public class RecceOfflineManager {

    public static final String TAG = "RecceOfflineManagerTag";

    /**
     * Loader key passed to ResourceLoaders.getLoader in every method that reads from or fetches
     * through the resource loader.
     */
    public static final String BUSINESS_NAME = "jinrong_wasai";

    /**
     * Bound to the main looper when the class loads; used to post callbacks and the fetch timeout
     * so that once-flags are read and written on the main thread.
     */
    public static final Handler MAIN_HANDLER = new Handler(Looper.getMainLooper());

    /**
     * Holds at most one waiting callback per business id. fetchWithCacheFallback registers it;
     * onBatchFetchResult or a matching onNetFetchResult removes it. A second registration for the
     * same id replaces the first.
     */
    public static final ConcurrentHashMap<String, ResourceCallback> PENDING_TASKS = new ConcurrentHashMap<>();

    /**
     * Source tag passed to every OfflineReporter call in this class.
     */
    public static final BusinessSource DEFAULT_SOURCE = BusinessSource.Horn;

    public static BusinessSource getDefaultSource() {
        return DEFAULT_SOURCE;
    }

    /**
     * 同时从资源列表和指定版本两条途径拉取，任一成功即算成功，两者都失败才算失败
     *
     * @param context  上下文
     * @param callback 拉取结果
     */
    public static void fetchResourceFromBothSources(Context context, String businessId, String version, ResultCallback callback) {
        // Merges the two fetch paths into one result, and each call gets fresh counters. Success
        // is forwarded at most once. Failure is forwarded only when both paths fail: fail then
        // fail makes failCount 2 and reports false, while fail then success reports true only.
        // Success then fail leaves failCount at 1, so nothing further is reported.
        final ResultCallback internalCallback = new ResultCallback() {
            public final AtomicInteger failCount = new AtomicInteger(0);
            public final AtomicBoolean hadCallback = new AtomicBoolean(false);

            @Override
            public void onResult(boolean result) {
                if (result) {
                    // 成功了需要《拦截后续的失败》
                    if (!hadCallback.getAndSet(true)) {
                        if (callback != null) {
                            callback.onResult(true);
                        }
                    }
                } else {
                    // 双端都失败了，才算真的失败
                    if (failCount.incrementAndGet() == 2) {
                        if (callback != null) {
                            callback.onResult(false);
                        }
                    }
                }
            }
        };
        // Both fetches start without waiting on each other; their order does not matter because
        // internalCallback combines them.
        fetchLatestResource(context, businessId, version, internalCallback);
        fetchResourceByVersion(context, businessId, version, internalCallback);
    }

    /**
     * 从Mercury的资源列表中筛选出该业务的资源，选出匹配版本的资源并安装
     *
     * @param context      上下文
     * @param businessId   业务id
     * @param version      版本号
     * @param callback     拉取结果的回调
     */
    public static void fetchLatestResource(final Context context, final String businessId, final String version, final ResultCallback callback) {
        com.meituan.met.mercury.load.core.BusinessResourceLoader loader = com.meituan.met.mercury.load.core.ResourceLoaders.getLoader(BUSINESS_NAME);
        // Lists resources the loader already holds locally for this loader key; nothing is
        // downloaded on this path.
        loader.loadLocalResources(new com.meituan.met.mercury.load.core.LocalResourcesCallback() {
            @Override
            public void onSuccess(@Nullable List<DDResource> ddResources) {
                // A null or empty list is reported to the callback as a failure.
                if (ddResources == null || ddResources.size() == 0) {
                    if (callback != null) {
                        callback.onResult(false);
                    }
                    return;
                }
                List<DDResource> validDdResources = new ArrayList<>();
                for (DDResource ddResource : ddResources) {
                    // Keeps only entries that are non-null, have a version and a local path, and
                    // whose name equals businessId. TextUtils.equals also matches when both are
                    // null.
                    if (ddResource != null && !TextUtils.isEmpty(ddResource.getVersion()) && !TextUtils.isEmpty(ddResource.getLocalPath()) && TextUtils.equals(businessId, ddResource.getName())) {
                        validDdResources.add(ddResource);
                    }
                }
                // If filtering leaves nothing, the caller is told false instead of installing
                // anything.
                List<DDResource> latestDdResources = OfflineUtils.filterByVersion(validDdResources, version);
                if (latestDdResources.size() == 0) {
                    if (callback != null) {
                        callback.onResult(false);
                    }
                    return;
                }

                // Only the first entry the version filter returns is installed; any others are
                // ignored.
                DDResource latestDdResource = latestDdResources.get(0);
                installResource(context, latestDdResource, callback);
            }

            @Override
            public void onFail(Exception e) {
                if (callback != null) {
                    callback.onResult(false);
                }
            }
        });
    }

    public static void installResource(Context context, DDResource ddResource, final ResultCallback callback) {
        installDownloadedResource(context, ddResource, callback);
    }

    /**
     * 拉取Mercury某个离线包
     *
     * @param context      上下文，用于安装离线包
     * @param businessId   业务id
     * @param version      版本号
     * @param callback     拉取结果的回调
     */
    public static void fetchResourceByVersion(final Context context, final String businessId, final String version, final ResultCallback callback) {
        com.meituan.met.mercury.load.core.BusinessResourceLoader loader = com.meituan.met.mercury.load.core.ResourceLoaders.getLoader(BUSINESS_NAME);
        // Requests exactly this businessId and version from the loader with DDLoadParams(0). Both
        // loader failure and a null resource turn into a false result.
        loader.loadVersion(businessId, version, new DDLoadParams(0), new com.meituan.met.mercury.load.core.ResourceLoadCallback() {

            @Override
            public void onFail(Exception e) {
                e.getMessage();
                if (callback != null) {
                    callback.onResult(false);
                }
            }

            @Override
            public void onSuccess(@Nullable DDResource ddResource) {
                if (ddResource == null) {
                    if (callback != null) {
                        callback.onResult(false);
                    }
                    return;
                }
                installResource(context, ddResource, callback);
            }
        });
    }

    /**
     * Installs a downloaded package with no caller waiting on the result. It needs a non-empty
     * name and local path, and does nothing otherwise; the version is not checked. When saving
     * succeeds, notifyPresetResource checks readability and hands the package to any pending task
     * for that name.
     */
    public static void installResourceSilently(Context context, @Nullable DDResource ddResource) {
        if (ddResource != null && !TextUtils.isEmpty(ddResource.getName()) && !TextUtils.isEmpty(ddResource.getLocalPath())) {
            String businessId = ddResource.getName();
            String version = ddResource.getVersion();
            String tempPath = ddResource.getLocalPath();
            new StringBuilder("onDownLoadOfflineSuccess，businessId is ").append(businessId).append("， version is ").append(version);
            // Copies the package from the loader's temp path into offline storage under businessId
            // and version, passing its md5.
            RecceOfflineFileManager.saveOffline(context, tempPath, businessId, version, ddResource.getMd5(), false,
                    (offlineResource, isSuccess) -> notifyPresetResource(context, businessId, offlineResource, isSuccess));
        }
    }

    /**
     * Same save as installResourceSilently, but the outcome goes to callback. A null resource or a
     * missing name or path reports false at once, so each call reports exactly once on that
     * branch.
     */
    public static void installDownloadedResource(Context context, @Nullable DDResource ddResource, final ResultCallback callback) {
        if (ddResource != null && !TextUtils.isEmpty(ddResource.getName()) && !TextUtils.isEmpty(ddResource.getLocalPath())) {
            String businessId = ddResource.getName();
            String version = ddResource.getVersion();
            String tempPath = ddResource.getLocalPath();
            new StringBuilder("onDownLoadOfflineSuccess，businessId is ").append(businessId).append("， version is ").append(version);
            RecceOfflineFileManager.saveOffline(context, tempPath, businessId, version, ddResource.getMd5(), false,
                    (offlineResource, isSuccess) -> dispatchOfflineResult(context, callback, offlineResource, isSuccess));
        } else if (callback != null) {
            callback.onResult(false);
        }
    }

    /**
     * 初始化业务离线资源。
     * 1. 上报请求开始
     * 2. 清理白名单外的离线文件，检查剩余离线文件是否可用
     * 3. 开启预下载时，拉取白名单内本地缺少的版本
     *
     * @param context 上下文
     */
    public static void initBusiness(final Context context, RecceOfflineHornBusinessBean recceOfflineHornBusinessBean) {
        if (recceOfflineHornBusinessBean == null) {
            return;
        }
        PrefetchReporter.reportRequestStart(context, recceOfflineHornBusinessBean.getBundleName(), recceOfflineHornBusinessBean.getWhiteList(), BusinessSource.Horn);
        final long requestTime = System.currentTimeMillis();
        final RecceOfflineHornBusinessBean finalRecceOfflineHornBusinessBean = recceOfflineHornBusinessBean;
        if (isMainThread()) {
            new AsyncTask<Void, Void, Void>() {
                @Override
                public Void doInBackground(Void... params) {
                    syncBusinessInBackground(context, finalRecceOfflineHornBusinessBean.getBundleName(), finalRecceOfflineHornBusinessBean, requestTime);
                    return null;
                }
            }.executeOnExecutor(Jarvis.obtainExecutor());
        } else {
            syncBusinessResources(context, recceOfflineHornBusinessBean.getBundleName(), recceOfflineHornBusinessBean, requestTime);
        }
    }

    /**
     * Runs the same sync as syncBusinessResources; used only as the body of the background task.
     */
    public static void syncBusinessInBackground(Context context, String businessName, RecceOfflineHornBusinessBean recceOfflineHornBusinessBean, long requestTime) {
        syncBusinessResources(context, businessName, recceOfflineHornBusinessBean, requestTime);
    }

    /**
     * The local files are read once, before cleanup, and the prefetch step reuses that same list
     * to work out which whitelisted versions are missing. Downloaded files that survive cleanup
     * and preset entries are combined, sorted by the whitelist, checked one by one, and reported.
     * When prefetch is enabled, the missing versions are then fetched in one batch. Finally the
     * default version is passed to CacheNotifier.
     */
    public static void syncBusinessResources(Context context, String businessName, RecceOfflineHornBusinessBean recceOfflineHornBusinessBean, long requestTime) {
        if (recceOfflineHornBusinessBean == null) {
            return;
        }
        List<String> versionList = new ArrayList<>();
        List<ResourceNameVersion> resourceNameVersions = new ArrayList<>();
        // 1.读取本地离线文件
        List<RecceOfflineFile2> localRecceOfflineFiles = RecceOfflineFileManager.safeGetLocalOfflineFiles(context, businessName);
        List<OfflineResource> offlineResources = new ArrayList<>();
        // 2.清理白名单外的离线文件，并合并预置离线包
        List<RecceOfflineFile2> recceOfflineFilesList = RecceOfflineFileManager.deleteUnusedOfflineFiles(context, localRecceOfflineFiles, recceOfflineHornBusinessBean.getWhiteList(), recceOfflineHornBusinessBean.getDefaultVersion(), recceOfflineHornBusinessBean.getOfflineCount());
        if (recceOfflineFilesList != null && recceOfflineFilesList.size() > 0) {
            offlineResources.addAll(recceOfflineFilesList);
        }
        List<OfflineEntry> offlineEntryFileList = OfflineEntry.getEntries(context, businessName);
        if (offlineEntryFileList != null && offlineEntryFileList.size() > 0) {
            offlineResources.addAll(offlineEntryFileList);
        }

        // 3.检查所有离线资源是否可读，并收集版本号用于上报
        if (offlineResources.size() > 0) {
            List<OfflineResource> offlineList = OfflineUtils.sortWhiteList(offlineResources, recceOfflineHornBusinessBean);
            for (OfflineResource offline : offlineList) {
                // The boolean from syncCanRead is not used here. Every sorted resource's version
                // is added to the report whether or not it turned out to be readable.
                offline.syncCanRead(context);
                versionList.add(offline.getVersion());
            }
        }
        // Sent even when no offline resource exists; in that case versionList is empty.
        PrefetchReporter.reportCacheSuccess(context, businessName, versionList, requestTime, BusinessSource.Horn);
        // 4.增量预下载
        if (recceOfflineHornBusinessBean.isEnablePrefetch()) {
            try {
                // If working out the delta or building the request list throws, the catch leaves
                // resourceNameVersions empty and the prefetch is skipped.
                List<String> deltaVersions = getDeltaVersions(localRecceOfflineFiles, recceOfflineHornBusinessBean.getWhiteList());
                resourceNameVersions.addAll(buildResourceNameVersions(businessName, deltaVersions));
            } catch (Exception e) {
                e.getMessage();
            }
            new StringBuilder("prefetchResource: resourceNameVersions is ").append(resourceNameVersions);
            if (resourceNameVersions.size() != 0) {
                List<String> prepareVersions = new ArrayList<>();
                for (ResourceNameVersion resourceNameVersion : resourceNameVersions) {
                    prepareVersions.add(resourceNameVersion.getVersion());
                }
                // Reports the exact versions about to be requested, taken from the built list,
                // before the batch fetch starts.
                PrefetchReporter.reportPrepareStart(context, businessName, prepareVersions, BusinessSource.Horn);
                final long startTime = System.currentTimeMillis();
                // Each version the loader delivers is reported on its own with both timestamps.
                // Errors are reported without a version because the loader failure carries none.
                batchFetchResources(context, resourceNameVersions, new OfflineCallback3() {
                    @Override
                    public void onLoaded(String path, String version, ResourceOrigin.ConfigEntry configEntry) {
                        PrefetchReporter.reportPrepareSuccessForVersion(context, businessName, version, requestTime, startTime, BusinessSource.Horn);
                    }

                    @Override
                    public void onError(String data) {
                        PrefetchReporter.reportPrepareFail(context, businessName, null, data, BusinessSource.Horn);
                    }
                });
            }
        }

        // 5.通知默认离线包的版本号
        CacheNotifier.notifyDefaultVersion(context, businessName, recceOfflineHornBusinessBean.getDefaultVersion(), null);
    }

    /**
     * True only when the current thread's looper is the main looper; threads without a looper
     * return false.
     */
    public static boolean isMainThread() {
        return Looper.myLooper() == Looper.getMainLooper();
    }

    /**
     * notifyList[0] is a once-flag shared by every success, failure and timeout path of one
     * request: the first caller sets it and later callers return. In the shown code this method
     * runs only from runnables posted to MAIN_HANDLER, so the flag is touched on the main thread.
     */
    public static void notifySuccess(boolean[] notifyList, OfflineCallback3 offlineCallback3, String path, String version, ResourceOrigin.ConfigEntry configEntry){
        if (notifyList[0]){
            return;
        }
        notifyList[0] = true;
        offlineCallback3.onLoaded(path, version, configEntry);
    }

    /**
     * Failure counterpart of notifySuccess and shares the same flag, so a failure after a success,
     * or the reverse, is dropped.
     */
    public static void notifyFailure(boolean[] notifyList, OfflineCallback3 offlineCallback, String data){
        if (notifyList[0]){
            return;
        }
        notifyList[0] = true;
        offlineCallback.onError(data);
    }

    // 回调在主线程执行，且同一个notifyList只回调一次
    public static void notifySuccessOnMainThread(boolean[] notifyList, OfflineCallback3 offlineCallback, String path, String version, ResourceOrigin.ConfigEntry configEntry) {
        if (isMainThread()) {
            if (notifyList[0]) {
                return;
            }
            notifyList[0] = true;
            offlineCallback.onLoaded(path, version, configEntry);
        } else {
            MAIN_HANDLER.post(() -> notifySuccess(notifyList, offlineCallback, path, version, configEntry));
        }
    }

    // 回调在主线程执行，且同一个notifyList只回调一次
    public static void notifyFailureOnMainThread(boolean[] notifyList, OfflineCallback3 offlineCallback, String data) {
        if (isMainThread()) {
            if (notifyList[0]) {
                return;
            }
            notifyList[0] = true;
            offlineCallback.onError(data);
        } else {
            MAIN_HANDLER.post(() -> notifyFailure(notifyList, offlineCallback, data));
        }
    }

    /**
     * Uses a fresh flag, so nothing is deduplicated: each call delivers onError once, either
     * directly on the main thread or posted.
     */
    public static void reportFailure(OfflineCallback3 offlineCallback, String error){
        notifyFailureOnMainThread(new boolean[]{false}, offlineCallback, error);
    }

    /**
     * Like reportFailure, but delivers onLoaded with a fresh, unshared flag.
     */
    public static void notifyResourceReady(OfflineCallback3 offlineCallback, String path, String version, ResourceOrigin.ConfigEntry configEntry){
        notifySuccessOnMainThread(new boolean[]{false}, offlineCallback, path, version, configEntry);
    }

    /**
     * Does nothing on failure. It leaves the map entry in place; the registered lambda in
     * fetchWithCacheFallback removes it itself once the resource is accepted.
     */
    public static void notifyPendingTask(String businessId, boolean isSuccess, final OfflineResource offlineResource) {
        if (!isSuccess) {
            return;
        }
        ResourceCallback resourceCallback = PENDING_TASKS.get(businessId);
        if (resourceCallback != null) {
            resourceCallback.onResource(offlineResource);
        }
    }

    /**
     * Checks readability asynchronously before handing the package on, so a pending task receives
     * only what asyncCanRead reports as loaded.
     */
    public static void notifyPresetResource(final Context context, final String businessId, final OfflineResource offlineResource, boolean isSuccess) {
        if (!isSuccess || offlineResource == null) {
            return;
        }
        offlineResource.asyncCanRead(context, false, (loaded, resource) -> notifyPendingTask(businessId, loaded, resource));
    }

    /**
     * Sorts the candidates by the business whitelist and returns the first one that isAvailable
     * reports usable and that has a non-empty file path. It returns null for null or empty input
     * or when none qualifies. It does not call syncCanRead.
     */
    public static OfflineResource findUsableResource(Context context, RecceOfflineHornBusinessBean recceOfflineHornBusinessBean, List<OfflineResource> offlineResources) {
        if (offlineResources == null || offlineResources.size() == 0) {
            return null;
        }
        List<OfflineResource> offlineList = OfflineUtils.sortWhiteList(offlineResources, recceOfflineHornBusinessBean);
        for (OfflineResource offline: offlineList){
            if (offline.isAvailable() && (!TextUtils.isEmpty(offline.getFilePathFor(context)))){
                return offline;
            }
        }
        return null;
    }

    /**
     * The resource argument is ignored; only the success flag reaches the callback, and a null
     * callback is skipped.
     */
    public static void notifyCallback(final ResultCallback resultCallback, boolean isSuccess, OfflineResource offlineResource) {
        if (resultCallback == null) {
            return;
        }
        resultCallback.onResult(isSuccess);
    }

    /**
     * A failed save or null file reports false straight away. Otherwise the result waits on
     * asyncCanRead, so success means the saved package was also found readable.
     */
    public static void dispatchOfflineResult(Context context, ResultCallback resultCallback, OfflineResource file, boolean isSuccess) {
        if (isSuccess && file != null) {
            file.asyncCanRead(context, false, (loaded, resource) -> notifyCallback(resultCallback, loaded, resource));
        } else if (resultCallback != null) {
            resultCallback.onResult(false);
        }
    }

    /**
     * Receives a freshly installed resource for a business id that has a fetch in progress.
     */
    public interface ResourceCallback {
        void onResource(OfflineResource offlineResource);
    }

    /**
     * Single-result callback used by the fetch and install paths; fetchResourceFromBothSources
     * guarantees it at most one call per request.
     */
    public interface ResultCallback {
        public void onResult(boolean isSuccess);
    }

    /**
     * 优先读取可用的本地缓存，没有可用缓存时再走远程拉取
     */
    public static void loadResource(final Context context, final String businessId, OfflineCallback3 offlineCallback) {
        RecceOfflineManager3.OfflineListener commonOfflineManager = RecceOfflineManager3.getListener();
        if (commonOfflineManager != null) {
            commonOfflineManager.onRemoved(businessId);
        }
        final long requestTime = System.currentTimeMillis();
        BusinessSource source = DEFAULT_SOURCE;
        OfflineReporter.reportRequestStart(context, businessId, "", source);
        if (TextUtils.isEmpty(businessId)) {
            reportFailure(offlineCallback,"businessId is null");
            OfflineReporter.reportRequestFail(context, businessId, "", source);
            return;
        }
        if (commonOfflineManager != null) {
            commonOfflineManager.onStart(businessId);
        }
        // 1.先查本地的离线缓存和预置离线包
        List<OfflineResource> resourceList = collectCandidates(context, businessId);
        RecceOfflineHornBusinessBean recceOfflineHornBusinessBean = RecceOfflineManager2.getInstance().getBean(businessId);
        // When the bean disables the cache, the local lookup is skipped entirely and the request
        // goes straight to loadFromNetwork.
        if (!recceOfflineHornBusinessBean.isDisableCache()) {
            OfflineResource resource = findUsableResource(context, recceOfflineHornBusinessBean, resourceList);
            if (resource != null) {
                // The origin follows the concrete type: RecceOfflineFile2 means a downloaded
                // package (NET_CACHE), and anything else, such as an OfflineEntry, means a preset
                // package (PRESET_CACHE). The listener's last argument is true only for presets.
                ResourceOrigin.ConfigEntry origin = resource instanceof RecceOfflineFile2
                        ? ResourceOrigin.ConfigEntry.NET_CACHE
                        : ResourceOrigin.ConfigEntry.PRESET_CACHE;
                if (origin == ResourceOrigin.ConfigEntry.NET_CACHE) {
                    if (commonOfflineManager != null) {
                        commonOfflineManager.onDownloaded(businessId, resource.getVersion(), false);
                    }
                } else {
                    if (commonOfflineManager != null) {
                        commonOfflineManager.onDownloaded(businessId, resource.getVersion(), true);
                    }
                }
                // The caller is notified before the hit is reported. The hit report is skipped
                // when no callback was given.
                notifyResourceReady(offlineCallback, resource.getFilePathFor(context), resource.getVersion(), origin);
                if (offlineCallback != null) {
                    // 2.上报命中缓存
                    if (origin == ResourceOrigin.ConfigEntry.NET_CACHE) {
                        // 走online缓存
                        OfflineReporter.reportCacheSuccess(context, businessId, resource.getVersion(), requestTime, source);
                    } else {
                        // 走预置离线包
                        OfflineReporter.reportPresetCacheSuccess(context, businessId, resource.getVersion(), requestTime, source);
                    }
                }
                return;
            }
        }

        if (isMainThread()) {
            new AsyncTask<Void, Void, Void>() {
                @Override
                public Void doInBackground(Void... params) {
                    loadResourceNow(context, businessId, offlineCallback, requestTime);
                    return null;
                }
            }.executeOnExecutor(Jarvis.obtainExecutor());
        } else {
            loadFromNetwork(context, businessId, offlineCallback, requestTime);
        }
    }

    /**
     * Downloaded files limited to the whitelist come first, then preset entries; callers re-sort
     * the result with sortWhiteList. Without a bean for the id, only preset entries are returned,
     * and the list may be empty but is never null.
     */
    public static List<OfflineResource> collectCandidates(Context context, String businessId) {
        List<OfflineResource> resources = new ArrayList<>();
        RecceOfflineHornBusinessBean hornBean = RecceOfflineManager2.getInstance().getBean(businessId);
        if (hornBean != null) {
            List<OfflineResource> offlineFileList = RecceOfflineFileManager.getOfflineFiles(context, businessId, hornBean.getWhiteList());
            if (offlineFileList != null && offlineFileList.size() > 0) {
                resources.addAll(offlineFileList);
            }
        }
        List<OfflineEntry> presetEntries = OfflineEntry.getEntries(context, businessId);
        if (presetEntries != null && presetEntries.size() > 0) {
            resources.addAll(presetEntries);
        }
        return resources;
    }

    /**
     * Walks the resources in the order given and uses the first one syncCanRead accepts,
     * classifying it exactly as loadResource does. Returns false for a null or empty list or when
     * none is readable, and in that case nothing is notified.
     */
    public static boolean tryUseCachedResource(Context context, String businessId, List<? extends OfflineResource> resources, OfflineCallback3 offlineCallback, long requestTime) {
        RecceOfflineManager3.OfflineListener commonOfflineManager = RecceOfflineManager3.getListener();
        if (resources == null || resources.size() <= 0) {
            return false;
        }
        for (OfflineResource resource : resources) {
            if (resource.syncCanRead(context)) {
                ResourceOrigin.ConfigEntry origin = resource instanceof RecceOfflineFile2
                        ? ResourceOrigin.ConfigEntry.NET_CACHE
                        : ResourceOrigin.ConfigEntry.PRESET_CACHE;
                if (origin == ResourceOrigin.ConfigEntry.NET_CACHE) {
                    if (commonOfflineManager != null) {
                        commonOfflineManager.onDownloaded(businessId, resource.getVersion(), false);
                    }
                } else {
                    if (commonOfflineManager != null) {
                        commonOfflineManager.onDownloaded(businessId, resource.getVersion(), true);
                    }
                }
                notifyResourceReady(offlineCallback, resource.getFilePathFor(context), resource.getVersion(), origin);
                if (offlineCallback != null) {
                    if (origin == ResourceOrigin.ConfigEntry.NET_CACHE) {
                        OfflineReporter.reportCacheSuccess(context, businessId, resource.getVersion(), requestTime, DEFAULT_SOURCE);
                    } else {
                        OfflineReporter.reportPresetCacheSuccess(context, businessId, resource.getVersion(), requestTime, DEFAULT_SOURCE);
                    }
                }
                return true;
            }
        }
        return false;
    }

    /**
     * Looks only at downloaded files inside the whitelist; presets are left to CacheNotifier. A
     * missing bean or an empty file list fails at once with fixed codes. A readable file is
     * delivered as NET_CACHE. With downgrade-when-no-offline set, it fails without fetching.
     * Otherwise it starts a timed network fetch.
     */
    public static void fetchWithCacheFallback(final Context context, final String businessId, RecceOfflineHornBusinessBean recceOfflineHornBusinessBean, OfflineCallback3 offlineCallback, long requestTime) {
        if (recceOfflineHornBusinessBean == null) {
            reportFailure(offlineCallback, "horn_null");
            return;
        }
        // 3.白名单内没有可读的缓存时，在超时时间内从远程拉取
        final List<OfflineResource> recceOfflineFiles = RecceOfflineFileManager.getOfflineFiles(context, businessId, recceOfflineHornBusinessBean.getWhiteList());
        if (recceOfflineFiles == null || recceOfflineFiles.size() == 0) {
            reportFailure(offlineCallback, "white_list_null");
            return;
        }
        List<OfflineResource> finalFiles = OfflineUtils.sortWhiteList(recceOfflineFiles, recceOfflineHornBusinessBean);
        new StringBuilder("排好序后的白名单列表 ").append(finalFiles);
        for (OfflineResource finalFile : finalFiles) {
            if (finalFile.syncCanRead(context)) {
                new StringBuilder("getRecceResourcePathInMainThread，find cached offline，recceOfflineFile is ").append(finalFile);
                notifyResourceReady(offlineCallback, finalFile.getFilePathFor(context), finalFile.getVersion(), ResourceOrigin.ConfigEntry.NET_CACHE);
                return;
            }
        }
        // Cache fetch failed
        if (recceOfflineHornBusinessBean.isDowngradeWhenNoOffline()) {
            reportFailure(offlineCallback, "remote_no_cache");
        } else {
            // This flag is shared by the timeout, the pending-task callback and the batch result,
            // so only the first of the three to run on the main thread reaches offlineCallback.
            // For example, if the timeout fires first, the caller gets recce_get_resource_timeout
            // and a later success is dropped.
            final boolean[] notify = new boolean[]{false};
            Runnable timeoutRunnable = () -> onFetchTimeout(notify, offlineCallback);
            // The timeout is posted before the pending task and the fetch start, so it already
            // exists when either of them calls removeCallbacks.
            MAIN_HANDLER.postDelayed(timeoutRunnable, recceOfflineHornBusinessBean.getTimeOut());
            PENDING_TASKS.put(businessId, offlineResource -> onNetFetchResult(finalFiles, context, businessId, timeoutRunnable, notify, offlineCallback, offlineResource));
            // Requests the version of the first file in whitelist order. A successful batch result
            // then reports that same file's path.
            fetchResourceFromBothSources(context, businessId, finalFiles.get(0).getVersion(),
                    isSuccess -> onBatchFetchResult(timeoutRunnable, businessId, notify, offlineCallback, finalFiles, context, isSuccess));
        }
    }

    /**
     * Sorted candidates, presets included, are tried first. Then the raw local downloads are tried
     * after dropping any newer than the top whitelist version. Only when both miss does the
     * listener hear onFailed. Two fetches then start, the remote one and the preset one, and both
     * feed the same ResourceReadyCallback.
     */
    public static void loadFromNetwork(final Context context, final String businessId, OfflineCallback3 offlineCallback, long requestTime) {
        RecceOfflineManager3.OfflineListener commonOfflineManager = RecceOfflineManager3.getListener();
        RecceOfflineHornBusinessBean recceOfflineHornBusinessBean = RecceOfflineManager2.getInstance().getBean(businessId);

        if (!recceOfflineHornBusinessBean.isDisableCache()) {
            List<OfflineResource> candidates = collectCandidates(context, businessId);
            RecceOfflineHornBusinessBean hornBean = RecceOfflineManager2.getInstance().getBean(businessId);
            List<OfflineResource> sortedCandidates = OfflineUtils.sortWhiteList(candidates, hornBean);
            if (tryUseCachedResource(context, businessId, sortedCandidates, offlineCallback, requestTime)) {
                return;
            }
            List<RecceOfflineFile2> localRecceOfflineFiles =
                    RecceOfflineFileManager.safeGetLocalOfflineFiles(context, businessId);
            if (localRecceOfflineFiles == null || localRecceOfflineFiles.size() <= 0) {
                // none cache, continue download latest
            } else {
                // Remove files exceeding whitelist range
                List<String> recceWhiteList = recceOfflineHornBusinessBean.getWhiteList();
                // compareVersions swaps its arguments, so this sort is descending and index 0 is
                // the highest version. For example, 1.0.2, 1.0.5, 1.0.3 sorts to 1.0.5, 1.0.3,
                // 1.0.2.
                Collections.sort(recceWhiteList, (first, second) -> compareVersions(first, second));
                String maxVersion = "";
                if (recceWhiteList.size() > 0) {
                    maxVersion = recceWhiteList.get(0);
                }
                Iterator<RecceOfflineFile2> fileIterator = localRecceOfflineFiles.iterator();
                while (fileIterator.hasNext()) {
                    // With an empty whitelist maxVersion stays empty and the loop stops before
                    // removing anything, so every local file is tried.
                    if (TextUtils.isEmpty(maxVersion)) {
                        break;
                    }
                    // Removes only files above maxVersion. With maxVersion 1.0.5, a local 1.0.6 is
                    // dropped, while 1.0.4 stays even if it is not in the whitelist.
                    if (OfflineUtils.compareVersion(fileIterator.next().getVersion(), maxVersion) > 0) {
                        fileIterator.remove();
                    }
                }
                if (tryUseCachedResource(context, businessId, localRecceOfflineFiles, offlineCallback, requestTime)) {
                    return;
                }
            }
        }

        // Cache fetch failed
        if (commonOfflineManager != null) {
            commonOfflineManager.onFailed(businessId);
        }
        final long startTime = System.currentTimeMillis();
        // Reporting is enabled and reportLoadFinished is called before either fetch starts. Both
        // the remote and the preset results then go through this one object.
        final ResourceReadyCallback resourceReadyCallback = new ResourceReadyCallback(context, businessId, offlineCallback, requestTime, DEFAULT_SOURCE);
        resourceReadyCallback.setReportEnabled(true);
        resourceReadyCallback.reportLoadFinished();

        fetchWithCacheFallback(context, businessId, recceOfflineHornBusinessBean, new OfflineCallback3() {
            @Override
            public void onLoaded(String path, String version, ResourceOrigin.ConfigEntry configEntry) {
                resourceReadyCallback.onLoaded(path, version, configEntry);
                OfflineReporter.reportRemotePrepareSuccess(context, businessId, version, requestTime, startTime, getDefaultSource());
            }

            @Override
            public void onError(String data) {
                resourceReadyCallback.onError(data);
                OfflineReporter.reportRemotePrepareFail(context, businessId, getDefaultSource());
            }
        }, requestTime);
        // 同时加载预置离线包
        CacheNotifier.notifyFetch(context, businessId, recceOfflineHornBusinessBean.getDefaultVersion(), new OfflineCallback3() {
            @Override
            public void onLoaded(String path, String version, ResourceOrigin.ConfigEntry configEntry) {
                resourceReadyCallback.onLoaded(path, version, configEntry);
                OfflineReporter.reportPresetPrepareSuccess(context, businessId, version, requestTime, startTime, getDefaultSource());
            }

            @Override
            public void onError(String data) {
                resourceReadyCallback.onError(data);
                OfflineReporter.reportPresetPrepareFail(context, businessId, getDefaultSource());
            }
        });
    }

    /**
     * Local files are read on the calling thread before any hop. The callback setup, the cache
     * lookup and CacheNotifier.notifyLoad then run on the Jarvis executor when called on the main
     * thread, or inline otherwise.
     */
    public static void loadResourceVersion(final Context context, final String businessId, final String offlineVersion, final OfflineCallback3 offlineCallback) {
        final long requestTime = System.currentTimeMillis();
        final List<RecceOfflineFile2> recceOfflineFiles = RecceOfflineFileManager.safeGetLocalOfflineFiles(context, businessId);
        if (isMainThread()) {
            new AsyncTask<Void, Void, Void>() {
                @Override
                public Void doInBackground(Void... params) {
                    final ResourceReadyCallback resourceReadyCallback =
                            new ResourceReadyCallback(context, businessId, offlineCallback, requestTime, DEFAULT_SOURCE);
                    resourceReadyCallback.setReportEnabled(true);
                    resourceReadyCallback.reportLoadFinished();
                    loadSpecifiedVersionFromCache(context, businessId, offlineVersion, recceOfflineFiles, requestTime, resourceReadyCallback);
                    CacheNotifier.notifyLoad(context, businessId, offlineVersion, resourceReadyCallback);
                    return null;
                }
            }.executeOnExecutor(Jarvis.obtainExecutor());
        } else {
            final ResourceReadyCallback resourceReadyCallback =
                    new ResourceReadyCallback(context, businessId, offlineCallback, requestTime, DEFAULT_SOURCE);
            resourceReadyCallback.setReportEnabled(true);
            resourceReadyCallback.reportLoadFinished();
            loadSpecifiedVersionFromCache(context, businessId, offlineVersion, recceOfflineFiles, requestTime, resourceReadyCallback);
            CacheNotifier.notifyLoad(context, businessId, offlineVersion, resourceReadyCallback);
        }
    }

    /**
     * Succeeds only when the file fetched for offlineVersion is non-null, is contained in the
     * supplied local list, and passes syncCanRead. The contains check depends on how
     * RecceOfflineFile2 defines equals. Every other case fails with remote_no_cache.
     */
    public static void loadSpecifiedVersionFromCache(Context context, String businessId, String offlineVersion, List<RecceOfflineFile2> recceOfflineFiles, long requestTime, OfflineCallback3 offlineCallback) {
        if (recceOfflineFiles == null || recceOfflineFiles.size() == 0) {
            notifyFailureOnMainThread(new boolean[]{false}, offlineCallback, "remote_no_cache");
        } else {
            RecceOfflineFile2 specifiedRecceOfflineFile = RecceOfflineFileManager.fetchOfflineFile(context, businessId, offlineVersion);
            if (specifiedRecceOfflineFile != null && recceOfflineFiles.contains(specifiedRecceOfflineFile) && specifiedRecceOfflineFile.syncCanRead(context)) {
                new StringBuilder("getSpecifiedVersionRecceResourcePath，find cached offline，businessId is ").append(businessId).append("，offlineVersion is ").append(offlineVersion);
                notifyResourceReady(offlineCallback, specifiedRecceOfflineFile.getFilePathFor(context), offlineVersion, ResourceOrigin.ConfigEntry.NET_CACHE);
            } else {
                reportFailure(offlineCallback, "remote_no_cache");
            }
        }
    }

    /**
     * Cancels the timeout and unregisters the pending task before notifying, so neither can fire
     * afterwards. The shared flag still stops a second delivery if the pending task already
     * succeeded. Success reports the first sorted file with origin NET.
     */
    public static void onBatchFetchResult(Runnable timeoutRunnable, String businessId, boolean[] notify,
                                          OfflineCallback3 offlineCallback, List<? extends OfflineResource> recceOfflineFiles,
                                          Context context, boolean isSuccess) {
        MAIN_HANDLER.removeCallbacks(timeoutRunnable);
        PENDING_TASKS.remove(businessId);
        if (isSuccess) {
            notifySuccessOnMainThread(notify, offlineCallback, recceOfflineFiles.get(0).getFilePathFor(context), recceOfflineFiles.get(0).getVersion(), ResourceOrigin.ConfigEntry.NET);
            return;
        }
        notifyFailureOnMainThread(notify, offlineCallback, "recce_fetch_from_ddd_error");
    }

    /**
     * Accepts only a resource that belongs to the sorted whitelisted files and that syncCanRead
     * accepts. Otherwise it leaves the timeout and the registration in place, so the batch result
     * or the timeout settles the request.
     */
    public static void onNetFetchResult(List<? extends OfflineResource> recceOfflineFiles, Context context, String businessId,
                                        Runnable timeoutRunnable, boolean[] notify, OfflineCallback3 offlineCallback,
                                        OfflineResource offlineResource) {
        if (offlineResource != null && recceOfflineFiles.contains(offlineResource) && offlineResource.syncCanRead(context)) {
            new StringBuilder("fetch offline callback success, businessId is ").append(businessId).append(", version is ").append(offlineResource.getVersion());
            MAIN_HANDLER.removeCallbacks(timeoutRunnable);
            PENDING_TASKS.remove(businessId);
            notifySuccessOnMainThread(notify, offlineCallback, offlineResource.getFilePathFor(context), offlineResource.getVersion(), ResourceOrigin.ConfigEntry.NET);
        } else {
            new StringBuilder("fetch offline callback fail, businessId is ").append(businessId).append(", version is ").append(offlineResource.getVersion());
        }
    }

    /**
     * Shares the request's flag, so the timeout message is delivered only if no result was
     * delivered first.
     */
    public static void onFetchTimeout(boolean[] notify, OfflineCallback3 offlineCallback) {
        notifyFailureOnMainThread(notify, offlineCallback, "recce_get_resource_timeout");
    }

    /**
     * Reversed arguments turn an ascending comparison into a descending one. For example, with
     * 1.0.3 and 1.0.5 this returns the value compareVersion gives for (1.0.5, 1.0.3).
     */
    public static int compareVersions(String vr1, String vr2) {
        return OfflineUtils.compareVersion(vr2, vr1);
    }

    public static void loadResourceNow(Context context, String businessId, OfflineCallback3 offlineCallback, long requestTime) {
        loadFromNetwork(context, businessId, offlineCallback, requestTime);

    }

    /**
     * Returns an empty, non-null list for null or empty input. Otherwise it builds one entry per
     * version, in input order, through the chained calls with businessId and that version.
     */
    public static List<ResourceNameVersion> buildResourceNameVersions(String businessId, List<String> deltaVersions) {
        List<ResourceNameVersion> result = new ArrayList<>();
        if (deltaVersions == null || deltaVersions.size() == 0) {
            return result;
        }
        for (String version : deltaVersions) {
            ResourceNameVersion ver = new ResourceNameVersion.a()
                    .b(businessId)
                    .d(version)
                    .a();
            result.add(ver);
        }
        return result;
    }

    /**
     * An empty or null list returns without any callback, even though the loader has already been
     * looked up. Each onSuccess reports the loaded path first and then installs the package
     * silently, which can complete a pending task for the same business id.
     */
    public static void batchFetchResources(final Context context, final List<ResourceNameVersion> resourceNameVersionList, final OfflineCallback3 callback) {
        com.meituan.met.mercury.load.core.BusinessResourceLoader resourceLoader = com.meituan.met.mercury.load.core.ResourceLoaders.getLoader(BUSINESS_NAME);
        if (resourceNameVersionList == null || resourceNameVersionList.size() == 0) {
            return;
        }
        resourceLoader.loadVersions(resourceNameVersionList, new DDLoadParams(0), new com.meituan.met.mercury.load.core.ResourceLoadCallback() {

            @Override
            public void onFail(Exception e) {
                e.getMessage();
                callback.onError("batchFetchResource: " + e.getMessage());
            }

            @Override
            public void onSuccess(@Nullable DDResource ddResource) {
                if (ddResource == null) {
                    callback.onError("ddResource 为空");
                    return;
                }
                callback.onLoaded(ddResource.getLocalPath(), ddResource.getVersion(), ResourceOrigin.ConfigEntry.LATEST_NET);
                installResourceSilentlyAlias(context, ddResource);
            }

        });
    }

    public static void installResourceSilentlyAlias(Context context, DDResource ddResource) {
        installResourceSilently(context, ddResource);
    }

    /**
     * With no local files the whitelist is returned as is, and it may be null. Otherwise the
     * result keeps whitelist versions not found locally: local 1.0.1 and 1.0.3 with whitelist
     * 1.0.1, 1.0.2, 1.0.3 gives 1.0.2. A null or empty whitelist with local files present returns
     * null.
     */
    public static List<String> getDeltaVersions(List<RecceOfflineFile2> localRecceOfflineFiles, List<String> whiteList) {
        new StringBuilder("getDeltaVersions: localRecceOfflineFiles.size is ").append(localRecceOfflineFiles != null ? localRecceOfflineFiles.size() : 0)
                .append(" whiteList.size is ").append(whiteList != null ? whiteList.size() : 0);
        if (localRecceOfflineFiles == null || localRecceOfflineFiles.size() == 0) {
            return whiteList;
        }
        List<String> localVerList = new ArrayList<>();
        for (RecceOfflineFile2 recceOfflineFile : localRecceOfflineFiles) {
            localVerList.add(recceOfflineFile.getVersion());
        }

        if (whiteList != null && whiteList.size() != 0) {
            List<String> deltaList = new ArrayList<>();
            for (String version : whiteList) {
                if (!localVerList.contains(version)) {
                    deltaList.add(version);
                }
            }
            return deltaList;
        }
        return null;
    }
}
