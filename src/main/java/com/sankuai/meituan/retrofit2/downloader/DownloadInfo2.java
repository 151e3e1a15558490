/*
 * Holds the mutable state of one download. It keeps the originating request and the id, url and
 * target file copied from it at construction. It also keeps status, byte counts, error and a
 * timing record, which DownloaderImpl and other code fill in as the download proceeds.
 * DownloadRecord holds timestamps and durations that start at -1, so an unset value can be told
 * apart from a measured zero. Both toString methods print every field for logging.
 */
package com.sankuai.meituan.retrofit2.downloader;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

import java.io.File;

public final class DownloadInfo2 {
    public static ChangeQuickRedirect changeQuickRedirect;
    public DownloadRequest request;
    public int id;
    public String url;
    public File file;
    /**
     * Starts at 0. DownloaderImpl sets it to 1 when a task is about to run and to 6 when an
     * existing non-empty file is reported complete.
     */
    public int status;
    public long totalLength;
    public long downloadedLength;
    public Throwable error;
    /**
     * Left null by this constructor; DownloaderImpl writes enqueuedTime into the record of the
     * info that DownloadUtils.createTask returns.
     */
    public DownloadRecord downloadRecord;

    public DownloadInfo2(DownloadRequest request) {
        if (PatchProxy.isSupport(new Object[] { request }, this, changeQuickRedirect,
                        2943525)) {
            PatchProxy.accessDispatch(new Object[] { request }, this, changeQuickRedirect,
                    2943525);
            return;
        }
        this.request = request;
        // request must be non-null, because its getters are called right away.
        this.id = request.getId();
        this.url = request.getUrl();
        this.file = request.getFile();
    }

    @Override
    public String toString() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, 14729627)) {
            return (String) PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect,
                    14729627);
        }
        return "DownloadInfo{" + "request=" + request + ", id=" + id + ", url='" + url + '\''
                + ", file=" + file + ", status=" + status + ", totalLength=" + totalLength
                + ", downloadedLength=" + downloadedLength + ", error=" + error
                + ", downloadRecord=" + downloadRecord + '}';
    }

    /**
     * 统计下载过程中的时间信息
     *
     */
    public static class DownloadRecord {

        public static ChangeQuickRedirect changeQuickRedirect;
        /**
         * 文件入队列时间
         */
        public long enqueuedTime;

        /**
         * 文件下载开始时间
         */
        public long startTime;

        /**
         * 纯下载时间
         */
        public long downloadTime;

        /**
         * 从文件入队列到下载结束的耗时
         */
        public long elapsedTime;

        public DownloadRecord() {
            if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, 10182599)) {
                PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, 10182599);
                return;
            }
            // -1 marks a time that was never recorded; DownloaderImpl sets enqueuedTime just
            // before a task is queued or run.
            this.enqueuedTime = -1;
            this.startTime = -1;
            this.downloadTime = -1;
            this.elapsedTime = -1;
        }

        @Override
        public String toString() {
            if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, 4202488)) {
                return (String) PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect,
                        4202488);
            }
            return "DownloadRecord{" + "enqueuedTime=" + enqueuedTime + ", startTime=" + startTime
                    + ", downloadTime=" + downloadTime + ", elapsedTime=" + elapsedTime + '}';
        }
    }
}
