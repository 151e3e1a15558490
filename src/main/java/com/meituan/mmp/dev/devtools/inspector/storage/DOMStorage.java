/*
 * Serves the DOMStorage domain of the Chrome DevTools protocol over the app's key-value storage,
 * which is held in shared preferences files whose names StorageUtil derives from the TabBarConfig.
 * The annotated methods read, write, clear and remove entries. Attach and enable register the
 * request with the DOMStorageHandler, disable unregisters it, and removals are reported back
 * through the handler. The nested classes are the JSON shapes of parameters, results and events,
 * with required fields marked for JsonConverter.
 */
package com.meituan.mmp.dev.devtools.inspector.storage;

import android.content.Context;
import android.text.TextUtils;

import com.meituan.mmp.dev.devtools.inspector.jsonrpc.JsonRpcException;
import com.meituan.mmp.dev.devtools.inspector.jsonrpc.JsonRpcRequest;
import com.meituan.mmp.dev.devtools.inspector.jsonrpc.JsonRpcResult;
import com.meituan.mmp.dev.devtools.inspector.protocol.ChromeDevtoolsDomain;
import com.meituan.mmp.dev.devtools.inspector.protocol.ChromeDevtoolsMethod;
import com.meituan.mmp.dev.devtools.json.JsonConverter;
import com.meituan.mmp.dev.devtools.json.annotation.JsonProperty;
import com.meituan.mmp.lib.api.storage.StorageUtil;
import com.meituan.mmp.lib.config.TabBarConfig;
import com.meituan.mmp.main.MMPEnvHelper;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

public class DOMStorage implements ChromeDevtoolsDomain {
    public static ChangeQuickRedirect changeQuickRedirect;
    public Context context;
    public DOMStorageHandler storageHandler;
    /**
     * Used to turn the storageId JSON from a request into a StorageId object.
     */
    public JsonConverter jsonConverter;
    /**
     * Supplies the scope and storage names that decide which preferences file each method touches.
     */
    public TabBarConfig config;

    /**
     * Keeps the collaborators and creates its own JsonConverter; nothing is registered with the
     * handler until attach or enable is called.
     */
    public DOMStorage(Context context, TabBarConfig config, DOMStorageHandler storageHandler) {
        if (PatchProxy.isSupport(new Object[]{context, config, storageHandler}, this, changeQuickRedirect, false, "3cd7c05e02a57cc505944fc5c3d542f3", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[]{context, config, storageHandler}, this, changeQuickRedirect, false, "3cd7c05e02a57cc505944fc5c3d542f3");
            return;
        }
        this.context = context;
        this.storageHandler = storageHandler;
        this.config = config;
        this.jsonConverter = new JsonConverter();
    }

    /**
     * Registers the request with the handler just as enable does, but returns this so construction
     * and registration can be chained.
     */
    public DOMStorage attach(JsonRpcRequest request) {
        if (PatchProxy.isSupport(new Object[]{request}, this, changeQuickRedirect, false, "ca4b6b10c9b30beceacf25f5a9c6f441", 4611686018427387904L)) {
            return (DOMStorage) PatchProxy.accessDispatch(new Object[]{request}, this, changeQuickRedirect, false, "ca4b6b10c9b30beceacf25f5a9c6f441");
        }
        storageHandler.register(request);
        return this;
    }

    @ChromeDevtoolsMethod
    public void enable(JsonRpcRequest request, JSONObject params) {
        storageHandler.register(request);
    }

    @ChromeDevtoolsMethod
    public void disable(JsonRpcRequest request, JSONObject params) {
        storageHandler.unregister(request);
    }

    @ChromeDevtoolsMethod
    public void clear(JsonRpcRequest request, JSONObject params) {
        if (PatchProxy.isSupport(new Object[]{request, params}, this, changeQuickRedirect, false, "64d004f241b6f732c8f005b3f8db1a40", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[]{request, params}, this, changeQuickRedirect, false, "64d004f241b6f732c8f005b3f8db1a40");
            return;
        }
        // Empties the whole preferences file named from the config's storage name, removing every
        // key at once. Because apply is used, the write to disk happens asynchronously.
        MMPEnvHelper.getSharedPreferences(context, StorageUtil.toPreferencesName(StorageUtil.getStorageName(config))).edit().clear().apply();
    }

    @ChromeDevtoolsMethod
    public JsonRpcResult getDOMStorageItems(JsonRpcRequest request, JSONObject params) throws JSONException {
        if (PatchProxy.isSupport(new Object[]{request, params}, this, changeQuickRedirect, false, "0863f9bd9a82c19ead11c79ae6966706", 4611686018427387904L)) {
            return (JsonRpcResult) PatchProxy.accessDispatch(new Object[]{request, params}, this, changeQuickRedirect, false, "0863f9bd9a82c19ead11c79ae6966706");
        }
        // Entries come straight from StorageUtil for this config, and the params are not read.
        ItemsResult result = new ItemsResult();
        result.entries = StorageUtil.getAllEntries(context, config);
        return result;
    }

