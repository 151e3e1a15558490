package com.meituan.msi.view;

import android.view.View;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.meituan.msi.api.IMsiApi;
import com.meituan.msi.bean.ApiCallback;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

/**
 * Base of the msi components that a page shows as native views: a call on a view id that the
 * call's page has no view of yet creates the view; a call on one it has updates it. Views are kept
 * by page id and view id (the "pageId" of the call's UI args, the "viewId" of its args).
 */
public abstract class MsiNativeViewApi<T extends View, S> implements IMsiApi {
    public static final int OPERATION_UPDATE = 1;

    public final Map<String, T> views = new ConcurrentHashMap<>();

    public abstract T createNativeView(ApiCallback callback, JsonObject params, S data);

    public abstract boolean updateView(ApiCallback callback, T nativeView, int operation, int viewId,
            JsonObject params, S data);

    /**
     * Keeps the view as the call's view of its page.
     */
    public void bindView(T view, ApiCallback callback, JsonObject params) {
        views.put(keyOf(callback, params), view);
    }

    public void performOperation(ApiCallback callback, S data) {
        JsonObject params = callback.getArgs() != null ? callback.getArgs() : new JsonObject();
        T view = views.get(keyOf(callback, params));
        if (view == null) {
            if (createNativeView(callback, params, data) == null) {
                callback.onError("create view failed");
                return;
            }
        } else if (!updateView(callback, view, OPERATION_UPDATE, getInt(params, "viewId"), params, data)) {
            callback.onError("update view failed");
            return;
        }
        callback.onSuccess(null);
    }

    public static String keyOf(ApiCallback callback, JsonObject params) {
        JsonObject uiArgs = callback.context != null ? callback.context.getUiArgs() : null;
        return (uiArgs != null ? getInt(uiArgs, "pageId") : -1) + ":" + getInt(params, "viewId");
    }

    private static int getInt(JsonObject json, String key) {
        JsonElement value = json != null ? json.get(key) : null;
        return value != null && value.isJsonPrimitive() ? value.getAsInt() : -1;
    }
}
