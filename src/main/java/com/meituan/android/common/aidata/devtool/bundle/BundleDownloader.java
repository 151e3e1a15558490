/*
 * Serves CEP configurations and bundles in a debug mode. Items that AIDataDebugger reports as
 * original go to a wrapped delegate downloader, and all others are fetched by this class over its
 * own Retrofit/OkHttp channel. For debug CEP items, update info must first be registered through
 * addUpdates; downloadCep then looks it up in updateMap. A debug download runs from startDownload
 * to innerDownload (an asynchronous HTTP call), then to saveToLocalFile, which streams the body to
 * a temp file, checks its MD5, and either finishes directly or unzips, validates and commits the
 * bundle. Completion reaches the DownloadInfo through markFinished or reportError, and files live
 * under the debug root that setupEnvironment sets during construction.
 */
package com.meituan.android.common.aidata.devtool.bundle;

import android.support.annotation.NonNull;
import android.text.TextUtils;
import android.util.Log;

import com.meituan.android.cipstorage.CIPStorageCenter;
import com.meituan.android.common.aidata.AIData;
import com.meituan.android.common.aidata.ai.bundle.BundleManager;
import com.meituan.android.common.aidata.ai.bundle.download.BaseDownloader;
import com.meituan.android.common.aidata.ai.bundle.download.exception.DownloadException;
import com.meituan.android.common.aidata.ai.bundle.download.model.DownloadInfo;
import com.meituan.android.common.aidata.ai.bundle.download.record.DownloadRecorder;
import com.meituan.android.common.aidata.ai.bundle.download.record.RecordItem;
import com.meituan.android.common.aidata.ai.bundle.download.update.UpdateBundleInfo;
import com.meituan.android.common.aidata.ai.utils.BundleFileUtils;
import com.meituan.android.common.aidata.ai.utils.Md5Utils;
import com.meituan.android.common.aidata.ai.utils.ZipUtils;
import com.meituan.android.common.aidata.async.AsyncHashMap;
import com.meituan.android.common.aidata.cachemanager.CacheManager;
import com.meituan.android.common.aidata.devtool.AIDataDebugger;
import com.meituan.android.common.aidata.resources.config.CepCacheItem;
import com.meituan.android.common.aidata.resources.downloader.CepConfig;
import com.meituan.android.common.aidata.resources.downloader.CepDownloadListener;
import com.meituan.android.common.aidata.resources.downloader.CepRequest;
import com.meituan.android.common.aidata.utils.FileUtils;
import com.meituan.android.common.aidata.utils.NativeLogUtils;
import com.meituan.metrics.traffic.reflection.OkHttp2TrafficReflection;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.sankuai.meituan.retrofit2.Call;
import com.sankuai.meituan.retrofit2.Callback;
import com.sankuai.meituan.retrofit2.Response;
import com.sankuai.meituan.retrofit2.ResponseBody;
import com.sankuai.meituan.retrofit2.Retrofit;
import com.sankuai.meituan.retrofit2.callfactory.okhttp.OkHttpCallFactory;
import com.squareup.okhttp.OkHttpClient;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.Map;
import java.util.concurrent.TimeUnit;

/**
 * 调试用的下载器
 * <p>
 * 1、对于原始的CEP和BUNDLE，仍走原来的下载机制
 * 2、其余的BUNDLE和CEP走调试通道的下载方式
 */
public class BundleDownloader extends BaseDownloader {
    /**
     * Every method starts with a PatchProxy.isSupport check on this field and a per-method number;
     * when it returns true, accessDispatch handles the call and the normal body is skipped.
     */
    public static ChangeQuickRedirect changeQuickRedirect;
    /**
     * Returned by getLogTag and used as the tag of the failure logs in downloadCep.
     */
    public static final String logTag = "a";
    /**
     * File name under DownloadInfo's save path; saveToLocalFile writes the response body there and
     * downloadCep reads it back as CEP content, so both must use the same name.
     */
    public static final String TEMP_FILE_NAME = "temp";
    //保存需要下载的cep信息
    public Map<CepCacheItem, UpdateBundleInfo> updateMap;
    /**
     * Handles items the debugger marks as original; when it is null, even original items fall
     * through to the debug channel.
     */
    public BaseDownloader delegateDownloader;
    /**
     * Built once in the constructor from createRetrofit; only its downloadFile call is used, in
     * innerDownload.
     */
    public FileDownloadService downloadService;
    public OkHttpClient okHttpClient;
    public String bizName;

