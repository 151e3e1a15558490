/*
 * Downloads one request to a file on the thread that runs it, and reports progress and the outcome
 * to a listener and a statistics reporter. run builds a request from info.request and adds a Range
 * header when breakpoint resume is on. It executes the request through the CallManager under
 * info.id, streams the body to disk with writeToFile, and for resumed downloads moves the temp
 * file to info.file. cancel can come from another thread: it sets the volatile cancelled flag that
 * run and the copy loop poll, cancels the call and fires onCancel. Once the request is built, a
 * finally block drops the id from the CallManager, and error paths set status 5 with a
 * DownloadException2.
 */
package com.sankuai.meituan.retrofit2.downloader;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.sankuai.meituan.retrofit2.Header;
import com.sankuai.meituan.retrofit2.Headers;
import com.sankuai.meituan.retrofit2.Logging;
import com.sankuai.meituan.retrofit2.Request;
import com.sankuai.meituan.retrofit2.Response;
import com.sankuai.meituan.retrofit2.ResponseBody;
import com.sankuai.meituan.retrofit2.downloader.exception.DownloadException2;

import java.io.BufferedInputStream;
import java.io.BufferedOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.SocketTimeoutException;
import java.util.Map;

public class DownloadTask implements Runnable {

    /**
     * When PatchProxy.isSupport accepts this redirect, each method hands its arguments to
     * PatchProxy.accessDispatch and skips its own body.
     */
    public static ChangeQuickRedirect changeQuickRedirect;
    public static final String RANGE_HEADER = "Range";
    public DownloadInfo2 info;
    /**
     * cancel writes this flag on the caller's thread while run and the copy loop poll it, so
     * volatile makes the change visible without locking.
     */
    public volatile boolean cancelled;
    public CallManager callManager;
    public DownloadListener listener;
    public Logging.LogListener logger;
    public StatisticsReporter reporter;
    public DownloadCacheManager monitor;
    /**
     * Stays -1 until a response arrives. reportResult reads it when its task runs, so a failure
     * before any response reports -1.
     */
    public int responseCode;

    public DownloadTask(DownloadInfo2 info, CallManager callManager, DownloadListener listener,
                 Logging.LogListener logger, StatisticsReporter reporter, DownloadCacheManager monitor) {
        if (PatchProxy.isSupport(new Object[]{info, callManager, listener, logger, reporter, monitor}, this, changeQuickRedirect, 8124204)) {
            PatchProxy.accessDispatch(new Object[]{info, callManager, listener, logger, reporter, monitor}, this, changeQuickRedirect, 8124204);
            return;
        }
        cancelled = false;
        responseCode = -1;
        this.info = info;
        this.callManager = callManager;
        this.listener = listener;
        this.logger = logger;
        this.reporter = reporter;
        this.monitor = monitor;
    }

