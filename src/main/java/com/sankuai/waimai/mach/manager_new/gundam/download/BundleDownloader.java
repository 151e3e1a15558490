/*
 * Downloads bundle archives on a thread pool, unpacks them and, outside legacy-path mode, copies
 * them into the store directory, then reports each BundleTask's outcome to the DownloadListener.
 * enqueue checks a task, may arm a 10-second timeout on the main thread, builds a DownloadTask
 * through buildDownloadTask and starts it. Instant requests are then moved to the head of
 * downloadQueue. The download callback cancels the timeout and passes successful responses to
 * saveBundle, which writes, extracts and copies the files. downloadQueue and callbackQueue are the
 * executors' own work queues, so removing or reordering entries in them changes what the pools run
 * next.
 */
package com.sankuai.waimai.mach.manager_new.gundam.download;

import android.content.Context;

import com.meituan.android.singleton.ContextSingleton;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.sankuai.android.jarvis.Jarvis;
import com.sankuai.meituan.retrofit2.Response;
import com.sankuai.meituan.retrofit2.ResponseBody;
import com.sankuai.waimai.mach.MachEnv;
import com.sankuai.waimai.mach.manager.download.exception.DownloadException;
import com.sankuai.waimai.mach.manager.download.service.FileDownloadService;
import com.sankuai.waimai.mach.manager.download.update.BundleInfo;
import com.sankuai.waimai.mach.manager_new.common.BundlePaths;
import com.sankuai.waimai.mach.manager_new.common.FileUtils;
import com.sankuai.waimai.mach.manager_new.common.MachCommon;
import com.sankuai.waimai.mach.manager_new.download.BundleDownloadManager;
import com.sankuai.waimai.mach.manager_new.download.DownloadTask;
import com.sankuai.waimai.mach.manager_new.download.DownloadThreadFactory;
import com.sankuai.waimai.mach.manager_new.download.RejectedTaskHandler;
import com.sankuai.waimai.mach.manager_new.download.SimpleDownloadListener;
import com.sankuai.waimai.mach.manager_new.gundam.BundleTask;
import com.sankuai.waimai.mach.manager_new.gundam.GundamConfig;
import com.sankuai.waimai.mach.manager_new.gundam.GundamHelper;
import com.sankuai.waimai.mach.manager_new.gundam.store.MPGundamStoreManager;
import com.sankuai.waimai.mach.manager_new.ioq.IOQueueDispatcher;
import com.sankuai.waimai.mach.utils.NodeUtils;
import com.sankuai.waimai.machpro.util.CollectionUtils;

import java.io.File;
import java.util.Iterator;
import java.util.LinkedList;
import java.util.List;
import java.util.concurrent.BlockingDeque;
import java.util.concurrent.FutureTask;
import java.util.concurrent.LinkedBlockingDeque;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.TimeoutException;

public class BundleDownloader {
    public static ChangeQuickRedirect changeQuickRedirect;

    /**
     * Fallback wait, in milliseconds, for the store copy in saveBundle when
     * MachEnv.getBundleCopyTimeout() returns zero or a negative value.
     */
    public static final int DEFAULT_TIMEOUT_MILLIS = 5000;

    /**
     * Staging list that an instant enqueue drains into the head of downloadQueue; each drained
     * entry is pushed to the front, so the last one polled ends up first.
     */
    public LinkedList<DownloadTask> pendingTasks;

    public ThreadPoolExecutor downloadExecutor;
    public ThreadPoolExecutor callbackExecutor;
    /**
     * Work queues given to the executors in initExecutors; enqueue scans, removes from and
     * reorders downloadQueue directly.
     */
    public BlockingDeque<Runnable> downloadQueue;
    public BlockingDeque<Runnable> callbackQueue;

    public FileDownloadService fileDownloadService;
    public Context context;
    public IOQueueDispatcher bundleStoreTask;
    public DownloadListener listener;

    public BundleDownloader(Context context, IOQueueDispatcher bundleStoreTask, DownloadListener listener) {
        if (PatchProxy.isSupport(new Object[]{context, bundleStoreTask, listener}, this, changeQuickRedirect, 16587067)) {
            PatchProxy.accessDispatch(new Object[]{context, bundleStoreTask, listener}, this, changeQuickRedirect, 16587067);
            return;
        }
        // The deques must exist before initExecutors runs, because the executors are built on
        // these exact instances.
        this.downloadQueue = new LinkedBlockingDeque<>();
        this.callbackQueue = new LinkedBlockingDeque<>();
        this.pendingTasks = new LinkedList<>();
        this.context = context;
        initExecutors();
        fileDownloadService = GundamHelper.createPreloadRetrofit().create(FileDownloadService.class);
        this.bundleStoreTask = bundleStoreTask;
        this.listener = listener;
    }

