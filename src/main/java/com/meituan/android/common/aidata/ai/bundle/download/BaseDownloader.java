package com.meituan.android.common.aidata.ai.bundle.download;

import android.support.annotation.NonNull;

import com.meituan.android.common.aidata.ai.bundle.download.exception.DownloadException;
import com.meituan.android.common.aidata.ai.bundle.download.model.DownloadInfo;
import com.meituan.android.common.aidata.ai.bundle.download.record.DownloadRecorder;
import com.meituan.android.common.aidata.ai.bundle.download.update.UpdateBundleInfo;
import com.meituan.android.common.aidata.ai.utils.BundleFileUtils;
import com.meituan.android.common.aidata.ai.utils.ZipUtils;
import com.meituan.android.common.aidata.async.AsyncHashMap;
import com.meituan.android.common.aidata.resources.config.CepCacheItem;
import com.meituan.android.common.aidata.resources.downloader.CepDownloadListener;
import com.meituan.android.common.aidata.resources.downloader.CepRequest;

import java.io.File;
import java.util.Map;

/**
 * 下载器的公共部分：根目录下按 包名@版本 存放，下载中的任务按包名记下；怎么下载由子类决定
 */
public abstract class BaseDownloader implements Downloader {

    public interface DownloadCallback {
        void onSuccess(@NonNull DownloadInfo info);

        void onFailure(DownloadInfo info, DownloadException e);
    }

    public String rootPath;
    public Map<String, DownloadInfo> downloadMap = new AsyncHashMap<>();

    public abstract void setupEnvironment();

    public abstract void innerDownload(DownloadInfo info, DownloadRecorder record);

    @Override
    public void downloadBundle(@NonNull UpdateBundleInfo info, DownloadCallback callback) {
        DownloadInfo downloadInfo = new DownloadInfo(info, getRootPath(info), callback);
        DownloadRecorder record = DownloadRecorder.create(null, false);
        record.setName(info.getName());
        downloadInfo.setRecorder(record);
        downloadMap.put(info.getName(), downloadInfo);
        innerDownload(downloadInfo, record);
    }

    @Override
    public void downloadCep(CepCacheItem cepItem, CepDownloadListener callback) {
        if (callback != null) {
            callback.onFail(new DownloadException(18006));
        }
    }

    @Override
    public boolean isBundleAvailable(UpdateBundleInfo updateBundleInfo) {
        if (updateBundleInfo == null) {
            return false;
        }
        File dir = new File(getRootPath(updateBundleInfo), updateBundleInfo.getName() + "@" + updateBundleInfo.getVersion());
        return hasBundleFiles(dir);
    }

    /**
     * 本地的 CEP 包文件，没有时为 null
     */
    public File getCepFile(CepCacheItem item) {
        if (item == null || rootPath == null) {
            return null;
        }
        File file = new File(rootPath, item.name + "@" + item.version);
        return file.exists() ? file : null;
    }

    public String getCepPath(@NonNull CepRequest request) {
        File file = getCepFile(new CepCacheItem(request.name, request.version));
        return file == null ? null : file.getAbsolutePath();
    }

    public String getRootPath(UpdateBundleInfo updateBundleInfo) {
        return rootPath;
    }

    public void deleteFile(File file) {
        if (file != null && file.exists()) {
            file.delete();
        }
    }

    /**
     * 解压出的包要有 JS 入口和配置，或者模型和模型配置
     */
    public boolean isBundleValid(DownloadInfo info) {
        return hasBundleFiles(new File(info.getCleanupPath()));
    }

    /**
     * 目录里有 JS 入口和配置，或者模型和模型配置
     */
    public static boolean hasBundleFiles(File dir) {
        return (new File(dir, "main.js").exists() && new File(dir, "jsconfig.json").exists())
                || (new File(dir, "model").exists() && new File(dir, "modelconfig.json").exists());
    }

    /**
     * 把解压目录里的文件移到保存目录
     */
    public void commitBundle(DownloadInfo info) {
        File[] files = new File(info.getCleanupPath()).listFiles();
        if (files == null) {
            return;
        }
        for (File file : files) {
            file.renameTo(new File(info.getSavePath(), file.getName()));
        }
    }

    public void deleteUnzipDir(File zipFile, DownloadInfo info) {
        if (zipFile == null || info == null) {
            return;
        }
        BundleFileUtils.delete(ZipUtils.getUnzipDir(zipFile, info));
    }
}