    /**
     * Order matters here: createRetrofit must run before the service is created, and
     * setupEnvironment must run last so rootPath is set before any getRootPath call from
     * startDownload or isBundleAvailable.
     */
    public BundleDownloader(BaseDownloader downloader) {
        if (PatchProxy.isSupport(new Object[]{downloader}, this, changeQuickRedirect, 211680)) {
            PatchProxy.accessDispatch(new Object[]{downloader}, this, changeQuickRedirect, 211680);
            return;
        }
        bizName = "aidata_ai_debug";
        updateMap = new AsyncHashMap<>();
        delegateDownloader = downloader;
        downloadService = createRetrofit().create((FileDownloadService.class));
        setupEnvironment();
    }

    /**
     * Besides returning the Retrofit instance, this stores the new client in okHttpClient as a
     * side effect, with 30 second connect, read and write timeouts. HTTP work and callbacks both
     * run on BundleManager.executor, so the Callback in innerDownload runs on that executor. The
     * base URL is a placeholder that Retrofit requires, while each request passes its own URL to
     * downloadFile.
     */
    public Retrofit createRetrofit() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, 12429958)) {
            return (Retrofit)PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, 12429958);
        }

        OkHttpClient okHttpClientSingleton = new OkHttpClient();
        OkHttp2TrafficReflection.install(okHttpClientSingleton);
        this.okHttpClient = okHttpClientSingleton;
        okHttpClientSingleton.setConnectTimeout(30L, TimeUnit.SECONDS);
        this.okHttpClient.setReadTimeout(30L, TimeUnit.SECONDS);
        this.okHttpClient.setWriteTimeout(30L, TimeUnit.SECONDS);
        return (new Retrofit.Builder()).baseUrl("http://localhost/").httpExecutor(BundleManager.executor).callbackExecutor(BundleManager.executor).callFactory(OkHttpCallFactory.create(this.okHttpClient)).build();

    }

    @Override
    public void downloadCep(final CepCacheItem cepItem, final CepDownloadListener callback) {
        if (PatchProxy.isSupport(new Object[]{cepItem, callback}, this, changeQuickRedirect, 5794696)) {
            PatchProxy.accessDispatch(new Object[]{cepItem, callback}, this, changeQuickRedirect,
                                      5794696);
            return;
        }
        // Both conditions must hold to delegate: an original item with a null delegate continues
        // to the debug path below.
        if (AIDataDebugger.getInstance().isOriginalCEP(cepItem)) {
            //走原来的下载机制
            if (delegateDownloader != null) {
                delegateDownloader.downloadCep(
                        cepItem,
                        new CepDownloadListener() {
                            @Override
                            public void onSuccess(CepConfig cepConfig) {
                                NativeLogUtils.info(
                                        "CEP下载成功-----"
                                        + "name: "
                                        + cepItem.name
                                        + " ,version: "
                                        + cepItem.version
                                        + " ,biz: "
                                        + cepItem.biz);
                                callback.onSuccess(cepConfig);
                            }

                            @Override
                            public void onFail(Exception e) {
                                NativeLogUtils.error(
                                        getLogTag(),
                                        "CEP下载失败-----"
                                        + "name: "
                                        + cepItem.name
                                        + " ,version: "
                                        + cepItem.version
                                        + " ,biz: "
                                        + cepItem.biz);
                                callback.onFail(e);
                            }
                        });
                return;
            }
        }

        //走动态调试通道的下载方式
        UpdateBundleInfo updateBundleInfo = findUpdate(cepItem);
        // If no update was registered for this item, findUpdate returns null and startDownload
        // calls onFailure at once with "update info is invalid", which logs and forwards to
        // callback.onFail.
        startDownload(
                updateBundleInfo,
                new BaseDownloader.DownloadCallback() {
                    @Override
                    public void onSuccess(@NonNull DownloadInfo info) {
                        UpdateBundleInfo updateBundleInfo = info.getUpdateInfo();
                        //如果下载的更新信息为空则回调失败
                        if (updateBundleInfo == null) {
                            DownloadException e = new DownloadException(new IllegalArgumentException("download is success,but DownloadInfo is null"));
                            // Calls this callback's own onFailure so the missing-info case gets
                            // the same logging and callback.onFail as a network failure.
                            onFailure(info, e);
                        } else {
                            try {
                                // The payload is read back from the temp file under the save path,
                                // so this relies on that file still existing. saveToLocalFile
                                // keeps it only for non-ZIP downloads and deletes it after a
                                // successful unzip. Any read error lands in the catch below and is
                                // turned into onFailure.
                                CepConfig cepConfig = new CepConfig();
                                cepConfig.addItem(
                                        new CepConfig.Item(
                                                updateBundleInfo.getName(),
                                                updateBundleInfo.getVersion(),
                                                FileUtils.readFile(
                                                        new File(
                                                                info.getSavePath(),
                                                                TEMP_FILE_NAME)
                                                                .getAbsolutePath())));
                                NativeLogUtils.info(
                                        "CEP下载成功-----"
                                        + "name: "
                                        + cepItem.name
                                        + " ,version: "
                                        + cepItem.version
                                        + " ,biz: "
                                        + cepItem.biz);
                                callback.onSuccess(cepConfig);
                            } catch (Exception e) {
                                onFailure(info, new DownloadException(e));
                            }
                        }
                    }

                    @Override
                    public void onFailure(DownloadInfo info, DownloadException downloadException) {
                        NativeLogUtils.error(
                                getLogTag(),
                                "CEP下载失败-----"
                                + "name: "
                                + cepItem.name
                                + " ,version: "
                                + cepItem.version
                                + " ,biz: "
                                + cepItem.biz);
                        callback.onFail(downloadException);
                    }
                });
    }

    public static String getLogTag() {
        return logTag;
    }

    /**
     * Needs a non-null info with a non-empty name, URL and file name. Otherwise the callback, if
     * any, gets onFailure with a null DownloadInfo, and a null callback means nothing happens. The
     * DownloadInfo is stored in downloadMap under the bundle name, so a second download with the
     * same name replaces the earlier entry. A named recorder is attached before the asynchronous
     * innerDownload starts.
     */
    public void startDownload(UpdateBundleInfo updateBundleInfo, BaseDownloader.DownloadCallback callback) {
        if (PatchProxy.isSupport(new Object[]{updateBundleInfo, callback}, this, changeQuickRedirect, 4752269)) {
            PatchProxy.accessDispatch(new Object[]{updateBundleInfo, callback}, this, changeQuickRedirect,
                                      4752269);
            return;
        }
        if (updateBundleInfo != null && !TextUtils.isEmpty(updateBundleInfo.getName())
                && !TextUtils.isEmpty(updateBundleInfo.getUrl())
                && !TextUtils.isEmpty(updateBundleInfo.getFileName())) {
            DownloadInfo info = new DownloadInfo(updateBundleInfo, getRootPath(updateBundleInfo), callback);
            downloadMap.put(updateBundleInfo.getName(), info);
            DownloadRecorder record = DownloadRecorder.create(null, false);
            record.setName(updateBundleInfo.getName());
            info.setRecorder(record);
            innerDownload(info, record);
        } else if (callback != null) {
            callback.onFailure(null, new DownloadException(new IllegalArgumentException("update info is invalid")));
        }
    }

    /**
     * Only original items resolve to a file, through the delegate; debug items return null because
     * their content goes straight into the CepConfig built in downloadCep.
     */
    @Override
    public File getCepFile(CepCacheItem item) {
        if (PatchProxy.isSupport(new Object[]{item}, this, changeQuickRedirect, 15420466)) {
            return (File)PatchProxy.accessDispatch(new Object[]{item}, this, changeQuickRedirect,
                                                   15420466);
        }
        if (AIDataDebugger.getInstance().isOriginalCEP(item)) {
            if (delegateDownloader != null) {
                return delegateDownloader.getCepFile(item);
            }
        }
        return null;
    }

    @Override
    public String getCepPath(@NonNull CepRequest request) {
        if (PatchProxy.isSupport(new Object[]{request}, this, changeQuickRedirect, 13515467)) {
            return (String)PatchProxy.accessDispatch(new Object[]{request}, this, changeQuickRedirect,
                                                     13515467);
        }
        // Builds a CepCacheItem from the request's name and version only to run the same
        // original-item check used elsewhere.
        if (AIDataDebugger.getInstance().isOriginalCEP(new CepCacheItem(request.name, request.version))) {
            if (delegateDownloader != null) {
                return delegateDownloader.getCepPath(request);
            }
        }
        return null;
    }

    @Override
    public boolean isBundleAvailable(UpdateBundleInfo updateBundleInfo) {
        if (PatchProxy.isSupport(new Object[]{updateBundleInfo}, this, changeQuickRedirect, 9633927)) {
            return (Boolean)PatchProxy.accessDispatch(new Object[]{updateBundleInfo}, this,
                                                      changeQuickRedirect, 9633927);
        }
        if (AIDataDebugger.getInstance().isOriginalBundle(updateBundleInfo)) {
            if (delegateDownloader != null) {
                return delegateDownloader.isBundleAvailable(updateBundleInfo);
            }
        }
        String bundlePath = getRootPath(updateBundleInfo) + File.separator + updateBundleInfo.getName() + "@" + updateBundleInfo.getVersion();
        return hasBundleFiles(new File(bundlePath));

    }

    /**
     * Sets rootPath only while it is empty, so repeated calls keep the first path. The directory
     * is requested from the storage center as aidata_ai/debug_js/ under the "aidata" area.
     */
    @Override
    public void setupEnvironment() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, 10220790)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, 10220790);
            return;
        }
        if (TextUtils.isEmpty(rootPath)) {
            rootPath = CIPStorageCenter.requestFilePath(AIData.getContext(), "aidata", "aidata_ai" + File.separator + "debug_js" + File.separator).getAbsolutePath();
            new StringBuilder().append(logTag).append("-->setupEnvironment，下载的根目录为:").append(rootPath);
        }
    }

    /**
     * Returns as soon as the call is enqueued; the result arrives later in one of the two Callback
     * methods on BundleManager.executor.
     */
    @Override
    public void innerDownload(final DownloadInfo info, final DownloadRecorder record) {
        if (PatchProxy.isSupport(new Object[]{info, record}, this, changeQuickRedirect, 6065269)) {
            PatchProxy.accessDispatch(new Object[]{info, record}, this, changeQuickRedirect,
                                      6065269);
            return;
        }
        Call<ResponseBody> downloadCall = downloadService.downloadFile(info.getUrl());
        downloadCall.enqueue(new Callback<ResponseBody>() {
            @Override
            public void onFailure(Call<ResponseBody> call, Throwable throwable) {
                // The error code starts at 18006. Cancellation is checked first, so a canceled
                // call that failed with an IOException still gets 18002; any other IOException
                // gets 18003. The info's status is set to 1004 before the error is reported.
                int code = 18006;
                //如果被取消了
                if (call.isCanceled()) {
                    code = 18002;
                } else if (throwable instanceof IOException) {
                    code = 18003;
                }

                DownloadException exception = new DownloadException(throwable, code);
                info.setErrorStatus(
                        1004,
                        exception);
                if (record != null) {
                    record.add(
                            new RecordItem.Builder()
                                    .tag("BundleDownloader-->innerDownload-->onResponse")
                                    .message("网络连接失败，详情::" + exception.getDetail())
                                    .build());
                }
                BundleDownloader.this.reportError(info, exception, record);
            }

            @Override
            public void onResponse(Call<ResponseBody> call, Response<ResponseBody> response) {

                // Only successful HTTP responses are written to disk. Other responses are reported
                // with code 18003 plus the HTTP status, for example 404, and no file is created.
                if (response.isSuccessful()) {
                    saveToLocalFile(response, info, record);
                } else {
                    //打log
                    if (record != null) {
                        record.add(
                                new RecordItem.Builder()
                                        .tag("BundleDownloader-->innerDownload-->onResponse")
                                        .message("网络连接成功，数据异常")
                                        .build());
                    }

                    DownloadException exception = new DownloadException(18003, response.code());
                    BundleDownloader.this.reportError(info, exception, record);
                }
            }

        });
    }

    @Override
    public void downloadBundle(@NonNull UpdateBundleInfo info, BaseDownloader.DownloadCallback delegate) {
        if (PatchProxy.isSupport(new Object[]{info, delegate}, this, changeQuickRedirect, 9465830)) {
            PatchProxy.accessDispatch(new Object[]{info, delegate}, this, changeQuickRedirect,
                                      9465830);
            return;
        }
        if (AIDataDebugger.getInstance().isOriginalBundle(info)) {
            if (delegateDownloader != null) {
                delegateDownloader.downloadBundle(info, delegate);
                return;
            }
        }
        startDownload(info, delegate);

    }

    /**
     * Synchronized on this downloader together with markFinished and saveToLocalFile, so error and
     * finish notifications to a DownloadInfo never overlap a file save on another thread.
     */
    public final synchronized void reportError(
            DownloadInfo info,
            DownloadException exception,
            DownloadRecorder record) {
        if (PatchProxy.isSupport(new Object[]{info, exception, record}, this, changeQuickRedirect,
                                 2250078)) {
            PatchProxy
                    .accessDispatch(new Object[]{info, exception, record}, this, changeQuickRedirect,
                                    2250078);
            return;
        }
        info.onError(exception);
    }

    /**
     * Completion goes through info.onFinish under the same lock as reportError.
     */
    public final synchronized void markFinished(DownloadInfo info,
                                                DownloadRecorder record) {
        if (PatchProxy.isSupport(new Object[]{info, record}, this, changeQuickRedirect,
                                 14711342)) {
            PatchProxy.accessDispatch(new Object[]{info, record}, this, changeQuickRedirect,
                                      14711342);
            return;
        }
        info.onFinish();
    }

    /**
     * 本地保存
     *
     * @param response 响应体
     * @param info     下载业务模型
     * @param record   下载记录
     */
    public final synchronized void saveToLocalFile(
            Response<ResponseBody> response,
            final DownloadInfo info,
            final DownloadRecorder record) {
        if (PatchProxy.isSupport(new Object[]{response, info, record}, this, changeQuickRedirect,
                                 10646065)) {
            PatchProxy.accessDispatch(new Object[]{response, info, record}, this, changeQuickRedirect,
                                      10646065);
            return;
        }
        // The body is copied in 4 KB chunks. The method is synchronized, so concurrent downloads
        // on this downloader save one at a time.
        byte[] buf = new byte[4096];
        int len;
        FileOutputStream fos = null;
        InputStream is = null;
        File downloadedFile = null;
        try {
            is = response.body().source();
            // contentLength can be zero or negative when the size is unknown; progress is then
            // never updated, though the copy still runs to the end of the stream.
            long totalLength = response.body().contentLength();
            long savedLength = 0;
            final File tempFile = new File(info.getSavePath(), TEMP_FILE_NAME);
            downloadedFile = tempFile;
            // createNewFile does nothing if a file with this name already exists, but
            // FileOutputStream truncates it, so a leftover temp file is overwritten.
            tempFile.createNewFile();
            fos = new FileOutputStream(tempFile);
            while ((len = is.read(buf)) != -1) {
                fos.write(buf, 0, len);
                savedLength += len;
                // The status is set to 1002 on every chunk, while the progress update below
                // depends on a known length.
                info.setStatus(1002);
                if (totalLength > 0) {
                    // Percentage of bytes saved so far; for example, 1024 of 4096 bytes gives
                    // 25.0, stored as 25.
                    float count = savedLength * 1.0f / totalLength * 100;
                    info.setProgress((int) count);
                }
            }
            fos.flush();
            // The checksum is checked only when the update info carries an expected MD5; an empty
            // one skips the check and continues to the ZIP step.
            String md5 = info.getUpdateInfo().getMd5();
            if (TextUtils.isEmpty(md5)) {
            } else {
                String currentFileMd5 = Md5Utils.getFileMd5(tempFile);
                // The check fails only when the computed hash is non-empty and differs from the
                // expected one. The failure sets status 1004 with error 18007 and returns before
                // status 1003.
                if (!TextUtils.isEmpty(currentFileMd5) && !TextUtils
                        .equals(currentFileMd5, md5)) {
                    //打个log
                    DownloadException error = new DownloadException(18007);
                    info.setErrorStatus(1004, error);
                    reportError(info, error, record);
                    if (record != null) {
                        record.add(
                                new RecordItem.Builder()
                                        .tag("BundleDownloader-->saveToLocalFile")
                                        .message("MD5校验失败")
                                        .build());
                    }
                    return;
                } else {
                    //打log
                    if (record != null) {
                        record.add(
                                new RecordItem.Builder()
                                        .tag("BundleDownloader-->saveToLocalFile")
                                        .message("MD5校验成功")
                                        .build());
                    }
                }

            }

            // Status 1003 marks a fully written and verified file, before any unpacking.
            info.setStatus(1003);
            //打log
            if (record != null) {
                record.add(
                        new RecordItem.Builder()
                                .tag("BundleDownloader-->saveToLocalFile")
                                .message("模板下载完成，开始解压")
                                .build());
            }
            // A non-ZIP download ends here with the temp file kept in place; this is the file
            // downloadCep reads for CEP content.
            if (!ZipUtils.isZipFile(tempFile)) {
                //如果下载的文件不是ZIP文件
                info.setZip(false);
                //打log
                if (record != null) {
                    record.add(
                            new RecordItem.Builder()
                                    .tag("BundleDownloader-->saveToLocalFile")
                                    .message("下载文件[" + info.getFileName() + "]不是ZIP文件，下载完成")
                                    .build());
                }

                //下载完成
                markFinished(info, record);
                return;
            }
            info.setZip(true);
            // Unpacks into the directory given by ZipUtils.getUnzipDir, and the outcome is handled
            // in the callback. On success the archive is deleted first, then the unpacked content
            // is validated.
            ZipUtils.unzip(
                    tempFile,
                    info,
                    ZipUtils.getUnzipDir(tempFile, info),
                    new ZipUtils.UnzipCallback() {
                        @Override
                        public void onSuccess() {
                            //删除压缩包
                            deleteFile(tempFile);
                            boolean valid =
                                    BundleDownloader.this.isBundleValid(info);
                            // A valid bundle is committed before the cleanup path is deleted and
                            // before markFinished, so the finish notification follows the commit.
                            // The cache entry for the save path is refreshed after that.
                            if (valid) {
                                commitBundle(info);
                                BundleFileUtils.delete(new File(info.getCleanupPath()));

                                info.setStatus(1005);
                                //打log
                                if (record != null) {
                                    record.add(
                                            new RecordItem.Builder()
                                                    .tag(
                                                            "BundleDownloader-->saveToLocalFile#unzipSuccess")
                                                    .message("模板解压成功，源文件["
                                                       + tempFile.getName()
                                                       + "]删除成功")
                                                    .build());
                                }
                                //下载完成
                                markFinished(info, record);
                                CacheManager.getInstance().updateCache(info.getSavePath(), -1,
                                        System.currentTimeMillis(), false);
                            } else {
                                //删除解压文件夹
                                deleteUnzipDir(tempFile, info);
                                //打log
                                if (record != null) {
                                    record.add(
                                            new RecordItem.Builder()
                                                    .tag(
                                                            "BundleDownloader-->saveToLocalFile#unzipSuccess")
                                                    .message("模板解压成功，但是解压后的main.js文件无效")
                                                    .build());
                                }
                                //校验失败
                                BundleDownloader.this.reportError(
                                        info, new DownloadException(18005), record);
                            }
                        }

                        @Override
                        public void onFailure(Exception e) {
                            //先删除压缩包
                            deleteFile(tempFile);
                            //删除解压文件夹
                            deleteUnzipDir(tempFile, info);
                            // On an unpack failure, both the archive and any partly unpacked
                            // directory are removed, and status 1006 is set with error 18004.
                            DownloadException error = new DownloadException(e, 18004);
                            info.setErrorStatus(1006, error);
                            //打log
                            if (record != null) {
                                record.add(
                                        new RecordItem.Builder()
                                                .tag("BundleDownloader-->saveToLocalFile#unzipFailed")
                                                .message("模板解压失败，原因::" + Log.getStackTraceString(e))
                                                .build());
                            }
                            BundleDownloader.this.reportError(
                                    info, error, record);
                        }
                    }



            );

        } catch (Exception e) {
            // downloadedFile is set only once the temp path is known, so this removes whatever was
            // partly written. Any exception in the copy, checksum or ZIP setup ends as status 1004
            // with error 18006.
            deleteFile(downloadedFile);
            deleteUnzipDir(downloadedFile, info);
            DownloadException error = new DownloadException(e, 18006);
            info.setErrorStatus(1004, error);
            if (record != null) {
                record.add(
                        new RecordItem.Builder()
                                .tag("BundleDownloader-->saveToLocalFile")
                                .message("模板下载失败，原因::" + Log.getStackTraceString(e))
                                .build());
            }
            reportError(info, error, record);
        } finally {
            // Runs on every exit, including the early returns after a checksum mismatch and a
            // non-ZIP finish.
            closeStreams(is, fos);
        }
    }

    /**
     * Each stream is closed on its own and IOExceptions are ignored, so a failed close of the
     * input still lets the output close. Being static, the patch check passes null as its target.
     */
    public static void closeStreams(InputStream is, FileOutputStream fos) {
        if (PatchProxy.isSupport(new Object[]{is, fos}, null, changeQuickRedirect, 14450863)) {
            PatchProxy.accessDispatch(new Object[]{is, fos}, null, changeQuickRedirect,
                                      14450863);
            return;
        }
        if (is != null) {
            try {
                is.close();
            } catch (IOException e) {
            }
        }
        if (fos != null) {
            try {
                fos.close();
            } catch (IOException e) {
            }
        }
    }

    /**
     * Returns null when nothing was registered for this item; downloadCep then fails through
     * startDownload's validation.
     */
    public UpdateBundleInfo findUpdate(CepCacheItem cepCacheItem) {
        if (PatchProxy.isSupport(new Object[]{cepCacheItem}, this, changeQuickRedirect, 13304344)) {
            return (UpdateBundleInfo)PatchProxy.accessDispatch(new Object[]{cepCacheItem}, this,
                                                               changeQuickRedirect, 13304344);
        }
        return updateMap.get(cepCacheItem);
    }

    /**
     * Must run before downloadCep for debug CEP items. Entries are merged into updateMap, and a
     * key that is already present takes the new value.
     */
    public void addUpdates(Map<CepCacheItem, UpdateBundleInfo> map) {
        if (PatchProxy.isSupport(new Object[]{map}, this, changeQuickRedirect, 3651613)) {
            PatchProxy.accessDispatch(new Object[]{map}, this, changeQuickRedirect, 3651613);
            return;
        }
        updateMap.putAll(map);
    }
}