    /**
     * Builds the per-task DownloadTask bound to downloadExecutor and callbackExecutor. Its
     * listener sets the task to DOWNLOADING when the transfer starts, and its callback chooses
     * between saveBundle and a failure report.
     */
    public final DownloadTask buildDownloadTask(final BundleTask bundleTask) {
        if (PatchProxy.isSupport(new Object[]{bundleTask}, this, changeQuickRedirect, 106326)) {
            return (DownloadTask) PatchProxy.accessDispatch(new Object[]{bundleTask}, this, changeQuickRedirect, 106326);
        }
        return new DownloadTask.Builder(fileDownloadService, bundleTask.bundleInfo)
                .setTaskExecutor(downloadExecutor)
                .setCallbackExecutor(callbackExecutor)
                .setListener(new SimpleDownloadListener() {
                    @Override
                    public void onDownloadStart(BundleInfo bundleInfo) {
                        super.onDownloadStart(bundleInfo);
                        bundleTask.downloadState = BundleTask.Status.DownloadStatus.DOWNLOADING;
                    }
                })
                .setCallback(new DownloadTask.DownloadCallback() {
                    @Override
                    public void onResponse(Response<ResponseBody> response) {
                        // Any response, successful or not, cancels the pending timeout, so the
                        // 10-second runnable from enqueue cannot also fail this task.
                        if (bundleTask.timeoutRunnable != null) {
                            CollectionUtils.getMainHandler().removeCallbacks(bundleTask.timeoutRunnable);
                        }
                        if (response.isSuccessful()) {
                            // saveBundle itself calls onDownloadSuccess or onDownloadFailure.
                            saveBundle(response, bundleTask);
                        } else {
                            // A non-successful HTTP response records error 18003 on the task,
                            // together with the status code.
                            bundleTask.downloadException = new DownloadException(18003, response.code());
                        }
                    }

                    @Override
                    public void onError(Throwable throwable, int errorCode) {
                        if (bundleTask.timeoutRunnable != null) {
                            CollectionUtils.getMainHandler().removeCallbacks(bundleTask.timeoutRunnable);
                        }
                        // An exception already recorded on the task is kept rather than replaced
                        // by the transport error code.
                        if (bundleTask.downloadException == null) {
                            bundleTask.downloadException = new DownloadException(errorCode);
                        }
                        listener.onDownloadFailure(bundleTask);
                    }
                })
                .build();
    }

