/*
 * Reports the current live-activity token to a remote endpoint on a background thread and re-sends
 * it whenever a push-token broadcast arrives. startReport stores the token and queues a
 * ReportRunnable. The runnable builds a JSON body from the environment, the push token and that
 * token, then POSTs it with signed headers. Failed attempts are retried up to maxRetryCount and
 * then logged through SnifferReporter. The shared liveActivityToken field feeds both the body and
 * the signature header, so it must be set before a report runs.
 */
package com.meituan.android.livenotification.core;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.support.annotation.Nullable;

import com.dianping.base.push.pushservice.PushServiceControl;
import com.meituan.android.common.sniffer.SnifferReporter;
import com.meituan.android.livenotification.NotificationEnvironment;
import com.meituan.android.livenotification.util.NotificationLogger;
import com.meituan.android.livenotification.util.NotificationUtil;
import com.meituan.metrics.traffic.hurl.UrlConnections;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.sankuai.android.jarvis.Jarvis;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.Charset;
import java.nio.charset.StandardCharsets;
import java.util.HashMap;
import java.util.Locale;
import java.util.Map;
import java.util.concurrent.ExecutorService;

import org.json.JSONObject;

public class LiveReporter {
    /**
     * Upper bound on attempts per ReportRunnable: doReport throws once retryCount goes past this
     * value, so at most 3 requests are sent.
     */
    public final static int maxRetryCount = 3;
    public static ChangeQuickRedirect changeQuickRedirect;
    public Context context;
    public NotificationEnvironment params;

    /**
     * Set by registerTokenListener so the broadcast receiver is registered at most once per
     * instance.
     */
    public boolean reportStarted;
    /**
     * Written by startReport and read later on the report thread by buildParameters and
     * addRequestHeaders; the broadcast path reuses whatever value was stored last.
     */
    public String liveActivityToken;

    public LiveReporter(Context context, NotificationEnvironment params) {
        // When PatchProxy reports support for this constructor id, the call goes to accessDispatch
        // and no field below is set; every method here opens with the same guard.
        if (PatchProxy.isSupport(new Object[]{context, params}, this, changeQuickRedirect, 11529713)) {
            PatchProxy.accessDispatch(new Object[]{context, params}, this, changeQuickRedirect, 11529713);
            return;
        }
        /*
         * 收到推送token广播后重新上报
         * */
        tokenReceiver = new BroadcastReceiver() {
            @Override
            public void onReceive(Context context, Intent intent) {
                String action = intent.getAction();
                NotificationLogger.logError("PushTokenReceiver onReceive, action: " + action);
                // Any other action is only logged; a matching action starts a new report without a
                // callback, using the stored token.
                if ("com.dianping.dpmtpush.RECEIVE_TOKEN".equals(action)) {
                    //收到token广播，重新上报
                    executeOnReportThread(null);
                }
            }
        };
        // The receiver is created before these fields are assigned, but it only uses them once a
        // broadcast arrives, which needs registerTokenListener and so a built instance.
        this.context = context;
        this.params = params;
    }

    /**
     * Inner class, so each run reads the outer context, params and liveActivityToken at execution
     * time, not when it is queued.
     */
    public class ReportRunnable implements Runnable {
        public static ChangeQuickRedirect changeQuickRedirect;
        public Runnable callback;
        /**
         * Reusable 1 KB chunk for copying the response body; it is per runnable, so concurrent
         * reports don't share it.
         */
        public byte[] buffer;
        public OutputStream outputStream;
        public InputStream inputStream;
        public HttpURLConnection connection;
        /**
         * Counts attempts, including the first, across recursive doReport calls on this runnable.
         */
        public int retryCount;

        public ReportRunnable(@Nullable Runnable callback) {
            if (PatchProxy.isSupport(new Object[]{LiveReporter.this, callback}, this, changeQuickRedirect, 8905092)) {
                PatchProxy.accessDispatch(new Object[]{LiveReporter.this, callback}, this, changeQuickRedirect, 8905092);
                return;
            }
            this.buffer = new byte[1024];
            this.retryCount = 0;
            this.callback = callback;
        }

