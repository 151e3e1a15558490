/*
 * Base class for one JS bridge action. invoke parses the caller's options and params, runs the
 * subclass's execute2, and turns the result into a response object of code, message, options and
 * data. A 201 code marks an asynchronous answer, which the subclass later delivers through
 * dispatchResult; that result is moved to the main thread and sent to the stored Callback2 only
 * while the container's activity is alive. The instance keeps per-call state (start time, options,
 * weak context, callback), so invoke must run before dispatchResult or putOption. reportStatus
 * sends start and success metrics and logs, timed from that start.
 */
package com.meituan.android.neohybrid.protocol.bridge;

import android.os.Handler;
import android.os.Looper;
import android.support.annotation.NonNull;
import android.text.TextUtils;

import com.google.gson.Gson;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.meituan.android.neohybrid.protocol.context.ContainerContext;
import com.meituan.android.neohybrid.protocol.context.NeoContext;
import com.meituan.android.neohybrid.protocol.services.BridgeService;
import com.meituan.android.neohybrid.protocol.services.EventReporter;
import com.meituan.android.neohybrid.protocol.utils.GsonProvider;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.List;

public abstract class NeoBridge {

    public static final int CODE_OK = 200;
    public static final int CODE_CREATED = 201;
    public static final int CODE_BAD_REQUEST = 400;
    public static final int CODE_FORBIDDEN = 403;
    public static final int CODE_NOT_FOUND = 404;
    public static final int CODE_SERVER_ERROR = 500;
    public static final int CODE_BAD_GATEWAY = 502;
    public static final int CODE_GATEWAY_TIMEOUT = 504;

    public static ChangeQuickRedirect changeQuickRedirect;
    /**
     * Handler on the main looper, used by runOnMainThread to post work from other threads.
     */
    public static final Handler MAIN_HANDLER = new Handler(Looper.getMainLooper());

    /**
     * Set by invoke; 0 means no call has started yet, and reportStatus then leaves out any
     * duration.
     */
    public long startTimeMillis;
    /**
     * Options echoed in every response; invoke replaces them on each call and putOption writes
     * into them.
     */
    public JsonObject options;
    /**
     * Held weakly so that a pending async result does not keep the container alive; dispatchResult
     * drops the result once the reference is cleared.
     */
    public WeakReference<ContainerContext> contextRef;
    public Callback2 callback;

