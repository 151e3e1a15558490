/*
 * Routes a message from a nested container to an ApiBridge by its protocol string. "api" messages
 * are wrapped by buildResponse and invoked: dispatch does this asynchronously through a callback,
 * and dispatchForResult does it synchronously and returns the string. "event" messages become a
 * BroadcastEvent carrying innerData and are dispatched with no result. Any other protocol ends in
 * a RuntimeException. Each method first asks PatchProxy whether to replace its body, and if so it
 * returns what accessDispatch gives.
 */
package com.meituan.msi.container.nested.core;

import android.support.annotation.RestrictTo;
import android.text.TextUtils;

import com.google.gson.JsonObject;
import com.meituan.msi.api.ApiBridge;
import com.meituan.msi.api.ResultCallback;
import com.meituan.msi.bean.ApiResponse2;
import com.meituan.msi.bean.BroadcastEvent;
import com.meituan.msi.container.nested.api.NestedContainer;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

import java.util.Map;

@RestrictTo(RestrictTo.Scope.LIBRARY_GROUP)
public class NestedEventDispatcher {
    public static ChangeQuickRedirect changeQuickRedirect;

    public static void dispatch(NestedContainer nestedContainer, ApiBridge apiBridge,
                                String protocol, JsonObject params, ResultCallback<String> callback,
                                Map<String, String> innerData) {
        Object[] objArr = {
                nestedContainer, apiBridge, protocol, params, callback, innerData
        };
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, null, changeQuickRedirect2, 497553)) {
            PatchProxy.accessDispatch(objArr, null, changeQuickRedirect2, 497553);
        } else if (TextUtils.equals("api", protocol)) {
            apiBridge.asyncInvoke(buildResponse(params), callback);
        } else if (TextUtils.equals("event", protocol)) {
            // params must hold string members "name" and "scope"; if either is missing, get
            // returns null and the getAsString call fails. The name goes through resolveUrl only
            // when a container is given and is used as is otherwise. "args" is passed as whatever
            // JsonElement is present, or null.
            BroadcastEvent broadcastEvent = new BroadcastEvent(nestedContainer == null ? params.get(
                    "name").getAsString() : nestedContainer.resolveUrl(params.get("name").getAsString()),
                    params.get("scope").getAsString(), params.get("args"));
            // innerData is attached before dispatch so that it travels with the event.
            broadcastEvent.setInnerData(innerData);
            apiBridge.dispatchEvent(broadcastEvent);
        } else {
            throw new RuntimeException("Not support params");
        }
    }

    public static String dispatchForResult(NestedContainer nestedContainer, ApiBridge apiBridge,
                                           String protocol, JsonObject params, Map<String, String> innerData) {
        Object[] objArr = {nestedContainer, apiBridge, protocol, params, innerData};
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, null, changeQuickRedirect2, 14559924)) {
            return (String) PatchProxy.accessDispatch(objArr, null, changeQuickRedirect2, 14559924);
        } else if (TextUtils.equals("api", protocol)) {
            return apiBridge.syncInvoke(buildResponse(params));
        } else {
            if (TextUtils.equals("event", protocol)) {
                BroadcastEvent broadcastEvent = new BroadcastEvent(nestedContainer == null ? params.get(
                        "name").getAsString() : nestedContainer.resolveUrl(params.get("name").getAsString()),
                        params.get("scope").getAsString(), params.get("args"));
                broadcastEvent.setInnerData(innerData);
                apiBridge.dispatchEvent(broadcastEvent);
                // Events produce no value, so callers of dispatchForResult get null for this
                // protocol.
                return null;
            }
            throw new RuntimeException("Not support params");
        }
    }

    public static ApiResponse2 buildResponse(JsonObject jsonObject) {
        Object[] objArr = {jsonObject};
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, null, changeQuickRedirect2, 10151964)) {
            return (ApiResponse2) PatchProxy.accessDispatch(objArr, null, changeQuickRedirect2, 10151964);
        }
        // The whole params object is serialized as the raw payload and stamped with the current
        // wall-clock time, so params must be non-null.
        return new ApiResponse2.ApiResponseBuilder().rawData(jsonObject.toString()).timestamp(System.currentTimeMillis()).build();
    }
}
