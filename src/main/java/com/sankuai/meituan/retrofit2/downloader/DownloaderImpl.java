/*
 * Dispatches download requests keyed by request id, either on a lazily created pool of three
 * threads (onStart) or on the caller's own thread (onFinish). Both paths go through prepareTask,
 * which rejects a duplicate id or a disallowed network. They then complete at once if a non-empty
 * file already exists, unless forceDownload is set. Otherwise they register a DownloadTask in the
 * shared tasks map under LOCK, run it, and unregister it only if the map still holds that same
 * instance. isAllowed cancels and unregisters a registered task by id, and most public methods
 * first let PatchProxy take over the call.
 */
package com.sankuai.meituan.retrofit2.downloader;

import android.content.Context;
import android.support.annotation.Nullable;
import android.support.annotation.VisibleForTesting;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.sankuai.android.jarvis.Jarvis;
import com.sankuai.meituan.retrofit2.Logging;
import com.sankuai.meituan.retrofit2.downloader.exception.DownloadException2;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.ExecutorService;

/**
 * 下载器框架，主调度器实现；
 */
public class DownloaderImpl implements DownloadDispatcher {
    /**
     * Passed to every PatchProxy check; when PatchProxy reports support, the method returns the
     * dispatched result and skips its own body.
     */
    public static ChangeQuickRedirect changeQuickRedirect;
    public Context context;
    public CallManager downloadConfig;
    public NetworkType defaultNetworkType;
    /**
     * Volatile so the double-checked creation in getExecutor publishes a fully built pool to other
     * threads.
     */
    public volatile ExecutorService executor;
    public Logging.LogListener logger;
    public DownloadCacheManager cacheManager;
    /*请求队列*/
    public Map<Integer, DownloadTask> tasks;
    // 下载统计信息上报
    public StatisticsReporter monitor;
    /**
     * Static, so every DownloaderImpl instance shares this one lock for registering, cancelling
     * and removing tasks.
     */
    public static final Object LOCK = new Object();

    /**
     * DownloaderImpl 构造器函数
     *
     * @param context     全局上下文
     * @param defaultType 任务请求的默认类型
     * @param listener    日志接收器
     */
    public DownloaderImpl(Context context, CallManager call, NetworkType defaultType,
            Logging.LogListener listener, StatisticsReporter monitor) {
        if (PatchProxy.isSupport(
                        new Object[] { context, call, defaultType, listener, monitor },
                        this, changeQuickRedirect, 3145584)) {
            PatchProxy.accessDispatch(
                    new Object[] { context, call, defaultType, listener, monitor }, this,
                    changeQuickRedirect, 3145584);
            // Returning here leaves every field, including tasks, unset.
            return;
        }
        // A concurrent map lets prepareTask read it without taking LOCK.
        tasks = new ConcurrentHashMap<>();
        this.context = context;
        this.downloadConfig = call;
        this.defaultNetworkType = defaultType;
        this.logger = listener;
        this.monitor = monitor;
        this.cacheManager = new DownloadCacheManager(context, listener);

        // Cleanup is scheduled once per instance, at construction.
        this.cacheManager.scheduleCleanup();
    }

    @Override
    public boolean isAllowed(int id) {
        if (PatchProxy.isSupport(new Object[] { id }, this, changeQuickRedirect, 9060282)) {
            return (boolean) PatchProxy.accessDispatch(new Object[] { id }, this, changeQuickRedirect,
                    9060282);
        }

        boolean result = false;
        // The global LOCK makes lookup, cancel and removal one step relative to other isAllowed
        // calls and to the task registration and removal in addTask and removeTask.
        synchronized (LOCK) {
            // Returns true only when a registered task was found, cancelled and removed; an id
            // that is unknown, already finished or was completed from an existing file gives
            // false.
            DownloadTask task = tasks.get(Integer.valueOf(id));
            if (task != null) {
                result = true;
                log("cancel request, id=" + id);
                task.cancel();
                tasks.remove(Integer.valueOf(id));
            }
        }
        return result;
    }