    public NeoBridge() {
        // When PatchProxy reports support for a method, accessDispatch runs instead and the normal
        // body is skipped; every method in this class begins with the same check.
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, 6230823)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, 6230823);
            return;
        }
        startTimeMillis = 0L;
    }

    public final void dispatchResult(int code, String message, JsonObject data) {
        if (PatchProxy.isSupport(new Object[] {Integer.valueOf(code), message, data}, this,
                changeQuickRedirect, 11734907)) {
            PatchProxy.accessDispatch(new Object[] {Integer.valueOf(code), message, data}, this, changeQuickRedirect,
                    11734907);
        } else if (Looper.myLooper() != Looper.getMainLooper()) {
            // Off the main thread the call is posted and comes back through
            // dispatchResultDeferred, which re-enters this method on the main thread.
            runOnMainThread(() -> dispatchResultDeferred(code, message, data));
        } else if (this.callback == null || this.contextRef == null || this.contextRef.get() == null || this.contextRef.get().getActivity() == null ||
                this.contextRef.get().getActivity().isFinishing() || this.contextRef.get().getActivity().isDestroyed()) {
        } else {
            // 发送上报
            reportStatus(this.contextRef.get(), "succ", "async");
            // Reached only with a callback and an activity that is neither finishing nor
            // destroyed; in every other case the empty branch above drops the result without any
            // report.
            this.callback.onResult(buildResponse(code, message, data));
        }
    }

    public static void runOnMainThread(Runnable runnable) {
        if (PatchProxy.isSupport(new Object[] {runnable}, null, changeQuickRedirect, 12598601)) {
            PatchProxy.accessDispatch(new Object[] {runnable}, null, changeQuickRedirect, 12598601);
            return;
        }
        Looper looper = Looper.myLooper();
        // Runs inline when already on the main looper, so the runnable runs at once there but is
        // posted to run later from any other thread.
        if (looper == Looper.getMainLooper()) {
            runnable.run();
        } else {
            MAIN_HANDLER.post(runnable);
        }
    }

    /**
     * Example: buildEmptyResponse(200) gives {"code":200,"message":"","options":<current
     * options>,"data":{}}.
     */
    public JsonObject buildEmptyResponse(int code) {
        return PatchProxy.isSupport(new Object[] {code}, this, changeQuickRedirect, 7193322)
                ? (JsonObject) PatchProxy.accessDispatch(new Object[] {code}, this, changeQuickRedirect, 7193322)
                : buildResponse(code, "", new JsonObject());
    }

    public JsonObject buildResponse(int code, String message, JsonObject params) {
        if (PatchProxy.isSupport(new Object[] {Integer.valueOf(code), message, params}, this, changeQuickRedirect,
                16415404)) {
            return (JsonObject) PatchProxy.accessDispatch(new Object[] {Integer.valueOf(code), message, params}, this,
                    changeQuickRedirect, 16415404);
        }
        final JsonObject jsonObject = new JsonObject();
        jsonObject.addProperty("code", code);
        jsonObject.addProperty("message", message != null ? message : "");
        // Before invoke has set options, this field is null and Gson stores JSON null under
        // "options".
        jsonObject.add("options", this.options);
        // A null params argument becomes an empty object, so "data" is always a JSON object.
        jsonObject.add("data", params == null ? new JsonObject() : params);
        return jsonObject;
    }

    /**
     * Writes into the current call's options, so it is meant for use after invoke has set them,
     * such as from execute2. Empty keys and null values are ignored, and values that are not JSON,
     * string, boolean, number or char are stored through toString.
     */
    public void putOption(String key, Object value) {
        if (PatchProxy.isSupport(new Object[] {key, value}, this, changeQuickRedirect, 11577701)) {
            PatchProxy.accessDispatch(new Object[] {key, value}, this, changeQuickRedirect, 11577701);
        } else if (TextUtils.isEmpty(key) || value == null) {
        } else {
            if (value instanceof JsonElement) {
                this.options.add(key, (JsonElement) value);
            } else if (value instanceof String) {
                this.options.addProperty(key, (String) value);
            } else if (value instanceof Boolean) {
                this.options.addProperty(key, (Boolean) value);
            } else if (value instanceof Number) {
                this.options.addProperty(key, (Number) value);
            } else if (value instanceof Character) {
                this.options.addProperty(key, (Character) value);
            } else {
                this.options.addProperty(key, value.toString());
            }
        }
    }

    public final JsonObject invoke(ContainerContext containerContext, String options, String params, Callback2 callback2) {
        if (PatchProxy.isSupport(new Object[] {containerContext, options, params, callback2}, this, changeQuickRedirect, 11744266)) {
            return (JsonObject) PatchProxy.accessDispatch(new Object[] {containerContext, options, params, callback2}, this, changeQuickRedirect, 11744266);
        }
        //输入日志
        containerContext.getNeoContext().getServiceManager().getReportService().report(
                "Neo桥-开始调用:" + getAction() + " | " + options + " | " + params);
        // The start time is set before the first reportStatus, so the start report already carries
        // a near-zero duration.
        this.startTimeMillis = System.currentTimeMillis();
        // 上报
        this.contextRef = new WeakReference<>(containerContext);
        reportStatus(containerContext, "start", "");

        JsonObject parsedOptions;
        boolean badOptions = false;
        try {
            // A null or empty options string parses to null and is treated as an empty object;
            // only a parse exception marks the options as bad.
            parsedOptions = GsonProvider.getGsonWithAdapters().fromJson(options, JsonObject.class);
        } catch (Exception e) {
            containerContext.getNeoContext().getServiceManager().getReportService().report(getClass().getSimpleName() + "e:" + e.toString());
            parsedOptions = null;
            badOptions = true;
        }
        this.options = parsedOptions == null ? new JsonObject() : parsedOptions;
        // Kept for dispatchResult, which needs it to deliver a later asynchronous answer.
        this.callback = callback2;
        JsonObject response = null;
        try {
            // An exception from execute2 is only logged, and the null result is then turned into a
            // 500. Malformed options text is answered with a 400 without running execute2.
            response = badOptions ? buildResponse(CODE_BAD_REQUEST, "Bad Request", null)
                    : execute2(containerContext, new Gson().fromJson(params, JsonObject.class));
        } catch (Exception e) {
            containerContext.getNeoContext().getServiceManager().getReportService().report(getClass().getSimpleName() + "e:" + e.toString());
        }

        // A null from execute2 and an exception caught above both end as a 500 response.
        if (response == null) {
            response = buildResponse(CODE_SERVER_ERROR, "Internal Server Error", null);
        }

        // A 201 promises a later dispatchResult, which cannot reach anyone without a callback, so
        // such a call is rejected as a 400.
        if (callback2 == null && CODE_CREATED == response.get("code").getAsInt()) {
            response = buildResponse(CODE_BAD_REQUEST, "Bad Request", null);
        }
        // Under the recce kernel a finished synchronous response is also pushed through the
        // callback and reported as an async success, in addition to being returned.
        if (callback2 != null && CODE_CREATED != response.get("code").getAsInt() && "recce".equals(containerContext.getJsExecutor().getKernel())) {
            reportStatus(containerContext, "succ", "async");
            callback2.onResult(response);
        }
        if (CODE_CREATED != response.get("code").getAsInt()) { // 异步暂不上报
            reportStatus(containerContext, "succ", "sync");
        }
        return response;
    }

    public final void reportStatus(ContainerContext containerContext, String status, String method) {
        if (PatchProxy.isSupport(new Object[] {containerContext, status, method}, this, changeQuickRedirect, 8144491)) {
            PatchProxy.accessDispatch(new Object[] {containerContext, status, method}, this, changeQuickRedirect, 8144491);
            return;
        }

        // Reporting is skipped without notice when the NeoContext or either service is missing.
        NeoContext neoContext = containerContext.getNeoContext();
        if(neoContext == null) return;
        BridgeService bridgeService = neoContext.getServiceManager().getBridgeService();
        EventReporter reportService = neoContext.getServiceManager().getReportService();
        if (bridgeService == null || reportService == null) return;

        int c = -1;
        // Any status other than start, succ or fail leaves c at -1 and both names empty, but the
        // metric and the log are still sent.
        switch (status) {
            case "start":
                c = 2;
                break;
            case "succ":
                c = 1;
                break;
            case "fail":
                c = 0;
                break;
        }
        String metricName = "";
        String logPrefix = "";
        if (c == 0) {
            logPrefix = "b_pay_neo_bridge_fail_sc";
            metricName = "neo_bridge_fail";
        } else if (c == 1) {
            logPrefix = "b_pay_neo_bridge_succ_sc";
            metricName = "neo_bridge_succ";
        } else if (c == 2) {
            logPrefix = "b_pay_neo_bridge_start_sc";
            metricName = "neo_bridge_start";
        }

        // 上报
        List<Float> durations = new ArrayList<>();
        // Example: a start at 1000 and a current time of 1250 give 250.0 in the metric durations
        // and 250 as the log's duration.
        if (startTimeMillis > 0) {
            durations.add((float) (System.currentTimeMillis() - startTimeMillis));
        }

        // 打点上报
        JsonObject newOptions = new JsonObject();
        newOptions.addProperty("action", getAction());
        newOptions.addProperty("method", method);
        bridgeService.dispatchMetrics(containerContext, metricName, newOptions, durations);

        // 日志上报
        JsonObject newOptions2 = new JsonObject();
        newOptions2.addProperty("action", getAction());
        newOptions2.addProperty("method", method);
        if (this.startTimeMillis > 0) {
            newOptions2.addProperty("duration", Long.valueOf(System.currentTimeMillis() - this.startTimeMillis));
        }
        // The prefix is joined straight onto the JSON text, for example
        // b_pay_neo_bridge_succ_sc{"action":"pay","method":"sync","duration":250}.
        reportService.report(logPrefix + newOptions2.toString(), "BRIDGE");
    }

    /**
     * Target of the runnable that dispatchResult posts from other threads; it calls dispatchResult
     * again on the main thread.
     */
    private void dispatchResultDeferred(int code, String message, JsonObject data) {
        if (PatchProxy.isSupport(new Object[] {Integer.valueOf(code), message, data}, this,
                changeQuickRedirect, 6008617)) {
            PatchProxy.accessDispatch(new Object[] {Integer.valueOf(code), message, data}, this, changeQuickRedirect,
                    6008617);
        } else {
            dispatchResult(code, message, data);
        }
    }

    /**
     * Receives the full response object built by buildResponse, both for async results and for
     * recce sync results.
     */
    public interface Callback2 {
        void onResult(JsonObject result);
    }

    /**
     * Action name used in the start log and in every metric and log payload from reportStatus.
     */
    @NonNull
    public abstract String getAction();

    /**
     * Returns the response, usually built with buildResponse. A code of 201 promises a later
     * dispatchResult, and a null result or a thrown exception becomes a 500 in invoke.
     */
    public abstract JsonObject execute2(ContainerContext containerContext, JsonObject params);
}
