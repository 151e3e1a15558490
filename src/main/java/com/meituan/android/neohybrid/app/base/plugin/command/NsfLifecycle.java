/*
 * On each resume with a non-empty nsf in config, obtains the nsf response either from a preset
 * string in config or by a network request whose NsfResponseCallback comes back through
 * dispatchResponse. sendResponse wraps the result as code, message, options and data, stores it in
 * the container store under "nsf_response_data_" plus nsf, and hands it to any ObjectCallback
 * stored under "nsf_request_callback_" plus nsf, so readers can either read the store later or
 * register a callback first.
 */
package com.meituan.android.neohybrid.app.base.plugin.command;

import android.text.TextUtils;

import com.google.gson.Gson;
import com.google.gson.JsonObject;
import com.meituan.android.neohybrid.protocol.config.NSFConfig;
import com.meituan.android.neohybrid.protocol.context.ContainerContext;
import com.meituan.android.neohybrid.protocol.context.NeoContext;
import com.meituan.android.neohybrid.protocol.callback.ObjectCallback;
import com.meituan.android.neohybrid.protocol.lifecycle.ViewLifecycleAdapter;
import com.meituan.android.neohybrid.protocol.utils.GsonProvider;
import com.meituan.android.neohybrid.protocol.utils.Md5Utils;

public class NsfLifecycle extends ViewLifecycleAdapter {

    private final NSFPlugin plugin;

    public NsfLifecycle(NSFPlugin plugin) {
        this.plugin = plugin;
    }

    @Override
    public void onResume(ContainerContext containerContext) {
        NeoContext neoContext = containerContext.getNeoContext();
        final NSFConfig config = (NSFConfig) containerContext.getConfigHost().findPluginConfig("nsf");
        final String nsf = config.getNsf();
        // No nsf configured means no report and no request.
        if (TextUtils.isEmpty(nsf)) {
            return;
        }

        neoContext.getServiceManager().getReportService().report("#start nsf=" + nsf, NSFPlugin.getTag());

        // A preset response is delivered synchronously with code 200 and data_source "preset",
        // skipping the network.
        if (!TextUtils.isEmpty(config.getNsfResponse())) {
            Gson gson = GsonProvider.getGsonWithAdapters();
            final JsonObject data = gson.fromJson(config.getNsfResponse(), JsonObject.class);
            final JsonObject options = new JsonObject();
            options.addProperty("data_source", "preset");
            sendResponse(containerContext, nsf, 200, "", options, data);
        } else {
            final JsonObject headers;
            if (TextUtils.isEmpty(config.getNsfHeaders())) {
                headers = new JsonObject();
            } else {
                Gson gson = GsonProvider.getGsonWithAdapters();
                headers = gson.fromJson(config.getNsfHeaders(), JsonObject.class);
            }

            // trace id used to find this request's response headers
            final String traceId = Md5Utils.generateShortId();
            // The callback later looks up the app-state entry under this same id and attaches it
            // to the data as neo_response_headers.
            headers.addProperty("neo_request_trace_id", traceId);

            final JsonObject params;
            if (TextUtils.isEmpty(config.getNsfParams())) {
                params = new JsonObject();
            } else {
                Gson gson = GsonProvider.getGsonWithAdapters();
                params = gson.fromJson(config.getNsfParams(), JsonObject.class);
            }

            // Added to whatever params were configured, or to an empty object when none were.
            params.addProperty("container_nsf", 1);

            NsfResponseCallback ro = new NsfResponseCallback(this, containerContext, traceId, nsf);

            neoContext.getServiceManager().getNetworkService().requestWithHeaders(containerContext, nsf, headers, params, ro);
        }
    }

    /**
     * Null options or data become empty objects, so both keys are always present; (502, "failed",
     * null, null) gives {"code":502,"message":"failed","options":{},"data":{}}.
     */
    public final JsonObject buildResponse(int code, String message, JsonObject options, JsonObject data) {
        JsonObject ret = new JsonObject();
        ret.addProperty("code", code);
        ret.addProperty("message", message);
        if (null == options) {
            ret.add("options", new JsonObject());
        } else {
            ret.add("options", options);
        }
        if (null == data) {
            ret.add("data", new JsonObject());
        } else {
            ret.add("data", data);
        }
        return ret;
    }

    public final void sendResponse(ContainerContext containerContext, String nsf, int code, String message, JsonObject options, JsonObject data) {
        JsonObject ret = buildResponse(code, message, options, data);
        // Stored before the callback runs, replacing any earlier result for the same nsf, so the
        // data is already in the store when the callback fires.
        containerContext.getContainerStore().put("nsf_response_data_" + nsf, ret);
        Object callback = containerContext.getContainerStore().get("nsf_request_callback_" + nsf);
        if (callback instanceof ObjectCallback) {
            ((ObjectCallback) callback).onResult(ret);
        }
        containerContext.getNeoContext().getServiceManager().getReportService().report("#start nsf response", NSFPlugin.getTag());
    }

    /**
     * Static entry point through which NsfResponseCallback delivers results.
     */
    public static void dispatchResponse(NsfLifecycle nsfLifecycle, ContainerContext containerContext, String nsf,
                                        int code, String message, JsonObject options, JsonObject data) {
        nsfLifecycle.sendResponse(containerContext, nsf, code, message, options, data);
    }
}