        /*
        * 资源释放
        * */
        public final void release() {
            if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, 3517480)) {
                PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, 3517480);
                return;
            }
            // Closes both streams and drops the connection; doReport calls it after every attempt,
            // before the next one opens new ones.
            NotificationUtil.closeQuietly(this.outputStream);

            NotificationUtil.closeQuietly(this.inputStream);

            if (this.connection != null) {
                this.connection.disconnect();
            }
        }

        /**
         * Returns true only for an HTTP 200 whose JSON has success true. A well-formed failure
         * reply is reported and returns false without retrying, while any thrown error (connect,
         * I/O, JSON parse) leads to a retry through recursion.
         */
        public final boolean doReport(JSONObject body, String error) {
            if (PatchProxy.isSupport(new Object[]{body, error}, this, changeQuickRedirect, 1786252)) {
                return (boolean) PatchProxy.accessDispatch(new Object[]{body, error}, this, changeQuickRedirect, 1786252);
            }
            NotificationLogger.logError("try report " + (retryCount + 1) + ", body = " + body);
            // Example: the first call takes retryCount from 0 to 1, two failures make it 3, and a
            // third failure calls in with 4, which exceeds 3 and throws with the last error text.
            retryCount++;
            if (retryCount > maxRetryCount) {
                NotificationLogger.logError(String.format(Locale.CHINA, "retry %d exceed max retry count %d",
                        retryCount, maxRetryCount));
                //错误上报
                throw new RuntimeException(error);
            }

            // Cleared so release in the finally block never touches streams from an earlier
            // attempt.
            this.outputStream = null;
            this.inputStream = null;
            this.connection = null;
            try {
                // PushServiceControl.isStaging(context) picks the staging host; otherwise the production
                // host is used.
                this.connection = (HttpURLConnection) UrlConnections.wrap(new URL(PushServiceControl.isStaging(context) ? "https://medusa.staging.example/sdk/liveActivityReport" : "https://medusa.service.example/sdk/liveActivityReport").openConnection());
                addRequestHeaders(connection, body);

                // Connect and read each time out after 15 seconds, so a stalled attempt throws and
                // counts as one retry.
                connection.setReadTimeout(15000);
                connection.setConnectTimeout(15000);
                connection.setDoInput(true);
                connection.setDoOutput(true);
                connection.setRequestMethod("POST");
                // Headers must be added before connect; addRequestHeaders runs first for that
                // reason.
                connection.connect();

                outputStream = connection.getOutputStream();
                outputStream.write(body.toString().getBytes(StandardCharsets.UTF_8));
                outputStream.flush();

                // Reading the status sends the request; HttpURLConnection's getInputStream below
                // throws for 4xx/5xx codes, so those take the retry path rather than the success
                // check.
                int code = connection.getResponseCode();

                NotificationLogger.logError("response code: " + code);
                ByteArrayOutputStream baos = new ByteArrayOutputStream();
                inputStream = connection.getInputStream();
                int length;
                // Copies the whole response in buffer-sized chunks until end of stream.
                while ((length = inputStream.read(buffer)) != -1) {
                    baos.write(buffer, 0, length);
                }

                JSONObject jsonObject = new JSONObject(new String(baos.toByteArray(), Charset.defaultCharset()));
                // Both conditions are needed: a 200 with a missing or false success field still
                // counts as failure, since optBoolean defaults to false.
                boolean success = code == 200 && jsonObject.optBoolean("success");
                if (!success) {
                    NotificationLogger.logError("msg: " + jsonObject.optString("msg"));
                    //错误上报
                    reportError(body, jsonObject.optString("msg"));
                }
                return success;
            } catch (Throwable e) {
                NotificationLogger.logError("report throw exception: " + e.toString());
                // Frees this attempt's resources before the recursive call reuses the same fields.
                release();
                return doReport(body, e.toString());
            } finally {
                // Runs even after the recursive call returns, so by then release may close streams
                // the inner attempt already closed.
                release();
            }
        }


        /*
        * 错误上报sniffer
        * */
        public final void reportError(JSONObject body, String error) {
            if (PatchProxy.isSupport(new Object[]{body, error}, this, changeQuickRedirect, 5118007)) {
                PatchProxy.accessDispatch(new Object[]{body, error}, this, changeQuickRedirect, 5118007);
                return;
            }
            // Sends the request body and the error text as extra data under fixed business and
            // feature keys.
            Map<String, String> errorInfo = new HashMap<>();
            errorInfo.put("body", body.toString());
            errorInfo.put("error", error);
            SnifferReporter.errorWithLogAndExtra("biz_live_notification", "live_id_report_feature", "report_feature_error", "通知ID同步失败", "", errorInfo);
        }

        @Override
        public void run() {
            if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, 6433908)) {
                PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, 6433908);
                return;
            }
            NotificationLogger.logError("ReportRunnable run ");
            // Built once, so every retry of this run sends the same body and token values.
            JSONObject body = buildParameters();
            try {
                NotificationLogger.logError("ReportRunnable run report params = " + body);
                // An empty error string is passed in; it only matters if the first attempt throws.
                if (doReport(body, "")) {
                    NotificationLogger.logError("ReportRunnable run Success");
                    // The caller's callback runs on the report thread and only after a successful
                    // report.
                    if (callback != null) {
                        callback.run();
                    }
                    //上报成功sniffer
                    SnifferReporter.errorWithExtra("biz_live_notification", "live_id_report_feature", "report_feature_success", "", null);
                }
            } catch (Throwable e) {
                // Reached when retries are exhausted or anything else throws; failures are logged
                // and sent to Sniffer, never rethrown to the executor.
                NotificationLogger.logError("ReportRunnable exception : " + e.getMessage());
                reportError(body, e.toString());
            }
        }
    }

    /*
     * 设置请求头
     * */
    public final void addRequestHeaders(HttpURLConnection connection, JSONObject body) {
        if (PatchProxy.isSupport(new Object[]{connection, body}, this, changeQuickRedirect, 9915315)) {
            PatchProxy.accessDispatch(new Object[]{connection, body}, this, changeQuickRedirect, 9915315);
            return;
        }
        // A null connection leaves the request unsigned and headerless without raising.
        if (connection == null) {
            return;
        }
        connection.addRequestProperty("Content-Type", "application/json");
        connection.addRequestProperty("Accept", "application/json");
        connection.addRequestProperty("ct", "2");
        // Client-side send time in epoch milliseconds, taken fresh on every attempt.
        connection.addRequestProperty("sdkreporttime", String.valueOf(System.currentTimeMillis()));
        connection.addRequestProperty("bundleid", context.getPackageName());
        connection.addRequestProperty("sdk", "12.23.200");
        connection.addRequestProperty("appversion", NotificationUtil.getAppVersionName(context));
        // The extra parameter from the environment is sent as the cityid header.
        connection.addRequestProperty("cityid", params.getExtraParam());
        // The signature uses the same token and PushServiceControl.getToken(context) value that
        // buildParameters puts in the body, so both must stay in step.
        connection.addRequestProperty("signature",
                NotificationUtil.sha256Sorted(context.getPackageName(), liveActivityToken,
                        PushServiceControl.getToken(context)));
    }

    /*
     * 构建上报参数
     * */
    public final JSONObject buildParameters() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, 7128704)) {
            return (JSONObject) PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, 7128704);
        }
        // A put that throws leaves the fields added so far; the partly filled body is still
        // returned and sent.
        JSONObject body = new JSONObject();
        try {
            body.put("newdid", params.getChannelId());
            body.put("newtk", PushServiceControl.getToken(context));
            body.put("liveActivityToken", liveActivityToken);
            body.put("bizName", params.getAppName());
            // Null business name and token URL become empty strings so those keys are always
            // present in the body.
            body.put("bizUniqueId", params.getBusinessName() == null ? "" : params.getBusinessName());
            body.put("newuid", params.getTokenUrl() != null ? params.getTokenUrl() : "");
        } catch (Exception e) {
            NotificationLogger.logError("getParameters exception " + e.getMessage());
        }
        return body;
    }

    /*
     * 在异步线程中执行
     * */
    public final void executeOnReportThread(Runnable runnable) {
        if (PatchProxy.isSupport(new Object[]{runnable}, this, changeQuickRedirect, 8231510)) {
            PatchProxy.accessDispatch(new Object[]{runnable}, this, changeQuickRedirect, 8231510);
            return;
        }
        // Each call makes its own runnable, so retry counts are not shared between reports.
        ReportRunnable reportRunnable = new ReportRunnable(runnable);
        // A new cached pool named LiveReportThread is created on every call and handed this single
        // task.
        ExecutorService reportService = Jarvis.newCachedThreadPool("LiveReportThread");
        reportService.execute(reportRunnable);
    }

    /**
     * Created in the constructor; registerTokenListener is the only place it is registered.
     */
    public BroadcastReceiver tokenReceiver;

    /*
     * 注册token监听
     * */
    public void registerTokenListener() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, 8390548)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, 8390548);
            return;
        }
        // Repeated calls return here, so at most one registration per instance.
        if (reportStarted) {
            return;
        }
        // Set before registering, so a failed registration is logged and not tried again.
        reportStarted = true;
        try {
            IntentFilter pushTokenFilter = new IntentFilter();
            pushTokenFilter.addAction("com.dianping.dpmtpush.RECEIVE_TOKEN");
            context.registerReceiver(tokenReceiver, pushTokenFilter);
        } catch (Exception e) {
            NotificationLogger.logError("registerTokenListener exception " + e.getMessage());
        }
    }

    /*
     * 通知id同步的入口
     * token：收到token后同步所需的
     * runnable：同步后的回调
     * */
    public void startReport(String token, Runnable runnable) {
        // Entry point: the token passed in is used for both the body and the signature, and the
        // runnable runs only after a successful report.
        if (PatchProxy.isSupport(new Object[]{token, runnable}, this, changeQuickRedirect, 10903170)) {
            PatchProxy.accessDispatch(new Object[]{token, runnable}, this, changeQuickRedirect, 10903170);
            return;
        }
        // Stored before queuing because the report thread reads the field, not the argument.
        this.liveActivityToken = token;
        executeOnReportThread(runnable);
    }
}