    @Override
    public void onStart(final DownloadRequest request, final DownloadListener listener) {
        if (PatchProxy.isSupport(new Object[] { request, listener }, this,
                        changeQuickRedirect, 7321123)) {
            PatchProxy.accessDispatch(new Object[] { request, listener }, this,
                    changeQuickRedirect, 7321123);
            return;
        }

        // Null means prepareTask already rejected the request and, if a listener was given,
        // already reported it.
        final DownloadInfo2 info = prepareTask(request, listener);
        if (info != null) {
            ExecutorService exec = getExecutor();
            // A shut-down pool drops the request without any listener callback.
            if (exec.isShutdown()) {
                return;
            }
            // 记录下载任务入队列的时间
            info.downloadRecord.enqueuedTime = System.currentTimeMillis();
            // The file check and registration run on the pool thread, so a same-id request that
            // slips past prepareTask's early check is still caught by addTask.
            exec.submit(new Runnable() {
                @Override
                public void run() {
                    // 1-2 如果文件存在处理
                    // 如果文件已完成下载，如果forceDownload=true，重新下载网络，否则调用
                    // onComplete，停止下载
                    if (info.file.exists()) {
                        // With forceDownload the old file is deleted and the request falls through
                        // to a fresh download.
                        if (request.forceDownload) {
                            info.file.delete();
                        } else {
                            // A zero-length file counts as not downloaded; a 2048-byte file
                            // instead sets totalLength to 2048 and status 6, and calls onComplete
                            // without registering any task.
                            if (info.file.length() > 0) {
                                log("downloadInfo.file exists, fileLength:" + info.file.length() + ", path: " + info.file.getPath());
                                info.totalLength = info.file.length();
                                // 已完成状态
                                info.status = 6;

                                if (listener != null) {
                                    listener.onComplete(info);
                                }

                                return;
                            }
                        }
                    }
                    // 执行中状态
                    info.status = 1;
                    DownloadTask task =
                            new DownloadTask(info, downloadConfig, listener, logger, monitor, cacheManager);
                    if (!addTask(request.getId(), task)) {
                        reportRepeated(request, info, listener);
                        return;
                    }
                    // Runs synchronously, occupying one of the three pool threads until the
                    // download ends.
                    task.run();
                    // 任务结束后，若tasks中仍有该任务则将其移除
                    removeTask(request.getId(), task);
                }
            });
        }
    }

    /**
     * 该方法会一直执行直到任务完成（无论成功、失败）
     */
    @Override
    public void onFinish(final DownloadRequest request, final DownloadListener listener) {
        if (PatchProxy.isSupport(new Object[] { request, listener }, this,
                        changeQuickRedirect, 11747157)) {
            PatchProxy.accessDispatch(new Object[] { request, listener }, this,
                    changeQuickRedirect, 11747157);
            return;
        }

        // Same sequence as onStart, but on the caller's thread and without the pool, so this call
        // blocks for the whole download.
        final DownloadInfo2 info = prepareTask(request, listener);
        if (info != null) {
            // 记录下载任务入队列的时间
            info.downloadRecord.enqueuedTime = System.currentTimeMillis();
            // 1-2 如果文件存在处理
            // 如果文件已完成下载，如果forceDownload=true，重新下载网络，否则调用
            // onComplete，停止下载
            if (info.file.exists()) {
                if (request.forceDownload) {
                    info.file.delete();
                } else {
                    if (info.file.length() > 0) {
                        log("downloadInfo.file exists, fileLength:" + info.file.length() + ", path: " + info.file.getPath());
                        info.totalLength = info.file.length();
                        // 已完成状态
                        info.status = 6;

                        if (listener != null) {
                            listener.onComplete(info);
                        }

                        return;
                    }
                }
            }
            // 执行中状态
            info.status = 1;
            DownloadTask task =
                    new DownloadTask(info, downloadConfig, listener, logger, monitor, cacheManager);

            if (!addTask(request.getId(), task)) {
                reportRepeated(request, info, listener);
                return;
            }
            task.run();
            // 任务结束后，若tasks中仍有该任务则将其移除
            removeTask(request.getId(), task);
        }
    }

    /**
     * Logs even when no listener is given; the error is set on the info only when someone will
     * receive it.
     */
    private void reportRepeated(DownloadRequest request, DownloadInfo2 info, DownloadListener listener) {
        log("the request has already added");
        if (listener != null) {
            // -105 reports a duplicate id; the listener is told only if one was given.
            info.error = new DownloadException2(-105,
                    "Repeated download request, url:" + request.getUrl());
            listener.onError(info);
        }
    }