    public void cancel() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, 13825378)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, 13825378);
        } else {
            // Setting the flag under this lock pairs with run's synchronized check, so run cannot
            // move status to 2 once this block has run.
            synchronized (this) {
                cancelled = true;
            }
            log("DownloadTask, cancel download, requestId=" + info.id + ", url=" + info.url);
            if (callManager != null) {
                callManager.cancel(info.id);
            }
            // If cancelling the call makes execute or the read in run throw, run's catch block
            // overwrites this 4 with 5 and reports a failure, though onError is skipped while
            // cancelled.
            info.status = 4;
            if (listener != null) {
                listener.onCancel(info);
            }
        }
    }

    public final void log(String message) {
        if (PatchProxy.isSupport(new Object[]{message}, this, changeQuickRedirect, 9209848)) {
            PatchProxy.accessDispatch(new Object[]{message}, this, changeQuickRedirect, 9209848);
        } else if (logger != null) {
            logger.log(message);
        }
    }

    /**
     * Builds and sends the event on the DownloadUtils executor, so the caller never waits. It
     * reads info and responseCode when the task runs rather than when it is queued, and it
     * swallows any error thrown while building or reporting. Does nothing when no reporter is set.
     */
    public final void reportResult(final String eventName, final boolean success) {
        if (PatchProxy.isSupport(new Object[]{eventName, new Byte(success ? (byte) 1 : (byte) 0)}, this, changeQuickRedirect, 15201838)) {
            PatchProxy.accessDispatch(new Object[]{eventName, new Byte(success ? (byte) 1 : (byte) 0)}, this, changeQuickRedirect, 15201838);
            return;
        }
        if (reporter == null) {
            return;
        }
        DownloadUtils.getExecutor().submit(new Runnable() {
            @Override
            public void run() {
                Map<String, Object> logMap;
                try {
                    logMap = DownloadUtils.buildLogMap(info);
                    logMap.put("success", success ? 1 : 0);
                    logMap.put("response_code", responseCode);
                    reporter.report(eventName, info.downloadRecord.downloadTime, logMap);
                } catch (Throwable th) {
                }
            }
        });
    }

    /**
     * Copies senderSource into outputFile in 4096-byte chunks until end of stream or cancel, and
     * returns the bytes copied by this call. With append the file is opened for appending,
     * otherwise it is truncated. Both streams are closed on every exit, exceptions included.
     */
    public final long writeToFile(File outputFile, InputStream senderSource, boolean append) throws IOException {
        long bytesCopied = 0;
        if (PatchProxy.isSupport(new Object[]{outputFile, senderSource, new Byte(append ? (byte) 1 : (byte) 0)}, this, changeQuickRedirect, 14304395)) {
            return ((Long) PatchProxy.accessDispatch(new Object[]{outputFile, senderSource, new Byte(append ? (byte) 1 : (byte) 0)}, this, changeQuickRedirect, 14304395)).longValue();
        }
        BufferedOutputStream output = null;
        DownloadUtils.ensureParentDir(outputFile);
        try {
            output = new BufferedOutputStream(new FileOutputStream(outputFile, append));
            byte[] buffer = new byte[4096];
            while (!cancelled) {
                int b = senderSource.read(buffer);
                if (b == -1) {
                    break;
                }
                output.write(buffer, 0, b);
                bytesCopied += (long) b;
                // Counts only bytes from this stream, so a resumed file's earlier bytes are
                // excluded: 1000 bytes already saved plus 500 received gives a downloadedLength of
                // 500.
                info.downloadedLength = bytesCopied;
                // No progress is sent once cancel has fired onCancel.
                if (!(cancelled || listener == null)) {
                    listener.onProgress(info);
                }
            }
            // The flush also runs when the loop stopped on cancel, so a partial file keeps
            // everything read so far.
            output.flush();
            return bytesCopied;
        } finally {
            DownloadUtils.closeQuietly(output);
            DownloadUtils.closeQuietly(senderSource);
        }
    }

    /**
     * Does nothing if the task is cancelled before it starts. The breakpoint setup can return
     * early with error -106 before any request is sent. After that point every outcome passes
     * through the finally block.
     */
    @Override
    public void run() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, 14683660)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, 14683660);
        } else if (!cancelled) {
            info.downloadRecord.startTime = System.currentTimeMillis();
            if (listener != null) {
                listener.onStart(info);
            }
            log("DownloadTask, start download: " + info);
            DownloadRequest mrequest = info.request;
            Headers headers = Headers.fromMap(mrequest.getHeaders());
            boolean enableBreakPoint = mrequest.enableBreakPoint;
            File downloadFile = mrequest.getFile();
            // With breakpoint resume the body goes to a temp file that the cache manager names
            // after info.file, not to the request's file. That file's current length decides where
            // the server should resume.
            if (enableBreakPoint) {
                downloadFile = monitor.getTempFile(info.file.getName());
                // A null temp file ends the task here, before the try, so no call has been
                // registered and the finally cleanup is not reached.
                if (downloadFile == null) {
                    log("DownloadTask, Create breakpoint file failed, code=-106");
                    info.status = 5;
                    info.error = new DownloadException2(-106, "Create breakpoint file failed.");
                    reportResult("RetrofitDownloader", false);
                    if (listener != null) {
                        listener.onError(info);
                    }
                    return;
                }
                long savedBytes = 0;
                if (downloadFile.exists()) {
                    savedBytes = downloadFile.length();
                }
                log("DownloadTask, enableBreakPoint == true, with savedBytes=" + savedBytes);
                // resume after the bytes already written to the temp file
                headers.getHeaderList().add(new Header(RANGE_HEADER, "bytes=" + savedBytes + "-"));
            }
            Request.Builder builder = new Request.Builder().headers(headers.getHeaderList()).url(mrequest.getUrl()).streaming(true);
            for (String tag : mrequest.getTags()) {
                builder.addColorTag(tag);
            }
            Request request = builder.build();
            // Checking and setting under the same lock as cancel keeps a cancelled task from
            // moving to status 2.
            synchronized (this) {
                if (!cancelled) {
                    info.status = 2;
                }
            }
            try {
                Response<ResponseBody> response = callManager.execute(info.id, request);
                if (response != null) {
                    responseCode = response.code();
                }
                log("DownloadTask, responseCode=" + responseCode);
                // A cancelled task keeps the status cancel set. When not cancelled, a null
                // response or a null body gives -102, and a non-success code with a body gives
                // -103. Whenever there is a response, its body is closed.
                if (cancelled || response == null || !response.isSuccessful()) {
                    if (cancelled || (response != null && response.body() != null)) {
                        if (!(cancelled || response.isSuccessful())) {
                            info.status = 5;
                            info.error = new DownloadException2(-103, "Download response is not successful.");
                        }
                    } else {
                        info.status = 5;
                        info.error = new DownloadException2(-102, "Download response body is null.");
                    }
                    if (response != null) {
                        DownloadUtils.closeQuietly(response.body());
                    }
                } else {
                    info.totalLength = response.body().contentLength();
                    InputStream inputStream = new BufferedInputStream(response.body().source());
                    // The file is appended to only when resuming and the server answered 206
                    // Partial Content. Any other success code carries the whole body, so the temp
                    // file is overwritten from the start.
                    long writedFileLength = writeToFile(downloadFile, inputStream, enableBreakPoint && responseCode == 206);
                    log("DownloadTask writeFileWithClose, writedFileLength:" + writedFileLength + ", downloadInfo.totalLength:" + info.totalLength);
                    // If cancel fired during the copy, the partial file stays on disk and neither
                    // completion nor an error is reported.
                    if (!cancelled) {
                        info.status = 3;
                        // Only a temp path ending in ".tmp" is moved to info.file, through
                        // DownloadUtils with the logger.
                        if (enableBreakPoint && downloadFile.getPath().endsWith(".tmp")) {
                            DownloadUtils.renameOrCopy(downloadFile, info.file, logger);
                        }
                        if (info.downloadRecord != null) {
                            DownloadInfo2.DownloadRecord downloadRecord = info.downloadRecord;
                            // downloadTime counts from this run's start, while elapsedTime counts
                            // from enqueuedTime, so it also covers the time before run began.
                            downloadRecord.downloadTime = System.currentTimeMillis() - info.downloadRecord.startTime;
                            info.downloadRecord.elapsedTime = System.currentTimeMillis() - info.downloadRecord.enqueuedTime;
                        }
                        log("DownloadTask, download completed: " + info);
                        reportResult("RetrofitDownloader", true);
                        if (listener != null) {
                            listener.onComplete(info);
                        }
                    } else {
                        log("DownloadTask, download interrupted: " + info);
                    }
                }
            } catch (Throwable th) {
                // Any throwable lands here and marks status 5, including one from writeToFile or
                // from a call that cancel aborted.
                info.status = 5;
                if (th instanceof SocketTimeoutException) {
                    info.error = new DownloadException2(-108, "Download timeout", th);
                } else {
                    String throwable = th.toString();
                    int internalErrorCode = 0;
                    // Chromium network exceptions carry "InternalErrorCode=<n>" in their text
                    try {
                        // For example, text with this prefix containing ", InternalErrorCode=-2,"
                        // splits on commas. The trimmed part matches, and the text after '='
                        // parses to -2. A parse failure is swallowed and leaves the code at 0.
                        if (throwable != null && throwable.startsWith("org.chromium.meituan.net.impl.")) {
                            String[] parts = throwable.split(",");
                            if (parts != null && parts.length > 0) {
                                for (String part : parts) {
                                    if (part.trim().startsWith("InternalErrorCode=")) {
                                        internalErrorCode = Integer.parseInt(part.substring(part.indexOf('=') + 1));
                                        break;
                                    }
                                }
                            }
                        }
                    } catch (Throwable th2) {
                    }
                    // A negative internal code is shifted down by 1000, so -2 becomes -1002, below
                    // the -1xx codes used here. Zero, positive or missing codes fall back to -109
                    // with the exception text as the message.
                    if (internalErrorCode < 0) {
                        internalErrorCode -= 1000;
                        info.error = new DownloadException2(internalErrorCode, throwable, th);
                    } else {
                        info.error = new DownloadException2(-109, throwable == null ? "Download exception" : throwable, th);
                    }
                }
            } finally {
                // Runs for every outcome once the request is built. Dropping the id's call means a
                // later execute with the same id creates a new call instead of reusing this one.
                callManager.remove(info.id);
                // Shared error exit for the -102, -103 and exception paths: it records the times
                // and reports the failure. onError fires only if not cancelled, since cancel
                // already sent onCancel.
                if (info.status == 5) {
                    log("DownloadTask, download error, " + info.toString());
                    if (info.downloadRecord != null) {
                        DownloadInfo2.DownloadRecord downloadRecord2 = info.downloadRecord;
                        downloadRecord2.downloadTime = System.currentTimeMillis() - info.downloadRecord.startTime;
                        info.downloadRecord.elapsedTime = System.currentTimeMillis() - info.downloadRecord.enqueuedTime;
                    }
                    reportResult("RetrofitDownloader", false);
                    if (!(cancelled || listener == null)) {
                        listener.onError(info);
                    }
                }
            }
        }
    }
}
