/*
 * Turns the network result of an nsf request into a single NsfLifecycle.dispatchResponse call. A
 * 200 response whose body parses is dispatched as 200 with the parsed JSON and options that record
 * the network duration header and the "network" data source. A non-200 code, a null body, a parse
 * or processing exception, or a transport failure is dispatched as 502. Every path removes the
 * traceId entry from the app state, so the caller must store it there before the request, and it
 * is consumed once.
 */
package com.meituan.android.neohybrid.app.base.plugin.command;

import com.google.gson.Gson;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.meituan.android.neohybrid.protocol.context.ContainerContext;
import com.meituan.android.neohybrid.protocol.utils.GsonProvider;
import com.sankuai.meituan.retrofit2.Call;
import com.sankuai.meituan.retrofit2.BaseCallbackSupertype;
import com.sankuai.meituan.retrofit2.Response;
import com.sankuai.meituan.retrofit2.ResponseBody;
import com.sankuai.meituan.retrofit2.HeaderEntry;

import java.util.List;

public class NsfResponseCallback implements BaseCallbackSupertype<ResponseBody> {
    private final ContainerContext containerContext;
    private final String traceId;
    private final String nsf;

    private final NsfLifecycle nsfLifecycle;

    public NsfResponseCallback(NsfLifecycle nsfLifecycle, ContainerContext containerContext, String traceId, String nsf) {
        this.nsfLifecycle = nsfLifecycle;
        this.containerContext = containerContext;
        this.traceId = traceId;
        this.nsf = nsf;
    }

    @Override
    public void onResponse(Call<ResponseBody> call, Response<ResponseBody> response) {
        int code = response.code();
        String message = response.message();
        ResponseBody body = response.body();
        if (code == 200 && body != null) {
            try {
                Gson gson = GsonProvider.getGsonWithAdapters();
                // An exception from reading or parsing the body drops to the 502 dispatch below.
                JsonObject data = gson.fromJson(body.string(), JsonObject.class);
                List<? extends HeaderEntry> headers2 = response.headers();

                // response headers stored under this request's trace id
                Object requestTime = containerContext.getNeoContext().getAppState().remove(traceId);
                if (requestTime instanceof JsonElement) {
                    data.add("neo_response_headers", (JsonElement) requestTime);
                }

                // Stays "0" when the header is absent. The name must match exactly, and the first
                // match wins.
                String duration = "0";
                for (int i = 0; i < headers2.size(); i++) {
                    if ("neo_network_duration".equals(headers2.get(i).name())) {
                        duration = headers2.get(i).value();
                        break;
                    }
                }

                JsonObject options = new JsonObject();
                options.addProperty("neo_network_duration", duration);
                options.addProperty("data_source", "network");
                NsfLifecycle.dispatchResponse(nsfLifecycle, containerContext, nsf, 200, message, options, data);
                // Returning here skips the 502 dispatch below.
                return;
            } catch (Exception e) {
                // falls through to the error response
            }
        }
        // Also reached by a 200 response that failed in the try block. For example, code 404 with
        // message "Not Found" becomes "responseCode=404;message=Not Found".
        containerContext.getNeoContext().getAppState().remove(traceId);
        NsfLifecycle.dispatchResponse(nsfLifecycle, containerContext, nsf, 502, "responseCode=" + code + ";message=" + message, null, null);
    }

    @Override
    public void onFailure(Call<ResponseBody> call, Throwable t) {
        containerContext.getNeoContext().getAppState().remove(traceId);
        // A null throwable reports "failed".
        NsfLifecycle.dispatchResponse(nsfLifecycle, containerContext, nsf, 502, t != null ? t.getMessage() : "failed", null, null);
    }
}
