/*
 * Downloads Picasso preload zip bundles, checks each against its MD5, unzips it and writes the
 * scripts and groups it lists into the Picasso cache. addDownloadBundle queues models that are not
 * already queued and drains the queue through scheduleNextBundle. Each call to scheduleNextBundle
 * prepares a zip file and hands the model to downloadBundleFromURL, which runs the whole pipeline
 * on a four-thread pool. The pipeline reports each stage to a callback that logs, sends monitoring
 * data, records successful bundles and then calls scheduleNextBundle again. The queue, both
 * folders and the pool are shared by all tasks.
 */
package com.dianping.picasso.preload.download;

import android.content.Context;
import android.support.annotation.MainThread;
import android.text.TextUtils;

import com.dianping.dataservice.http.TimeFormatter;
import com.dianping.dataservice.http.HttpRequest;
import com.dianping.dataservice.http.impl.HttpServiceImpl;
import com.dianping.picasso.preload.log.CodeLogProxy;
import com.dianping.picasso.preload.model.GroupModel;
import com.dianping.picasso.preload.model.JsMode;
import com.dianping.picasso.preload.model.PicassoZipBundleModel;
import com.dianping.picasso.preload.monitor.MonitorProxy;
import com.dianping.picasso.preload.network.IPicassoBundleCallback;
import com.dianping.picasso.preload.storage.PicassoPreloadStorageManager;
import com.dianping.picasso.preload.utils.DigestUtil;
import com.dianping.picasso.preload.utils.ExceptionUtils;
import com.dianping.picasso.preload.utils.FileUtil;
import com.dianping.picasso.preload.utils.ZipUtil;
import com.dianping.picassocache.PicassoCacheManager;
import com.dianping.picassocache.CacheEntry;
import com.dianping.picassoclient.monitor.PicassoMonitorHelper;
import com.dianping.util.FileUtils;
import com.dianping.util.FileWriterUtil;
import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.JsonSyntaxException;
import com.google.gson.reflect.TypeToken;
import com.meituan.android.cipstorage.CIPStorageCenter;
import com.meituan.android.cipstorage.CIPStorageType;
import com.sankuai.android.jarvis.Jarvis;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.TimeUnit;

import org.jetbrains.annotations.NotNull;

/**
 * Picasso预加载下载器
 */
public class DownloadManager {

    public final Context mContext;

    /**
     * Thread-safe queue of bundles waiting to be scheduled; it is filled on the main thread and
     * polled both there and from pool threads inside callbacks.
     */
    public final LinkedBlockingQueue<PicassoZipBundleModel> bundlePool = new LinkedBlockingQueue<>();

    /**
     * Runs up to four download pipelines at once, so several bundles can be in flight after one
     * addDownloadBundle call.
     */
    public final ExecutorService mExecutor = Jarvis.newFixedThreadPool(PRELOAD_TASK_THREAD_POOL_NAME, 4);

    /**
     * Holds the downloaded zip files, one per bundle, named projectName_version_scene.zip.
     */
    public final File mDownloadFolder;

    /**
     * Parent of the per-task unzip folders; each folder is deleted again once its task ends.
     */
    public final File mAssetFolder;

    public final static String DOWNLOAD_BASE_NAME = "picasso/download";

    public final static String ASSETS_BASE_NAME = "picasso/assets";

    public final static String FILE_SUFFIX = ".zip";

    public final static int FAIL = -999;

    public final static int SUCCESS = 200;

    public final static String PRELOAD_TASK_THREAD_POOL_NAME = "picasso_preload_task_thread_pool";
    public final static String PRELOAD_DOWNLOAD_THREAD_POOL_NAME = "picasso_preload_download_thread_pool";