    /**
     * Check and insert happen under LOCK, so two same-id requests can't both register; the loser
     * gets false.
     */
    private boolean addTask(int id, DownloadTask task) {
        synchronized (LOCK) {
            if (tasks.containsKey(id)) {
                return false;
            }
            tasks.put(id, task);
            return true;
        }
    }

    /**
     * Identity comparison; removes only if the map still holds this exact task.
     */
    private void removeTask(int id, DownloadTask task) {
        synchronized (LOCK) {
            if (tasks.get(id) == task) {
                tasks.remove(id);
            }
        }
    }

    /**
     * 创建或者获取执行器。
     */
    public final ExecutorService getExecutor() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, 14449856)) {
            return (ExecutorService) PatchProxy.accessDispatch(new Object[0], this,
                    changeQuickRedirect, 14449856);
        }

        // Double-checked locking on this instance, not on LOCK; only the first caller creates the
        // pool.
        if (executor == null) {
            synchronized (this) {
                if (executor == null) {
                    executor = Jarvis.newFixedThreadPool("retrofit-downloader", 3);
                }
            }
        }
        return executor;
    }

    public final void log(String logString) {
        if (PatchProxy.isSupport(new Object[] { logString }, this, changeQuickRedirect,
                        12378323)) {
            PatchProxy.accessDispatch(new Object[] { logString }, this, changeQuickRedirect,
                    12378323);
            return;
        }
        // Without a logger, messages are dropped.
        if (logger != null) {
            logger.log(logString);
        }
    }

    /**
     * 检测是否可以创建DownloadTask实体。
     *
     * @param request  下载请求
     * @param listener 监听回调
     * @return 可以执行将返回DownloadInfo，不能则返回null
     */
    @Nullable
    public final DownloadInfo2 prepareTask(DownloadRequest request, DownloadListener listener) {
        if (PatchProxy.isSupport(new Object[] { request, listener }, this,
                        changeQuickRedirect, 5315665)) {
            return (DownloadInfo2) PatchProxy.accessDispatch(new Object[] { request, listener }, this,
                    changeQuickRedirect, 5315665);
        }

        // The info is built before the duplicate check so reportRepeated has an object to carry
        // the error.
        final DownloadInfo2 info = DownloadUtils.createTask(request);
        log("prepare download, url:" + request.getUrl());

        /*相同id的请求已在执行中，判定为重复请求*/
        if (tasks.containsKey(request.getId())) {
            reportRepeated(request, info, listener);
            return null;
        }

        // Request type wins; if it is null the default is used, and a GLOBAL_OFF default is
        // widened to ALL, so a null request type with GLOBAL_OFF default is checked as ALL.
        NetworkType networkType = request.networkType;
        if (networkType == null) {
            networkType = this.defaultNetworkType;
            if (networkType == NetworkType.GLOBAL_OFF) {
                networkType = NetworkType.ALL;
            }
        }

        boolean isNetworkOk = NetworkChecker.isNetworkAllowed(context, networkType);
        log("networkType=" + networkType + ", isNeworkTypeOk=" + isNetworkOk);
        if (!isNetworkOk) {
            // Without a listener, neither the error nor the statistics report is produced, yet
            // null is still returned.
            if (listener != null) {
                info.error = new DownloadException2(-101,
                        "Network not match, networkType=" + networkType);
                // The failure report is sent on DownloadUtils' executor with success 0, so onError
                // does not wait for it, and any Throwable from reporting is swallowed.
                DownloadUtils.getExecutor().submit(new Runnable() {
                    @Override
                    public void run() {
                        try {
                            if (monitor != null) {
                                Map<String, Object> map = DownloadUtils.buildLogMap(info);
                                map.put("success", 0);
                                monitor.report("RetrofitDownloader", info.downloadRecord.downloadTime, map);
                            }
                        } catch (Throwable tr) {
                            // 上报失败时忽略
                        }
                    }
                });
                // Called on the caller's thread, possibly before the report above has run.
                listener.onError(info);
            }
            return null;
        }

        return info;
    }

    @VisibleForTesting
    public CallManager getConfig() {
        // Returns the CallManager given to the constructor as call.
        return this.downloadConfig;
    }
}
