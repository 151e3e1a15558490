/*
 * Uploads a batch of stored report beans as one gzip-compressed JSON POST, retries on failure,
 * then tells an optional callback whether an HTTP 200 came back. run() picks one of two endpoints
 * and the body shape from the environment info's enabled flag, opens the connection, and streams
 * the body through writeAndClose into writeReportBody, whose field writers each end with a comma
 * that the trailing events array absorbs. Attempts share retryCount and retryDelays with
 * isRetryLimitReached. setListener and setRetryEnabled only affect a run that starts after they
 * are called. Each method first lets PatchProxy dispatch a replacement and skips its own body when
 * it does.
 */
package com.sankuai.xm.monitor.report;

import android.os.Build;

import com.meituan.metrics.traffic.hurl.UrlConnectionHelper;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.sankuai.xm.base.lifecycle.ActivityTracker;
import com.sankuai.xm.base.util.ByteUtils;
import com.sankuai.xm.base.util.CountingInputStream;
import com.sankuai.xm.base.util.CountingOutputStream;
import com.sankuai.xm.base.util.net.NetworkTimeouts;
import com.sankuai.xm.base.util.net.NetworkUtils;
import com.sankuai.xm.log.Logger;
import com.sankuai.xm.base.XmConfig;
import com.sankuai.xm.monitor.ReportInfo;
import com.sankuai.xm.monitor.MonitorCenter;
import com.sankuai.xm.monitor.report.db.ReportBean;
import com.sankuai.xm.monitor.statistics.TrafficStatistics;

import java.io.BufferedWriter;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStreamWriter;
import java.io.Writer;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.List;
import java.util.Map;
import java.util.zip.GZIPInputStream;
import java.util.zip.GZIPOutputStream;

public class ReportTask implements Runnable {
    public static ChangeQuickRedirect changeQuickRedirect;
    public static final String TRACE_ID_HEADER = "M-TraceId";
    public ReportCallback listener;
    public static final int MAX_RETRIES = 2;
    /**
     * Wait in milliseconds before each retry, indexed by retryCount.
     */
    public long[] retryDelays;
    public int retryCount;
    public boolean retryEnabled;
    public List<ReportBean> reportBeans;

    /**
     * Called once at the end of run with the same bean list, whether or not an upload was
     * attempted.
     */
    public interface ReportCallback {
        void onReportFinished(List<ReportBean> reportBeans, boolean success);
    }