    public DownloadManager(Context context) {
        // Keeps the application context rather than the passed-in one, since the manager outlives
        // any single caller and uses the context on background threads.
        this.mContext = context.getApplicationContext();
        // Both folders are resolved through CIPStorageCenter under the "picasso_preload" channel
        // and created up front if missing.
        mDownloadFolder = CIPStorageCenter.requestFilePath(mContext, "picasso_preload", DOWNLOAD_BASE_NAME, CIPStorageType.FILE);
        if (!mDownloadFolder.exists()) {
            mDownloadFolder.mkdirs();
        }

        mAssetFolder = CIPStorageCenter.requestFilePath(mContext, "picasso_preload", ASSETS_BASE_NAME, CIPStorageType.FILE);
        if (!mAssetFolder.exists()) {
            mAssetFolder.mkdirs();
        }
    }

    @MainThread
    public void addDownloadBundle(List<PicassoZipBundleModel> waitingForDownloadList) {
        for (PicassoZipBundleModel bundleModel : waitingForDownloadList) {
            // Duplicates are filtered with the model's equals, so the same bundle passed twice is
            // queued only once.
            if (!bundlePool.contains(bundleModel)) {
                bundlePool.add(bundleModel);
            }
        }
        // Each scheduleNextBundle call removes one model, so this loop submits every queued bundle
        // right away instead of waiting for the previous one to finish.
        while (!bundlePool.isEmpty()) {
            scheduleNextBundle();
        }
    }

    /**
     * 调度下一个模板
     */
    private void scheduleNextBundle() {
        // poll returns null when the queue is empty; in that case only the folder checks run and
        // nothing is submitted.
        final PicassoZipBundleModel picassoZipBundleModel = bundlePool.poll();
        // The folders are checked again because they may have been removed after construction; the
        // pipeline writes into both.
        if (!mDownloadFolder.exists()) {
            mDownloadFolder.mkdirs();
        }
        if (!mAssetFolder.exists()) {
            mAssetFolder.mkdirs();
        }
        //开始预加载模板
        if (picassoZipBundleModel != null) {
            // For example projectName "home", version "12" and scene "main" give home_12_main.zip;
            // bundles that differ in any of the three get separate files.
            File file = new File(mDownloadFolder, picassoZipBundleModel.projectName + "_" + picassoZipBundleModel.version + "_" + picassoZipBundleModel.scene + FILE_SUFFIX);
            // A leftover file from an earlier run is removed so the new download starts from an
            // empty file.
            if (file.exists()) {
                file.delete();
            }
            try {
                // A failure here is only printed; the download still goes ahead and fails later if
                // the file cannot be written.
                file.createNewFile();
            } catch (IOException e) {
                e.printStackTrace();
            }
            downloadBundleFromURL(picassoZipBundleModel, file, new IPicassoBundleCallback() {
                // startTime is set in onStart and each end callback subtracts it to get the
                // elapsed milliseconds passed to the monitor.
                public long startTime = 0, endTime = 0;
                public String command = getPreloadCDNDownloadCommand(picassoZipBundleModel);

                @Override
                public void onStart() {
                    startTime = System.currentTimeMillis();
                    CodeLogProxy.getInstance().i(DownloadManager.class, picassoZipBundleModel.toString() + " start");
                }

                @Override
                public void onDownloadSuccess() {
                    CodeLogProxy.getInstance().i(DownloadManager.class, picassoZipBundleModel.toString() + " download success");
                }

                @Override
                public void onVerificationSuccess() {
                    endTime = System.currentTimeMillis();
                    // The three doMonitor calls use code 10200 for a verified download, 10500 for
                    // a failed download and 10502 for a failed check; bundleSize must parse as a
                    // long here.
                    MonitorProxy.getInstance().doMonitor(command, (int) (endTime - startTime), 10200,
                            Long.parseLong(picassoZipBundleModel.bundleSize));
                    CodeLogProxy.getInstance().i(DownloadManager.class, picassoZipBundleModel.toString() + " verification success");
                }

                @Override
                public void onUnZipSuccess() {
                    CodeLogProxy.getInstance().i(DownloadManager.class, picassoZipBundleModel.toString() + " unzip success");
                }

                @Override
                public void onSuccess(List<JsMode> updateJSCodeList, List<JsMode> notUpdateJSCodeList) {
                    endTime = System.currentTimeMillis();
                    // Passes both lists so the report can tell which scripts replaced cached ones
                    // and which were left alone.
                    PicassoMonitorHelper.report(mContext, picassoZipBundleModel, updateJSCodeList, notUpdateJSCodeList, endTime);
                    CodeLogProxy.getInstance().i(DownloadManager.class, picassoZipBundleModel.toString() + " success");
                    //记录参加预加载的bundle
                    PicassoPreloadStorageManager.getInstance(mContext).addBundle(picassoZipBundleModel);
                    //继续调度下一个模板
                    scheduleNextBundle();
                }

                @Override
                public void onDownloadFailed() {
                    endTime = System.currentTimeMillis();
                    MonitorProxy.getInstance().doMonitor(command, (int) (endTime - startTime), 10500,
                            Long.parseLong(picassoZipBundleModel.bundleSize));
                    // Download and verification failures both report 501, unzip failure reports
                    // 400 and any exception reports 502.
                    PicassoMonitorHelper.report(mContext, picassoZipBundleModel, null, endTime, 501);
                    CodeLogProxy.getInstance().i(DownloadManager.class, "Download Zip failed!");
                    scheduleNextBundle();
                }

                @Override
                public void onVerificationFailed() {
                    endTime = System.currentTimeMillis();
                    MonitorProxy.getInstance().doMonitor(command, (int) (endTime - startTime), 10502,
                            Long.parseLong(picassoZipBundleModel.bundleSize));
                    PicassoMonitorHelper.report(mContext, picassoZipBundleModel, null, endTime, 501);
                    CodeLogProxy.getInstance().i(DownloadManager.class, "Zip Verify failed!");
                    scheduleNextBundle();
                }

                @Override
                public void onUnZipFailed() {
                    endTime = System.currentTimeMillis();
                    PicassoMonitorHelper.report(mContext, picassoZipBundleModel, null, endTime, 400);
                    CodeLogProxy.getInstance().i(DownloadManager.class, "Unzip failed!");
                    scheduleNextBundle();
                }

                @Override
                public void onFailed() {
                    endTime = System.currentTimeMillis();
                    PicassoMonitorHelper.report(mContext, picassoZipBundleModel, null, endTime, 502);
                    CodeLogProxy.getInstance().i(DownloadManager.class, "failed!");
                    scheduleNextBundle();
                }
            });
        }
    }

