/*
 * Answers the doc_prefetch_nsf action with data that a document prefetch keeps in the container
 * store, keyed by the requested URL. If the data is already stored, execute2 returns it at once
 * with is_prepared_data true. Otherwise it stores a callback under a matching key and answers 201.
 * When that callback is later invoked, onPrefetchData sends the result through dispatchResult with
 * is_prepared_data false. On both paths addPrefetchOptions rewrites the options before code,
 * message and data are read.
 */
package com.meituan.android.neohybrid.app.base.bridge;

import android.support.annotation.NonNull;
import android.text.TextUtils;

import com.google.gson.JsonObject;
import com.meituan.android.neohybrid.protocol.bridge.NeoBridge;
import com.meituan.android.neohybrid.protocol.callback.ObjectCallback;
import com.meituan.android.neohybrid.protocol.container.ContainerStore;
import com.meituan.android.neohybrid.protocol.context.ContainerContext;
import com.meituan.android.neohybrid.protocol.utils.ProtocolUtils;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

public class DocPrefetchBridge extends NeoBridge {
    public static ChangeQuickRedirect changeQuickRedirect;

    @Override
    public JsonObject execute2(ContainerContext containerContext, JsonObject jsonObject) {
        Object[] objArr = {containerContext, jsonObject};
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect2, 2480279)) {
            return (JsonObject) PatchProxy.accessDispatch(objArr, this, changeQuickRedirect2, 2480279);
        }
        // A missing or empty doc_prefetch_url gives 400 with no body, before the container store
        // is read.
        String string = ProtocolUtils.getString(jsonObject, "doc_prefetch_url", "");
        if (TextUtils.isEmpty(string)) {
            return buildEmptyResponse(400);
        }
        ContainerStore containerStore = containerContext.getContainerStore();
        // Both keys end with the raw URL: for a URL u, the data key is doc_prefetch_data_u and the
        // callback key is doc_prefetch_callback_u.
        Object obj = containerStore.get("doc_prefetch_data_" + string);
        // Anything other than a JsonObject, including null when nothing is stored yet, is treated
        // as not ready.
        if (obj instanceof JsonObject) {
            JsonObject jsonObject2 = (JsonObject) obj;
            // The options are added to the stored object itself, so the rewritten options stay in
            // the container store.
            addPrefetchOptions(jsonObject2, Boolean.TRUE);
            // When a field is missing, the defaults are code 502, an empty message and an empty
            // data object.
            return buildResponse(ProtocolUtils.getInt(jsonObject2, "code", 502), ProtocolUtils.getString(jsonObject2, "message", ""), ProtocolUtils.getJsonObject(jsonObject2, "data", new JsonObject()));
        }
        // Data not ready yet: answer later when the prefetch completes
        containerStore.put("doc_prefetch_callback_" + string, (ObjectCallback) new ObjectCallback() {
            @Override // com.meituan.android.neohybrid.protocol.callback.ObjectCallback
            public final void onResult(Object obj2) {
                DocPrefetchBridge.this.onPrefetchData(obj2);
            }
        });
        // 201 tells the caller that the real result comes later through dispatchResult, once the
        // stored callback is invoked.
        return buildResponse(201, "pending", null);
    }

    private void onPrefetchData(Object obj) {
        Object[] objArr = {obj};
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect2, 3747707)) {
            PatchProxy.accessDispatch(objArr, this, changeQuickRedirect2, 3747707);
        } else if (obj instanceof JsonObject) {
            JsonObject jsonObject = (JsonObject) obj;
            addPrefetchOptions(jsonObject, Boolean.FALSE);
            dispatchResult(ProtocolUtils.getInt(jsonObject, "code", 502), ProtocolUtils.getString(jsonObject, "message", ""), ProtocolUtils.getJsonObject(jsonObject, "data", new JsonObject()));
        } else {
            dispatchResult(502, "", null);
        }
    }

    /**
     * Replaces options with a new object holding only two keys. neo_network_duration is copied as
     * a string from the old options, with "0" as the default. is_prepared_data is set from bool.
     * Any other keys in the old options are dropped.
     */
    public final void addPrefetchOptions(JsonObject jsonObject, Boolean bool) {
        Object[] objArr = {jsonObject, bool};
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect2, 15919992)) {
            PatchProxy.accessDispatch(objArr, this, changeQuickRedirect2, 15919992);
        } else {
            jsonObject.add("options", new ProtocolUtils.JsonParamsBuilder().put("neo_network_duration", ProtocolUtils.getString(jsonObject.getAsJsonObject("options"), "neo_network_duration", "0")).put("is_prepared_data", bool).build());
        }
    }

    @NonNull
    @Override // com.meituan.android.neohybrid.protocol.bridge.NeoBridge
    public String getAction() {
        Object[] objArr = new Object[0];
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        return PatchProxy.isSupport(objArr, this, changeQuickRedirect2, 8423413) ? (String) PatchProxy.accessDispatch(objArr, this, changeQuickRedirect2, 8423413) : "doc_prefetch_nsf";
    }
}