    public ReportTask(List<ReportBean> localDatas) {
        Object[] objArr = {localDatas};
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect2, 14021482)) {
            PatchProxy.accessDispatch(objArr, this, changeQuickRedirect2, 14021482);
        } else {
            // With the limit of 2 in isRetryLimitReached only the first two delays are used, so a
            // run makes at most three attempts spaced 3000 ms apart.
            this.retryDelays = new long[] {3000, 3000, 3000};
            this.retryCount = 0;
            this.retryEnabled = true;
            this.reportBeans = localDatas;
        }
    }

    public final void writeLongField(Writer w, String key, long value) throws IOException {
        Object[] objArr = {w, key, new Long(value)};
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect2, 5836390)) {
            PatchProxy.accessDispatch(objArr, this, changeQuickRedirect2, 5836390);
            return;
        }
        // Emits "key":value followed by a comma, e.g. key ai and value 3 give "ai":3, with the key
        // written as is.
        w.write("\"");
        w.write(key);
        w.write("\"");
        w.write(":");
        w.write(value + "");
        w.write(",");
    }

    public final void writeStringField(Writer w, String key, String value) throws IOException {
        Object[] objArr = {w, key, value};
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect2, 12810677)) {
            PatchProxy.accessDispatch(objArr, this, changeQuickRedirect2, 12810677);
            return;
        }
        // A null value becomes an empty string, so the field is written as "key":"", rather than
        // being dropped.
        if (value == null) {
            value = "";
        }
        w.write("\"");
        w.write(key);
        w.write("\"");
        w.write(":");
        w.write("\"");
        w.write(value);
        w.write("\"");
        w.write(",");
    }

    public final void writeReportBody(Writer w, boolean overSea) throws IOException {
        Object[] objArr = {w, new Byte(overSea ? (byte) 1 : 0)};
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect2, 16683829)) {
            PatchProxy.accessDispatch(objArr, this, changeQuickRedirect2, 16683829);
            return;
        }
        // Every header field ends in a comma, which is valid only because the events array is
        // always written after them.
        ReportInfo info = MonitorCenter.getInstance().getEnvInfo();
        w.write("{");
        // The overSea flag selects the category string; the same flag also makes writeAndClose
        // wrap the object in an array.
        if (overSea) {
            writeStringField(w, "category", "xm_sdk_report");
        } else {
            writeStringField(w, "category", "xm-sdk-report-sailor");
        }
        writeLongField(w, "ai", info.getType());
        writeStringField(w, "did", info.getDeviceId());
        writeStringField(w, "dtk", "");
        writeStringField(w, "dm", info.getOsVersion());
        writeStringField(w, "pt", "Android");
        writeStringField(w, "pv", Build.VERSION.RELEASE);
        writeStringField(w, "sv", info.getModel());
        writeStringField(w, "manuf", info.getNetworkType());
        writeStringField(w, "av", info.getUserId());
        writeStringField(w, "an", info.getAppVersion());
        writeStringField(w, "build", info.getChannel());
        writeStringField(w, "env", info.getTag());
        writeLongField(w, "uid", info.getTimestamp());
        writeStringField(w, "chid", info.getSessionId());
        writeStringField(w, "net", MonitorCenter.getInstance().getNetworkState() + "");
        writeStringField(w, "rg", XmConfig.getInstance().getCountryCode());
        writeStringField(w, "apn", MonitorCenter.getInstance().getApn());
        // The events key is written by hand because its value is an array, not a quoted string.
        w.write("\"");
        w.write("events\":[");
        int len = this.reportBeans.size();
        // Each event value is already serialized JSON; beans without a value are skipped.
        boolean first = true;
        for (int i = 0; i < len; i++) {
            ReportBean sb = this.reportBeans.get(i);
            // Status 5 is set on every bean, including ones skipped below for a null value, and
            // again on each retry since the body is rebuilt per attempt.
            sb.status = 5;
            String value = sb.value;
            if (value != null) {
                // The separator goes only before a value that follows one already written, so
                // values A, null, B produce [A,B] with no empty slot.
                if (!first) {
                    w.write(",");
                }
                w.write(value);
                first = false;
            }
        }
        w.write("]}");
    }

    /**
     * Closing here flushes the BufferedWriter and writes the gzip trailer, which must happen
     * before run reads the response.
     */
    public void writeAndClose(Writer w, boolean overSea) throws IOException {
        Object[] objArr = {w, new Byte(overSea ? (byte) 1 : 0)};
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect2, 9317425)) {
            PatchProxy.accessDispatch(objArr, this, changeQuickRedirect2, 9317425);
            return;
        }
        if (overSea) {
            w.write("[");
            writeReportBody(w, true);
            w.write("]");
        } else {
            writeReportBody(w, false);
        }
        w.close();
    }

    public void setRetryEnabled(boolean retryEnabled2) {
        this.retryEnabled = retryEnabled2;
    }

    @Override
    public void run() {
        Object[] objArr = new Object[0];
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect2, 5941349)) {
            PatchProxy.accessDispatch(objArr, this, changeQuickRedirect2, 5941349);
            return;
        }
        // A single traffic record serves all attempts and is reported only once a response is
        // received.
        TrafficStatistics.Record networkEvent = TrafficStatistics.Record.create();
        boolean reportSuccess = false;
        // Each pass is one attempt; it ends the loop on an empty list, no network or any response,
        // while a thrown error falls through to the retry check.
        while (true) {
            InputStream input = null;
            Writer writer = null;
            try {
                // An empty or null list still reaches the listener, with success false.
                if (this.reportBeans == null || this.reportBeans.isEmpty()) {
                    Logger.info(this, "ReportTask::run:: report body is empty or null");
                    break;
                } else if (ActivityTracker.getInstance().getContext() == null
                        || NetworkUtils.isNetworkAvailable(ActivityTracker.getInstance().getContext())) {
                    // Reached when the network is available or when no context is tracked, in
                    // which case the network check is skipped and the upload is tried anyway.
                    NetworkTimeouts timeouts = new NetworkTimeouts();
                    boolean isEnabled = MonitorCenter.getInstance().getEnvInfo().isEnabled();
                    String url = "https://stats-secondary.example";
                    // The same flag is passed to writeAndClose, so the endpoint and the
                    // array-wrapped body always go together.
                    if (isEnabled) {
                        url = "https://stats-primary.example";
                    }
                    HttpURLConnection conn = (HttpURLConnection) UrlConnectionHelper.wrapConnection(new URL(url).openConnection());
                    conn.setRequestMethod("POST");
                    conn.setReadTimeout(timeouts.getReadTimeout());
                    conn.setConnectTimeout(timeouts.getConnectTimeout());
                    conn.setRequestProperty("Content-Type", "application/json");
                    conn.setRequestProperty("Content-Encoding", "gzip");
                    // A fresh random trace id is set on each attempt.
                    conn.setRequestProperty(TRACE_ID_HEADER, ByteUtils.randomLong() + "");
                    conn.setDoOutput(true);
                    networkEvent.url(conn.getURL()).requestHeaders(conn.getRequestProperties());
                    // The counter sits in front of the gzip stream, so requestBodySize counts
                    // uncompressed JSON bytes.
                    CountingOutputStream countingOutputStream = new CountingOutputStream(new GZIPOutputStream(conn.getOutputStream()));
                    writer = new BufferedWriter(new OutputStreamWriter(countingOutputStream));
                    writeAndClose(writer, isEnabled);
                    String contentEncode = null;
                    // Header names are matched case-insensitively and the first value is taken;
                    // the status line's null key never matches.
                    for (Map.Entry<String, List<String>> entry : conn.getHeaderFields().entrySet()) {
                        if ("Content-Encoding".equalsIgnoreCase(entry.getKey())) {
                            contentEncode = entry.getValue().get(0);
                        }
                    }
                    // Counting happens before any decompression, so responseBodySize reflects
                    // bytes as received.
                    CountingInputStream wrappedIn = new CountingInputStream(conn.getInputStream());
                    if ("gzip".equalsIgnoreCase(contentEncode)) {
                        input = new GZIPInputStream(wrappedIn);
                    } else {
                        input = wrappedIn;
                    }
                    // Any code other than 200 leaves reportSuccess false, and the break below
                    // still ends the loop without a retry.
                    if (conn.getResponseCode() == 200) {
                        reportSuccess = true;
                    }
                    networkEvent.type(102).requestBodySize(countingOutputStream.getBytesWritten())
                            .responseHeaders(conn.getHeaderFields()).responseBodySize(wrappedIn.getBytesRead()).report();
                    break;
                } else {
                    Logger.info(this, "ReportTask::run:: not network");
                    break;
                }
            } catch (Throwable th) {
                // HttpURLConnection.getInputStream throws for error statuses such as 500, so those
                // responses end up here and are retried instead of reaching the 200 check.
                Logger.error(this, "ReportTask::run:: e = " + th.getMessage());
            } finally {
                // Streams are closed after every attempt, so a retry opens new ones.
                if (writer != null) {
                    try {
                        writer.close();
                    } catch (IOException e) {
                        e.printStackTrace();
                    }
                }
                if (input != null) {
                    try {
                        input.close();
                    } catch (IOException e2) {
                        e2.printStackTrace();
                    }
                }
            }
            // Trace: retryCount 0 sleeps delay 0 and becomes 1, then sleeps delay 1 and becomes 2,
            // after which the third failure stops here; with retries disabled the first failure
            // stops.
            if (isRetryLimitReached() || !this.retryEnabled) {
                break;
            }
            try {
                // An interrupted sleep is swallowed and the next attempt starts at once.
                Thread.sleep(this.retryDelays[this.retryCount++]);
            } catch (InterruptedException e3) {
                e3.printStackTrace();
            } catch (IndexOutOfBoundsException e4) {
                e4.printStackTrace();
            }
        }
        if (this.listener != null) {
            this.listener.onReportFinished(this.reportBeans, reportSuccess);
        }
    }

    /**
     * True once two retry waits have been used.
     */
    public final boolean isRetryLimitReached() {
        return this.retryCount >= 2;
    }

    public void setListener(ReportCallback listener2) {
        this.listener = listener2;
    }
}