    /**
     * 下载
     */
    private void downloadBundleFromURL(final PicassoZipBundleModel bundle, final File outputFile, @NotNull final IPicassoBundleCallback callback) {
        // Each stage ends either by calling its failure callback and returning, or by calling its
        // success callback and continuing, so exactly one of onSuccess or a failure callback ends
        // a run that throws no exception.
        Runnable task = new Runnable() { // 异步任务
            @Override
            public void run() {
                File unzipFolder = null;
                try {
                    // 初始化
                    callback.onStart();
                    // The cache manager is initialized before any entry is read or saved below.
                    PicassoCacheManager.manager.init(mContext);

                    CodeLogProxy.getInstance().i(DownloadManager.class, "download bundle " + bundle.projectName + "_" + bundle.version + "_" + bundle.scene);

                    // Every task builds its own HTTP service backed by a new single-thread
                    // executor; execute returns the response synchronously.
                    HttpServiceImpl httpService = new HttpServiceImpl(mContext, Jarvis.newThreadPoolExecutor(PRELOAD_DOWNLOAD_THREAD_POOL_NAME, 1, 1, Integer.MAX_VALUE, TimeUnit.SECONDS, new LinkedBlockingQueue<Runnable>()));
                    HttpRequest httpRequest = new HttpRequest(bundle.url, "GET", null);
                    TimeFormatter httpResponse = httpService.execute(httpRequest);

                    boolean success = false;
                    // Only a 200 status counts; any other status, or a failed write, is treated as
                    // a download failure and the partial file is deleted.
                    if (httpResponse.getStatusCode() == 200) {
                        byte[] content = (byte[]) httpResponse.getContent();
                        success = FileWriterUtil.write(outputFile, content);
                    }

                    if (!success) {
                        outputFile.delete();
                        callback.onDownloadFailed();
                        return;
                    }
                    callback.onDownloadSuccess();

                    String md5 = DigestUtil.md5(outputFile);
                    // TextUtils.equals treats two nulls as equal, so the check passes only when
                    // the computed digest matches the bundle's md5 exactly or both are null.
                    if (!TextUtils.equals(md5, bundle.md5)) {
                        outputFile.delete();
                        callback.onVerificationFailed();
                        return;
                    }
                    callback.onVerificationSuccess();

                    //解压
                    unzipFolder = new File(mAssetFolder, bundle.projectName + "_" + bundle.scene + "_" + System.currentTimeMillis());
                    if (!unzipFolder.exists()) {
                        unzipFolder.mkdirs();
                    }
                    boolean isUnzip = ZipUtil.unzip(outputFile, unzipFolder);
                    if (!isUnzip) {
                        outputFile.delete();
                        FileUtils.deleteDir(unzipFolder);
                        callback.onUnZipFailed();
                        return;
                    }
                    callback.onUnZipSuccess();

                    //写入Picasso缓存
                    Gson gson = new Gson();
                    List<JsMode> jsModels = null;

                    List<JsMode> updateJSModels = new ArrayList<JsMode>();
                    List<JsMode> notUpdateJSModels = new ArrayList<JsMode>();

                    // files.json lists the scripts in the bundle; an empty or missing result is
                    // logged and the script step is skipped without failing the task.
                    String fileContent = FileUtil.getFileContent(unzipFolder.getAbsolutePath() + File.separator + "files.json");
                    if (!TextUtils.isEmpty(fileContent)) {
                        try {
                            // Strict parsing is tried first; on JsonSyntaxException a lenient Gson
                            // retries, and if that also fails the exception reaches the outer
                            // catch and the task ends with onFailed.
                            jsModels = gson.fromJson(fileContent,
                                    new TypeToken<List<JsMode>>() {
                                    }.getType());
                        } catch (JsonSyntaxException e) {
                            CodeLogProxy.getInstance().e(DownloadManager.class, "JsonSyntaxException:" + fileContent);
                            GsonBuilder builder = new GsonBuilder();
                            builder.setLenient();
                            jsModels = builder.create().fromJson(fileContent,
                                    new TypeToken<List<JsMode>>() {
                                    }.getType());
                        }
                        if (jsModels != null && jsModels.size() > 0) {
                            for (JsMode jsMode : jsModels) {
                                CacheEntry mEntry = PicassoCacheManager.manager.getEntry(jsMode.fileName);
                                // A script with no cache entry is always written, into a fresh
                                // entry.
                                if (mEntry == null) {
                                    CacheEntry cacheEntry = new CacheEntry();
                                    updateJSModelForMonitor(cacheEntry, jsMode, unzipFolder,
                                            updateJSModels);
                                } else {
                                    if (TextUtils.isEmpty(mEntry.version)) {
                                        // An entry without a version is compared by the server
                                        // time scaled by 1000: with server time 1700000000 the
                                        // bound is 1700000000000, so version "1700000000500" is
                                        // written and "1699999999000" is not.
                                        long serverTime = PicassoCacheManager.manager.getServerTime() * 1000L;
                                        if (serverTime < Long.parseLong(jsMode.version)) {
                                            updateJSModelForMonitor(mEntry, jsMode, unzipFolder,
                                                    updateJSModels);
                                        } else {
                                            notUpdateJSModelForMonitor(jsMode, notUpdateJSModels);
                                        }
                                    } else {
                                        // Versions are compared as longs; an equal version is not
                                        // rewritten, and a non-numeric version throws into the
                                        // outer catch.
                                        if (Long.parseLong(mEntry.version) < Long
                                                .parseLong(jsMode.version)) {
                                            updateJSModelForMonitor(mEntry, jsMode, unzipFolder,
                                                    updateJSModels);
                                        } else {
                                            notUpdateJSModelForMonitor(jsMode, notUpdateJSModels);
                                        }
                                    }
                                }
                            }
                        }
                    } else {
                        CodeLogProxy.getInstance().i(DownloadManager.class, "files.json content is null");
                    }

                    // groupJsNames.json is optional; each group it lists is saved to the cache as
                    // its group and value pair.
                    fileContent = FileUtil.getFileContent(unzipFolder.getAbsolutePath() + File.separator + "groupJsNames.json");
                    if (!TextUtils.isEmpty(fileContent)) {
                        List<GroupModel> groupModels = null;
                        try {
                            groupModels = gson.fromJson(fileContent,
                                    new TypeToken<List<GroupModel>>() {
                                    }.getType());
                        } catch (JsonSyntaxException e) {
                            CodeLogProxy.getInstance().e(DownloadManager.class, "JsonSyntaxException:" + fileContent);
                            GsonBuilder builder = new GsonBuilder();
                            builder.setLenient();
                            groupModels = builder.create().fromJson(fileContent,
                                    new TypeToken<List<GroupModel>>() {
                                    }.getType());
                        }
                        if (groupModels != null && groupModels.size() > 0) {
                            for (GroupModel groupModel : groupModels) {
                                PicassoCacheManager.manager.saveGroup(groupModel.group, groupModel.value);
                            }
                        }
                    }

                    // 清理文件
                    FileUtil.forceDelete(outputFile);
                    FileUtil.deleteDirectory(unzipFolder);

                    // 回调
                    callback.onSuccess(updateJSModels, notUpdateJSModels);
                } catch (Exception e) {
                    // Any exception, including ones thrown from callbacks invoked inside the try,
                    // lands here; the zip and unzip folder are removed and onFailed is called.
                    String error = ExceptionUtils.throwable2string(e);
                    CodeLogProxy.getInstance().e(DownloadManager.class, "download task happen error " + error);
                    outputFile.delete();
                    FileUtils.deleteDir(unzipFolder);
                    callback.onFailed();
                }
            }
        };
        // The task only runs on the pool, so this method returns at once and every callback fires
        // on a pool thread.
        mExecutor.submit(task);
    }

