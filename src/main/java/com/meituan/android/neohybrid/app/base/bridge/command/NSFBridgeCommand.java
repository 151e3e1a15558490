/*
 * Serves the "nsf" action by returning the response that a request for the configured NSF path
 * stores in the container store. If the response is already stored, execute2 answers with it at
 * once. If it is not, execute2 stores handleResult as a callback and answers 201 "pending", so the
 * result reaches the page later through dispatchResult. On both routes, recordStatistics fills in
 * timing and source options, and parseResult turns the response into status, message and data.
 */
package com.meituan.android.neohybrid.app.base.bridge.command;

import android.support.annotation.NonNull;
import android.text.TextUtils;

import com.google.gson.JsonObject;
import com.meituan.android.neohybrid.protocol.bridge.NeoBridge;
import com.meituan.android.neohybrid.protocol.callback.ObjectCallback;
import com.meituan.android.neohybrid.protocol.config.NSFConfig;
import com.meituan.android.neohybrid.protocol.context.ContainerContext;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

public class NSFBridgeCommand extends NeoBridge {
    public static ChangeQuickRedirect changeQuickRedirect;

    @NonNull
    @Override
    public String getAction() {
        if (!PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, 10793057)) {
            return "nsf";
        } else {
            return (String) PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, 10793057);
        }
    }

    /**
     * Runs when the stored callback is invoked. By then execute2 has already returned 201, so the
     * result goes out through dispatchResult, and is_prepared_data is recorded as false. Any
     * result that is not a JsonObject is reported as 502.
     */
    private void handleResult(Object object) {
        if (!PatchProxy.isSupport(new Object[]{object}, this, changeQuickRedirect, 6039194)) {
            if (object instanceof JsonObject) {
                JsonObject response = (JsonObject)object;
                recordStatistics(response, false);
                Object[] result = parseResult(response);
                dispatchResult((Integer) result[0], (String) result[1], (JsonObject) result[2]);
            } else {
                dispatchResult(502, "nsf result not json", null);
            }
        } else {
            PatchProxy.accessDispatch(new Object[]{object}, this, changeQuickRedirect, 6039194);
        }
    }

    @Override
    public JsonObject execute2(ContainerContext context, JsonObject data) {
        if (!PatchProxy.isSupport(new Object[]{context, data}, this, changeQuickRedirect, 2589116)) {
            // A missing nsf_path key makes get return null, so this throws before the empty check.
            // The check itself only rejects an empty string.
            String nsfPath = data.get("nsf_path").getAsString();
            if (TextUtils.isEmpty(nsfPath)) {
                return buildResponse(400, "Bad Request", null);
            }
            NSFConfig nsfConfig = (NSFConfig) context.getConfigHost().findPluginConfig("nsf");
            // If the plugin config has no NSF path set, every request gets 403. A non-empty path
            // that differs from the configured one gets 404.
            if (TextUtils.isEmpty(nsfConfig.getNsf())) {
                return buildResponse(403, "Forbidden", null);
            }
            if (!nsfPath.equals(nsfConfig.getNsf())) {
                return buildResponse(404, "Not Found", null);
            }
            // The key is the path with a prefix, e.g. path "/home" reads
            // "nsf_response_data_/home". The callback key below uses the same path.
            Object object = context.getContainerStore().get("nsf_response_data_" + nsfPath);
            if (object instanceof JsonObject) {
                JsonObject response = (JsonObject)object;
                recordStatistics(response, true);
                Object[] result = parseResult(response);
                return buildResponse((Integer) result[0], (String) result[1], (JsonObject) result[2]);
            } else {
                // Data not prepared yet: answer once the pending request delivers its result
                context.getContainerStore().put("nsf_request_callback_" + nsfPath, (ObjectCallback) this::handleResult);
                return buildResponse(201, "pending", null);
            }

        } else {
            return (JsonObject) PatchProxy.accessDispatch(new Object[]{context, data}, this, changeQuickRedirect, 2589116);
        }
    }

    public final void recordStatistics(JsonObject response, Boolean isPrepared) {
        if (!PatchProxy.isSupport(new Object[]{response, isPrepared}, this, changeQuickRedirect, 12041364)) {
            // "options" must be present and a JSON object, or this throws. The duration is read as
            // a string and parsed, so a missing value becomes 0 and a non-numeric one throws
            // NumberFormatException.
            long networkDuration = Long.parseLong(response.get("options").getAsJsonObject().has("neo_network_duration") ?
                    response.get("options").getAsJsonObject().get("neo_network_duration").getAsString() : "0");
            putOption("network_duration", networkDuration);
            putOption("is_prepared_data", isPrepared);
            // A missing data_source is recorded as an empty string.
            putOption("data_source", response.get("options").getAsJsonObject().has("data_source") ?
                    response.get("options").getAsJsonObject().get("data_source").getAsString() : "");
        } else {
            PatchProxy.accessDispatch(new Object[]{response, isPrepared}, this, changeQuickRedirect, 12041364);
        }
    }

    public final Object[] parseResult(JsonObject  response) {
        if (!PatchProxy.isSupport(new Object[]{response}, this, changeQuickRedirect, 12305951)) {
            // Without "code", the status defaults to 502.
            int status = response.has("code") ? response.get("code").getAsInt() : 502;
            // toString on a JsonElement keeps JSON syntax, so a string message "ok" comes back
            // with its quotes as "\"ok\"".
            String message = response.has("message") && response.get("message") != null ? response.get("message").toString() : "";
            // If "data" is missing or is not an object, for example an array, an empty object is
            // used, so callers never receive null data.
            JsonObject responseData = response.has("data") && response.get("data").isJsonObject() ? response.getAsJsonObject("data") : new JsonObject();
            // Callers cast by position: index 0 is an Integer, 1 a String, 2 a JsonObject.
            return new Object[]{status, message, responseData};
        } else {
            return (Object[]) PatchProxy.accessDispatch(new Object[]{response}, this, changeQuickRedirect, 12305951);
        }
    }
}