    /**
     * Checks the task and starts its download. The three checks below throw a DownloadException
     * that is also stored on the task, and they run before any timeout or DownloadTask is created.
     * No throws clause is declared, so these are unchecked and reach the caller directly.
     */
    public void enqueue(final BundleTask bundleTask, boolean isInstantDownload) {
        if (PatchProxy.isSupport(new Object[]{bundleTask, new Byte(isInstantDownload ? (byte) 1 : (byte) 0)}, this, changeQuickRedirect, 3240863)) {
            PatchProxy.accessDispatch(new Object[]{bundleTask, new Byte(isInstantDownload ? (byte) 1 : (byte) 0)}, this, changeQuickRedirect, 3240863);
            return;
        }
        if (!BundlePaths.isBundleAllowed(bundleTask.bundleInfo)) {
            throw bundleTask.downloadException = new DownloadException(18020);
        }
        if (!NodeUtils.canDownload(context)) {
            throw bundleTask.downloadException = new DownloadException(18021);
        }
        if (!NodeUtils.isUrlAllowed(bundleTask.bundleInfo.getUrl())) {
            throw bundleTask.downloadException = new DownloadException(18015);
        }
        // Only reports the queue length once 128 or more entries are waiting; it does not limit
        // enqueuing.
        if (downloadQueue.size() >= 128) {
            MachCommon.reportQueueSize("" + downloadQueue.size());
        }
        // A task in TO_BE_USING state gets a deadline. After 10000 ms on the main handler, the
        // first queued download with the same cache key is dropped and failure is reported. Both
        // download callbacks remove this runnable, so it fires only if neither onResponse nor
        // onError has run by then.
        if(bundleTask.usageState == BundleTask.Status.UseStatus.TO_BE_USING){
            // 超时后从下载队列移除该任务并回调失败
            bundleTask.timeoutRunnable = new Runnable() {
                @Override
                public void run() {
                    for (Iterator<Runnable> iterator = downloadQueue.iterator(); iterator.hasNext();) {
                        DownloadTask task = (DownloadTask)iterator.next();
                        if(task.getCacheKey().equals(bundleTask.cacheKey)){
                            iterator.remove();
                            break;
                        }
                    }
                    listener.onDownloadFailure(bundleTask);
                }
            };
            CollectionUtils.getMainHandler().postDelayed(bundleTask.timeoutRunnable, 10000);
        }
        // An instant download is started like any other and then promoted. If more than one entry
        // is queued and this key is not already at the head, the first queued entry with the same
        // cache key is removed and this task is pushed to the front. Example: queue [A, B, X],
        // where X has this key, becomes [task, A, B].
        if (isInstantDownload) {
            final String bundleCacheKey = bundleTask.cacheKey;
            DownloadTask task = buildDownloadTask(bundleTask);
            task.start();
            if (downloadQueue.size() > 1) {
                // Already first in line, so no reordering is needed.
                if (task.getCacheKey().equals(((DownloadTask) downloadQueue.getFirst()).getCacheKey())) {
                    return;
                }
                //移除正在任务队列当中已经存在同类型包的下载任务
                for (Iterator<Runnable> iterator = downloadQueue.iterator(); iterator.hasNext();) {
                    DownloadTask downloadTask = (DownloadTask) iterator.next();
                    if(downloadTask.getCacheKey().equals(bundleCacheKey)){
                        iterator.remove();
                        break;
                    }
                }
                // Adding the task at the front of pendingTasks and draining it with addFirst
                // leaves this task at the head of downloadQueue. Because pendingTasks was just
                // given an entry, the do-while never polls it while empty.
                pendingTasks.addFirst(task);
                //将当前下载队列中的pendingTasks移动到正在下载队列的最前方
                do {
                    downloadQueue.addFirst(pendingTasks.pollFirst());
                } while (pendingTasks.size() > 0);
            }
        } else {
            DownloadTask task = buildDownloadTask(bundleTask);
            task.start();
        }
    }

