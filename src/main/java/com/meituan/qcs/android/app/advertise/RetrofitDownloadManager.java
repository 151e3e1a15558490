/*
 * Downloads a file from a URL to a local path on the RxJava IO scheduler and reports start,
 * progress, completion, cancellation or failure to an optional listener. A single shared instance
 * keeps one DownloadTask per URL in a map. start builds and registers a task, and cancel or
 * cancelAll find tasks in that map and raise their cancel flag. Each task asks the API for the
 * response body, then writeDisk copies it to disk in 4 KB chunks and checks the flag before
 * writing each chunk. Most methods first ask PatchProxy whether to dispatch the call, and skip
 * their own body when it does.
 */
package com.meituan.qcs.android.app.advertise;

import android.text.TextUtils;

import com.meituan.android.qcsc.network.ApiManager;
import com.meituan.android.qcsc.network.SubscriberAdapter;
import com.meituan.android.qcsc.network.converter.QcsNetworkException;
import com.meituan.qcs.android.app.log.ErrorLogger;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.sankuai.meituan.retrofit2.ResponseBody;

import java.io.Closeable;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.atomic.AtomicBoolean;

import rx.Subscription;
import rx.schedulers.Schedulers;

public class RetrofitDownloadManager {

    public static ChangeQuickRedirect changeQuickRedirect;
    /**
     * Keyed by request URL. A later start with the same URL replaces the entry, so cancel(request)
     * then reaches only the newest task for that URL. Entries are never removed by the code shown
     * here.
     */
    public Map<String, DownloadTask> tasks;