    /**
     * Records a script that kept its cached version, for the success report.
     */
    private void notUpdateJSModelForMonitor(JsMode jsMode, List<JsMode> notUpdateJSModels) {
        notUpdateJSModels.add(jsMode);
        CodeLogProxy.getInstance().i(DownloadManager.class, "picasso cache no need update");
    }

    /**
     * Writes the script into the cache and then records it in the list of updated scripts for the
     * success report.
     */
    private void updateJSModelForMonitor(CacheEntry cacheEntry, JsMode jsMode, File unzipFolder,
                                         List<JsMode> updateJSModels) {
        updateJSModel(cacheEntry, jsMode, unzipFolder);
        updateJSModels.add(jsMode);
    }


    private void updateJSModel(CacheEntry cacheEntry, JsMode jsMode, File unzipFolder) {
        cacheEntry.md5 = jsMode.md5;
        cacheEntry.fileName = jsMode.fileName;
        // The unzipped files flatten path separators to '#', so fileName "a/b.js" is read from
        // unzipFolder/a#b.js; the content is passed through getContent with a null map before
        // storing.
        cacheEntry.content = PicassoCacheManager.manager.getContent(FileUtil.getFileContent(
                unzipFolder.getAbsolutePath() + File.separator + jsMode.fileName.replaceAll(File.separator, "#")), (Map) null);
        cacheEntry.version = jsMode.version;
        // Marks the entry as changed before saveEntry replaces whatever the cache held under this
        // fileName.
        cacheEntry.updated = true;
        PicassoCacheManager.manager.saveEntry(cacheEntry);
    }

    private String getPreloadCDNDownloadCommand(@NotNull PicassoZipBundleModel bundleModel) {
        return "picasso://preload/" + bundleModel.projectName;
    }
}
