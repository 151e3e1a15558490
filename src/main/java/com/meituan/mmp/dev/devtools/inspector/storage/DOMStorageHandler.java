package com.meituan.mmp.dev.devtools.inspector.storage;

import com.meituan.mmp.dev.devtools.inspector.jsonrpc.JsonRpcRequest;

import org.json.JSONException;
import org.json.JSONObject;

import java.util.ArrayList;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Set;

/**
 * Keeps the DevTools connections that enabled the DOMStorage domain and sends them its events.
 * A connection counts once however often it enables the domain.
 */
public class DOMStorageHandler {
    private final Set<JsonRpcRequest.Channel> channels = new LinkedHashSet<>();
    private final String securityOrigin;

    /**
     * @param securityOrigin the origin the mini program's storage is shown under in DevTools
     */
    public DOMStorageHandler(String securityOrigin) {
        this.securityOrigin = securityOrigin;
    }

    public synchronized void register(JsonRpcRequest request) {
        channels.add(request.getChannel());
    }

    public synchronized void unregister(JsonRpcRequest request) {
        channels.remove(request.getChannel());
    }

    /**
     * Tells each registered connection that the key is gone (DOMStorage.domStorageItemRemoved).
     */
    public void notifyItemRemoved(String key) {
        List<JsonRpcRequest.Channel> targets;
        synchronized (this) {
            targets = new ArrayList<>(channels);
        }
        if (targets.isEmpty()) {
            return;
        }
        try {
            JSONObject storageId = new JSONObject();
            storageId.put("securityOrigin", securityOrigin);
            storageId.put("isLocalStorage", true);
            JSONObject params = new JSONObject();
            params.put("storageId", storageId);
            params.put("key", key);
            JSONObject message = new JSONObject();
            message.put("method", "DOMStorage.domStorageItemRemoved");
            message.put("params", params);
            for (JsonRpcRequest.Channel channel : targets) {
                channel.send(message.toString());
            }
        } catch (JSONException e) {
            // put with a non-null name and a String or boolean value does not throw
        }
    }
}