    public RetrofitDownloadManager() {
        // When PatchProxy dispatches the constructor, the else branch is skipped and tasks stays
        // null.
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, 14881558)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, 14881558);
        } else {
            tasks = new HashMap<>();
        }
    }

    /**
     * INSTANCE is created when InstanceHolder is first initialized, which in practice is the first
     * call here.
     */
    public static RetrofitDownloadManager getInstance() {
        return InstanceHolder.INSTANCE;
    }

    public void cancel(DownloadRequest request) {
        if (PatchProxy.isSupport(new Object[]{request}, this, changeQuickRedirect, 2485148)) {
            PatchProxy.accessDispatch(new Object[]{request}, this, changeQuickRedirect, 2485148);
            return;
        }

        // Lookup uses only the URL, so any request object with the same url cancels the registered
        // task. A null request throws NullPointerException here.
        DownloadTask task = tasks.get(request.url);
        if (task != null) {
            task.cancel();
        }
    }

    public void cancelAll() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, 1889582)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, 1889582);
            return;
        }

        // Each task is flagged and unsubscribed, but the tasks stay in the map.
        for (DownloadTask task : tasks.values()) {
            task.cancel();
        }
    }

    public void start(DownloadRequest request) {
        if (PatchProxy.isSupport(new Object[]{request}, this, changeQuickRedirect, 16424049)) {
            PatchProxy.accessDispatch(new Object[]{request}, this, changeQuickRedirect, 16424049);
            return;
        }

        // A request with no URL or no target path is dropped without any listener callback, so
        // onStart never fires for it.
        if (null == request ||
                TextUtils.isEmpty(request.url) ||
                TextUtils.isEmpty(request.filePath)) {
            return;
        }

        DownloadTask task = new DownloadTask(request);
        // The task is registered before it starts, so a cancel issued while the download is in
        // flight can find it.
        tasks.put(request.url, task);
        task.start();
    }

    public static class InstanceHolder {
        public static ChangeQuickRedirect changeQuickRedirect;
        public static RetrofitDownloadManager INSTANCE = new RetrofitDownloadManager();
    }

    /**
     * Filled in by the caller. url is both the download address and the map key, filePath is the
     * destination file, and listener may be null.
     */
    public static class DownloadRequest {

        public static ChangeQuickRedirect changeQuickRedirect;

        public String url;
        public String filePath;
        public DownloadListener listener;

    }

    /**
     * onStart runs on the thread that calls start. Every other callback comes from writeDisk on an
     * IO scheduler thread, not the main thread.
     */
    public interface DownloadListener {

        void onStart();

        /**
         * progress is the cumulative number of bytes written and max is the body's content length.
         * The method is only called when that length is positive.
         */
        void onProgress(long progress, long max);

        void onError(Exception e);

        void onCancel();

        void onCompleted();

    }

    public static class DownloadTask {

        public static ChangeQuickRedirect changeQuickRedirect;
        public static final int BUFFER_SIZE = 4 * 1024;

        public DownloadRequest request;
        /**
         * Set by cancel() on any thread and read by the write loop on the IO thread. AtomicBoolean
         * makes the write visible across threads.
         */
        public AtomicBoolean cancelled;
        /**
         * Assigned in start() and null before that, so a cancel before start only sets the flag.
         */
        public Subscription subscription;

        public DownloadTask(DownloadRequest request) {
            if (PatchProxy.isSupport(new Object[]{request}, this, changeQuickRedirect, 2313425)) {
                PatchProxy.accessDispatch(new Object[]{request}, this, changeQuickRedirect, 2313425);
                return;
            }

            cancelled = new AtomicBoolean(false);
            this.request = request;
        }

        public void cancel() {
            if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, 788428)) {
                PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, 788428);
                return;
            }

            // The flag is set first, so a copy already running in writeDisk stops before writing
            // its next chunk.
            cancelled.set(true);

            // The isUnsubscribed check lets cancel be called more than once.
            if (null != subscription && !subscription.isUnsubscribed()) {
                subscription.unsubscribe();
            }
        }

        public final void closeQuietly(Closeable closeable) {
            if (PatchProxy.isSupport(new Object[]{closeable}, this, changeQuickRedirect, 5767446)) {
                PatchProxy.accessDispatch(new Object[]{closeable}, this, changeQuickRedirect, 5767446);
                return;
            }

            // Close failures are logged and swallowed, so the finally block in writeDisk still
            // reaches the second stream.
            if (null != closeable) {
                try {
                    closeable.close();
                } catch (IOException e) {
                    ErrorLogger.Instance.report(e,
                            "com.meituan.qcs.c.android.app.advertise.RetrofitDownloadManager$DownloadTask",
                            "com.meituan.qcs.c.android.app.advertise.RetrofitDownloadManager$DownloadTask.close(java.io.Closeable)");
                    e.printStackTrace();
                }
            }
        }

        public final void notifyCompleted() {
            if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, 2436461)) {
                PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, 2436461);
                return;
            }

            DownloadListener listener = request.listener;
            if (listener != null) {
                listener.onCompleted();
            }
        }

        public void start() {
            if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, 9966203)) {
                PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, 9966203);
                return;
            }

            DownloadListener listener = request.listener;
            if (listener != null) {
                // onStart fires before the request is issued.
                listener.onStart();
            }

            IDownLoadService downLoadApi = ApiManager.getInstance().createApi(IDownLoadService.class,
                    AdvertiseServiceFactory.class);

            // Both subscription and observation run on the IO scheduler, so the blocking disk copy
            // in onSuccess runs off the caller's thread.
            subscription = downLoadApi.downloadFile(request.url)
                    .subscribeOn(Schedulers.io())
                    .observeOn(Schedulers.io())
                    .subscribe(new SubscriberAdapter<ResponseBody>() {

                        // network errors are not reported to the listener
                        @Override
                        public void onApiError(QcsNetworkException exception) {
                        }

                        @Override
                        public void onSuccess(ResponseBody responseBody) {
                            // The body's source stream is handed to writeDisk, which closes it in
                            // its finally block. A content length of zero or less turns off
                            // progress callbacks.
                            writeDisk(responseBody.source(), responseBody.contentLength());
                        }
                    });
        }

        public final void writeDisk(InputStream inputStream, long total) {
            if (PatchProxy.isSupport(new Object[]{inputStream, new Long(total)}, this, changeQuickRedirect, 7093271)) {
                PatchProxy.accessDispatch(new Object[]{inputStream, new Long(total)}, this, changeQuickRedirect, 7093271);
                return;
            }

            FileOutputStream fos = null;

            try {
                // Missing parent directories are created and any existing file is deleted, so the
                // new download never appends to an earlier one.
                File file = new File(request.filePath);
                File dir = file.getParentFile();
                if (!dir.exists()) {
                    dir.mkdirs();
                }
                if (file.exists()) {
                    file.delete();
                }

                fos = new FileOutputStream(file);

                byte[] buffer = new byte[BUFFER_SIZE];
                int len;
                long totalReaded = 0;
                // The loop ends as soon as read returns -1 at end of stream, or returns 0.
                while ((len = inputStream.read(buffer)) > 0) {
                    // The flag is checked after a read and before the write, so a cancelled
                    // download leaves behind only the chunks already written.
                    if (cancelled.get()) {
                        throw new CancelException();
                    }

                    fos.write(buffer, 0, len);

                    // 更新进度
                    if (total > 0) {
                        DownloadListener listener = request.listener;
                        if (listener != null) {
                            // Example: with total 10000 and reads of 4096, 4096 and 1808 bytes,
                            // the listener sees onProgress(4096,10000), then (8192,10000), then
                            // (10000,10000).
                            totalReaded += len;
                            listener.onProgress(totalReaded, total);
                        }
                    }
                }

                fos.flush();
                // onCompleted fires only after the whole stream has been copied and flushed, and
                // it runs on the IO thread.
                notifyCompleted();
            } catch (Exception e) {
                // Every failure, cancellation included, goes to ErrorLogger before the listener
                // hears of it.
                ErrorLogger.Instance.report(e,
                        "com.meituan.qcs.c.android.app.advertise.RetrofitDownloadManager$DownloadTask",
                        "com.meituan.qcs.c.android.app.advertise.RetrofitDownloadManager$DownloadTask.writeDisk(java.io.InputStream,long)");

                DownloadListener listener = request.listener;
                if (listener != null) {
                    // CancelException maps to onCancel. Any other exception, such as an
                    // IOException from read or write, maps to onError.
                    if (e instanceof CancelException) {
                        listener.onCancel();
                    } else {
                        listener.onError(e);
                    }
                }
            } finally {
                // Both streams are closed on every path, the input first.
                closeQuietly(inputStream);
                closeQuietly(fos);
            }
        }

        /**
         * Unchecked, so it can be thrown inside the loop and caught by the general catch in
         * writeDisk, where it is told apart from real errors.
         */
        public static class CancelException extends RuntimeException {
            public static ChangeQuickRedirect changeQuickRedirect;

            public CancelException() {
            }
        }
    }
}
