/*
 * Forwards a web-side "network" bridge call to the SDK network service and answers at once with a
 * pending 201 reply. execute2 reads path, headers and params from the arguments, adds a fresh
 * trace id to the headers and passes a callback that later calls dispatchResult with the real
 * outcome. Each callback branch removes the app-state entry keyed by that trace id. On a 200
 * reply, a JsonElement found there is attached to the result as neo_response_headers.
 */
package com.meituan.android.neohybrid.app.base.bridge.command;

import android.support.annotation.NonNull;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.meituan.android.neohybrid.framework.NeoSdk;
import com.meituan.android.neohybrid.protocol.bridge.NeoBridge;
import com.meituan.android.neohybrid.protocol.context.ContainerContext;
import com.meituan.android.neohybrid.protocol.utils.GsonProvider;
import com.meituan.android.neohybrid.protocol.utils.Md5Utils;
import com.meituan.android.neohybrid.protocol.utils.ProtocolUtils;
import com.sankuai.meituan.retrofit2.Call;
import com.sankuai.meituan.retrofit2.BaseCallbackSupertype;
import com.sankuai.meituan.retrofit2.Response;
import com.sankuai.meituan.retrofit2.ResponseBody;

import java.net.HttpURLConnection;

public class NetworkBridgeCommand extends NeoBridge {

    @NonNull
    @Override
    public String getAction() {
        // Action name under which this bridge is matched to incoming calls.
        return "network";
    }

    @Override
    public JsonObject execute2(final ContainerContext containerContext, final JsonObject args) {

        // "path" is required and must be a JSON primitive, since getAsString is called on it
        // without a presence check.
        String remoteActionPath = args.get("path").getAsString();
        // A missing or non-object value, such as an array, falls back to an empty object, so the
        // trace id can always be added.
        JsonObject headers = args.has("headers") && args.get("headers").isJsonObject()
                ? args.getAsJsonObject("headers") : new JsonObject();
        JsonObject body = args.has("params") && args.get("params").isJsonObject()
                ? args.getAsJsonObject("params") : new JsonObject();
        final String traceId = Md5Utils.generateShortId();
        // The same id is captured by the callback, which uses it as the app-state key.
        headers.addProperty("neo_request_trace_id", traceId);
        NeoSdk.getContext().getServiceManager().getNetworkService()
                .requestWithHeaders(containerContext, remoteActionPath, headers, body, new BaseCallbackSupertype<ResponseBody>() {
                    @Override
                    public void onFailure(Call<ResponseBody> call, Throwable t) {

                        // The entry is removed even on failure so it does not stay in app state,
                        // and the error is reported as 502 with the throwable's message.
                        containerContext.getNeoContext().getAppState().remove(traceId);
                        NetworkBridgeCommand.this.dispatchResult(HttpURLConnection.HTTP_BAD_GATEWAY, t.getMessage(), new
                                JsonObject());
                    }

                    @Override
                    public void onResponse(Call<ResponseBody> call, Response<ResponseBody> response) {

                        if (response.code() == HttpURLConnection.HTTP_OK) {

                            JsonObject resultJsonObject = GsonProvider.getGson().fromJson(response
                                    .body().string(), JsonObject.class);
                            // Gson yields null for empty body text, so an empty object is used so
                            // headers can still be attached.
                            if (resultJsonObject == null) {
                                resultJsonObject = new JsonObject();
                            }
                            Object headers = containerContext.getNeoContext().getAppState().remove(traceId);
                            // Anything that is not a JsonElement, or a missing entry, is dropped
                            // after removal.
                            if (headers instanceof JsonElement) {
                                resultJsonObject.add("neo_response_headers", (JsonElement) headers);
                            }

                            NetworkBridgeCommand.this.dispatchResult(HttpURLConnection.HTTP_OK, "", resultJsonObject);
                        } else {

                            containerContext.getNeoContext().getAppState().remove(traceId);
                            NetworkBridgeCommand.this.dispatchResult(HttpURLConnection.HTTP_BAD_GATEWAY,
                                    response.message() == null ? "" : response.message(),
                                    response.body() == null ? new JsonObject() : ProtocolUtils.parseJsonObject
                                            (response.body().string()));
                        }
                    }
                });
        // the actual result is delivered later through respond()
        return buildResponse(201, "pending", new JsonObject());
    }

}