    @ChromeDevtoolsMethod
    public void setDOMStorageItem(JsonRpcRequest request, JSONObject params) throws JSONException, JsonRpcException {
        if (PatchProxy.isSupport(new Object[]{request, params}, this, changeQuickRedirect, false, "95dbf23fb7d7320d47cc0ec92e8a657b", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[]{request, params}, this, changeQuickRedirect, false, "95dbf23fb7d7320d47cc0ec92e8a657b");
            return;
        }
        // getString throws JSONException when key is missing, while opt yields null for a missing
        // value. The value is then converted by StorageUtil.toStorageValue and stored as its
        // string form.
        final String key = params.getString("key");
        final Object value = params.opt("value");
        MMPEnvHelper.getSharedPreferences(context, StorageUtil.toPreferencesName(StorageUtil.getStorageName(config))).edit()
                .putString(key, StorageUtil.toStorageValue(value).toString()).apply();
    }

    @ChromeDevtoolsMethod
    public RemoveItemResult removeDOMStorageItem(JsonRpcRequest request, JSONObject params) throws JSONException {
        if (PatchProxy.isSupport(new Object[]{request, params}, this, changeQuickRedirect, false, "1b13b23da8b95f558c73f313eb55c936", 4611686018427387904L)) {
            return (RemoveItemResult) PatchProxy.accessDispatch(new Object[]{request, params}, this, changeQuickRedirect, false, "1b13b23da8b95f558c73f313eb55c936");
        }
        String key = params.getString("key");
        // When the config has a non-empty scope, the key is also removed from the scoped file. The
        // base file loses the key in every case, so a key held in either file disappears.
        if (!TextUtils.isEmpty(config.getScope())) {
            MMPEnvHelper.getSharedPreferences(context, StorageUtil.toPreferencesName(StorageUtil.getScopedStorageName(config))).edit().remove(key).apply();
        }
        MMPEnvHelper.getSharedPreferences(context, StorageUtil.toPreferencesName(StorageUtil.getBaseStorageName(config))).edit().remove(key).apply();

        RemoveItemResult result = new RemoveItemResult();
        result.key = key;
        // storageId is echoed back from the params. If it is absent, getJSONObject throws only
        // after both removals have already been applied.
        result.storageId = jsonConverter.convertValue(params.getJSONObject("storageId"), StorageId.class);

        // The handler is told of the removal only after both files were edited.
        storageHandler.notifyItemRemoved(key);
        return result;
    }

    public static class StorageIdParams {
        public static ChangeQuickRedirect changeQuickRedirect;
        @JsonProperty(required = true)
        public StorageId storageId;
    }

    /**
     * Mirrors the protocol's storage identifier: the security origin string and whether the area
     * is local rather than session storage.
     */
    public static class StorageId {
        public static ChangeQuickRedirect changeQuickRedirect;
        @JsonProperty(required = true)
        public boolean isLocalStorage;
        @JsonProperty(required = true)
        public String securityOrigin;
    }

    /**
     * Result of removeDOMStorageItem, carrying the removed key and the caller's storageId.
     */
    public static class RemoveItemResult implements JsonRpcResult {
        public static ChangeQuickRedirect changeQuickRedirect;
        @JsonProperty(required = true)
        public String key;
        @JsonProperty(required = true)
        public StorageId storageId;
    }

    /**
     * Payload shape for an added item: storageId, a type string, the key and its new value.
     */
    public static class ItemAddedEvent {
        public static ChangeQuickRedirect changeQuickRedirect;
        @JsonProperty(required = true)
        public StorageId storageId;
        @JsonProperty(required = true)
        public String type;
        @JsonProperty(required = true)
        public String key;
        @JsonProperty(required = true)
        public Object newValue;
    }

    /**
     * Same shape as ItemAddedEvent, but it also carries the previous value alongside the new one.
     */
    public static class ItemUpdatedEvent {
        public static ChangeQuickRedirect changeQuickRedirect;
        @JsonProperty(required = true)
        public StorageId storageId;
        @JsonProperty(required = true)
        public String type;
        @JsonProperty(required = true)
        public String key;
        @JsonProperty(required = true)
        public Object oldValue;
        @JsonProperty(required = true)
        public Object newValue;
    }

    /**
     * Private because only getDOMStorageItems builds it.
     */
    private static class ItemsResult implements JsonRpcResult {
        public static ChangeQuickRedirect changeQuickRedirect;
        @JsonProperty(required = true)
        public List<List<Object>> entries;
    }
}
