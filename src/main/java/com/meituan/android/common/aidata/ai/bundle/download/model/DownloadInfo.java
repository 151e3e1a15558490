/*
 * Tracks one bundle download from start to result. It derives the save directory from the root
 * path and the bundle's name and version, creating it on construction, and holds the recorder,
 * status, progress, zip flag and last error that the downloader updates as it goes. onFinish and
 * onError pass the outcome to the callback given by downloadBundle.
 */
package com.meituan.android.common.aidata.ai.bundle.download.model;

import com.meituan.android.common.aidata.ai.bundle.download.BaseDownloader;
import com.meituan.android.common.aidata.ai.bundle.download.exception.DownloadException;
import com.meituan.android.common.aidata.ai.bundle.download.record.DownloadRecorder;
import com.meituan.android.common.aidata.ai.bundle.download.update.UpdateBundleInfo;

import java.io.File;

/**
 * 一次下载：要下的包、保存目录（根目录/包名@版本）、状态（1002 下载中、1003 下载完成、1004 下载失败、1005 解压完成、1006 解压失败）和结果回调
 */
public class DownloadInfo {

    private final UpdateBundleInfo updateInfo;
    private final String rootPath;
    private final BaseDownloader.DownloadCallback callback;
    private DownloadRecorder recorder;
    /**
     * Status, progress and zip are volatile, so a write on one thread is visible to reads on
     * another.
     */
    private volatile int status;
    private volatile int progress;
    private volatile boolean zip;
    /**
     * Not volatile; written together with status in setErrorStatus.
     */
    private DownloadException error;

    public DownloadInfo(UpdateBundleInfo updateInfo, String rootPath, BaseDownloader.DownloadCallback callback) {
        this.updateInfo = updateInfo;
        this.rootPath = rootPath;
        this.callback = callback;
        // The save directory exists as soon as the object is built, before any file is written.
        File dir = new File(getSavePath());
        if (!dir.exists()) {
            dir.mkdirs();
        }
    }

    public UpdateBundleInfo getUpdateInfo() {
        return updateInfo;
    }

    public String getSavePath() {
        // Example: root /r with name foo and version 3 gives /r/foo@3.
        return rootPath + File.separator + updateInfo.getName() + "@" + updateInfo.getVersion();
    }

    /**
     * 解压后要清理的临时目录
     */
    public String getCleanupPath() {
        // Lies inside the save directory, for example /r/foo@3/unzip; BaseDownloader validates it
        // and moves its files up in commitBundle.
        return getSavePath() + File.separator + "unzip";
    }

    public String getUrl() {
        return updateInfo.getUrl();
    }

    public String getFileName() {
        return updateInfo.getFileName();
    }

    public void setRecorder(DownloadRecorder recorder) {
        this.recorder = recorder;
    }

    public DownloadRecorder getRecorder() {
        return recorder;
    }

    public void setStatus(int status) {
        this.status = status;
    }

    public int getStatus() {
        return status;
    }

    public void setErrorStatus(int status, DownloadException error) {
        this.status = status;
        this.error = error;
    }

    public void setProgress(int progress) {
        this.progress = progress;
    }

    public void setZip(boolean zip) {
        this.zip = zip;
    }

    public boolean isZip() {
        return zip;
    }

    public void onError(DownloadException exception) {
        // With a null callback, both outcomes are no-ops.
        if (callback != null) {
            callback.onFailure(this, exception);
        }
    }

    public void onFinish() {
        if (callback != null) {
            callback.onSuccess(this);
        }
    }
}