    /**
     * Queues each non-null task still in TO_BE_DOWNLOADED as a normal, non-instant download; tasks
     * in any other state, such as DOWNLOADING, are skipped. An exception from enqueue ends the
     * loop, so later tasks in the list are not queued.
     */
    public void enqueueAll(List<BundleTask> bundleTasks) {
        if (PatchProxy.isSupport(new Object[] { bundleTasks }, this, changeQuickRedirect, 290364)) {
            PatchProxy.accessDispatch(new Object[] { bundleTasks }, this, changeQuickRedirect, 290364);
            return;
        }

        for (BundleTask bundleTask : bundleTasks) {
            if (bundleTask == null || bundleTask.downloadState != BundleTask.Status.DownloadStatus.TO_BE_DOWNLOADED) {
                continue;
            }
            enqueue(bundleTask, false);
        }
    }
    /**
     * Stores a successful response in three steps: the body goes to a temporary file, is extracted
     * into the download directory and, unless legacy paths are used, is copied into the store
     * under bundle name and cache key. Each failure is assigned to bundleTask.downloadException
     * and thrown, and the outer catch records its message and calls onDownloadFailure. The
     * temporary archive is deleted in every case.
     */
    public final void saveBundle(final Response<ResponseBody> response, final BundleTask bundleTask) {
        if (PatchProxy.isSupport(new Object[]{response, bundleTask}, this, changeQuickRedirect, 907149)) {
            PatchProxy.accessDispatch(new Object[]{response, bundleTask}, this, changeQuickRedirect, 907149);
            return;
        }
        File file = null;
        try {
            file = File.createTempFile("machpro-gundam-", ".bundle", FileUtils.getTempDir(context));
            if (!FileUtils.writeToFile(response, file)) {
                throw bundleTask.downloadException = new DownloadException(18011);
            }

            String path;
            // Legacy mode extracts to the path computed by BundleDownloadManager. Otherwise the
            // target is the download directory followed by the cache key.
            if (BundleDownloadManager.useLegacyPath) {
                path = BundleDownloadManager.getBundlePath(bundleTask.bundleInfo);
            } else {
                path = FileUtils.getBundleDownloadDir(ContextSingleton.getContext()) + File.separator + bundleTask.cacheKey;
            }
            boolean saveSuccess = FileUtils.extractBundle(file, path, bundleTask.cacheKey);
            if (!saveSuccess) {
                throw bundleTask.downloadException = new DownloadException(18004);
            }

            if (!BundleDownloadManager.useLegacyPath) {
                // 拷贝到存储目录，路径中包含cacheKey
                String outPutDir = MPGundamStoreManager.getInstance().getStorePath() + File.separator + bundleTask.bundleInfo.getName() + File.separator + bundleTask.cacheKey;
                File outPutDirFile = new File(outPutDir);
                // An existing store directory for this cache key is reused as it is and reported
                // as success without copying.
                if (outPutDirFile.exists() && outPutDirFile.isDirectory()) {
                    bundleTask.bundlePath = outPutDir;
                    listener.onDownloadSuccess(bundleTask);
                } else {
                    // The copy runs on the IO queue, and this thread blocks on its result for at
                    // most the configured timeout.
                    FutureTask<Boolean> futureTask = bundleStoreTask.copyBundle(bundleTask.bundleInfo, path, outPutDir).submit();
                    try {
                        long bundleContentCopyTimeOut = MachEnv.getBundleCopyTimeout();
                        // A configured value of zero or less falls back to DEFAULT_TIMEOUT_MILLIS,
                        // which is 5000 ms.
                        if (bundleContentCopyTimeOut <= 0) {
                            bundleContentCopyTimeOut = DEFAULT_TIMEOUT_MILLIS;
                        }
                        boolean isSaveSuccess = futureTask.get(bundleContentCopyTimeOut, TimeUnit.MILLISECONDS);
                        if (isSaveSuccess) {
                            bundleTask.bundlePath = outPutDir;
                            listener.onDownloadSuccess(bundleTask);
                        }
                    } catch (TimeoutException e) {
                        // A copy that runs past the timeout is reported to BundleDownloadManager
                        // and fails the task with 18010.
                        BundleDownloadManager.onBundleCopyFailed();
                        throw bundleTask.downloadException = new DownloadException(18010);
                    } catch (Exception e) {
                        // Other copy errors, such as execution failure or interruption, keep any
                        // exception already on the task and otherwise use 18013. The rethrow
                        // reaches the outer catch.
                        BundleDownloadManager.onBundleCopyFailed();
                        if (bundleTask.downloadException == null) {
                            bundleTask.downloadException = new DownloadException(18013);
                        }
                        throw bundleTask.downloadException;
                    }
                }
            }

        } catch (Exception e) {
            // Failures from every step above end here. The exception stored on the task carries
            // the code, and errorMessage holds its text.
            bundleTask.errorMessage = e.getMessage();
            listener.onDownloadFailure(bundleTask);
        } finally {
            // file stays null if createTempFile itself failed, so there is nothing to delete.
            if (file != null) {
                FileUtils.delete(file);
            }
        }
    }

    /**
     * 初始化线程池
     */
    public final void initExecutors() {
        if (PatchProxy.isSupport(new Object[]{}, this, changeQuickRedirect, 2489164)) {
            PatchProxy.accessDispatch(new Object[]{}, this, changeQuickRedirect, 2489164);
            return;
        }
        // Both pools use the configured core and maximum sizes, a 10-second keep-alive, and the
        // constructor's deques as their work queues. Each pool also gets its own named rejection
        // handler.
        int poolSize = GundamConfig.corePoolSize;
        int maxPoolSize = GundamConfig.maxPoolSize;
        downloadExecutor = Jarvis.newThreadPoolExecutor("gundamBundleDownload",
                poolSize,
                maxPoolSize,
                10L,
                TimeUnit.SECONDS,
                downloadQueue,
                new DownloadThreadFactory("gundamBundleDownload")
        );
        downloadExecutor.setRejectedExecutionHandler(new RejectedTaskHandler("gundamBundleDownload"));

        callbackExecutor = Jarvis.newThreadPoolExecutor("gundamBundleCallback",
                poolSize,
                maxPoolSize,
                10L,
                TimeUnit.SECONDS,
                callbackQueue,
                new DownloadThreadFactory("gundamBundleCallback")
        );
        callbackExecutor.setRejectedExecutionHandler(new RejectedTaskHandler("gundamBundleCallback"));

        // Starts one core thread in each pool before the first task arrives.
        downloadExecutor.prestartCoreThread();
        callbackExecutor.prestartCoreThread();
    }
}
