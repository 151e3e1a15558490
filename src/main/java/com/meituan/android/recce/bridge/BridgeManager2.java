package com.meituan.android.recce.bridge;

import android.app.Activity;
import android.support.annotation.Nullable;

import com.google.gson.JsonArray;
import com.meituan.android.recce.context.RecceContext;

import java.lang.ref.WeakReference;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.CopyOnWriteArrayList;

/**
 * The bridge APIs of one page. Classes come from the providers registered for the whole app
 * (RecceBridgePlugin registers the common ones when Recce starts); each is made once per page,
 * on its first call. APIs registered on the page itself come first.
 */
public class BridgeManager2 {
    public static final List<CustomApiProvider> providers = new CopyOnWriteArrayList<>();

    private final WeakReference<RecceContext> contextRef;
    private final Map<String, CustomApi> apis = new HashMap<>();

    public BridgeManager2(RecceContext context) {
        this.contextRef = new WeakReference<>(context);
    }

    public static void registerCustomApiProvider(CustomApiProvider provider) {
        if (provider != null && !providers.contains(provider)) {
            providers.add(provider);
        }
    }

    /**
     * The class registered under name; a provider registered later replaces an earlier one.
     */
    @Nullable
    public static Class<? extends CustomApi> findApiClass(String name) {
        Class<? extends CustomApi> found = null;
        for (CustomApiProvider provider : providers) {
            Map<String, Class<? extends CustomApi>> map = provider.getCustomApis();
            if (map != null && map.containsKey(name)) {
                found = map.get(name);
            }
        }
        return found;
    }

    public synchronized void register(String name, CustomApi api) {
        if (name == null || api == null) {
            return;
        }
        RecceContext context = contextRef.get();
        api.setContext(context);
        api.setManager(this);
        if (context != null) {
            Activity activity = context.getCurrentActivity();
            api.setActivity(activity);
        }
        apis.put(name, api);
    }

    @Nullable
    public synchronized CustomApi getCustomApi(String name) {
        CustomApi api = apis.get(name);
        if (api != null) {
            return api;
        }
        Class<? extends CustomApi> apiClass = findApiClass(name);
        if (apiClass == null) {
            return null;
        }
        try {
            api = apiClass.newInstance();
        } catch (Exception e) {
            return null;
        }
        register(name, api);
        return api;
    }

    /**
     * Calls an API that answers through its callback; an unknown name or a failed call answers
     * onFail.
     */
    public void invoke(String name, JsonArray params, Callback2 callback) {
        CustomApi api = getCustomApi(name);
        if (api == null) {
            if (callback != null) {
                callback.onFail("bridge not found: " + name);
            }
            return;
        }
        try {
            api.invoke(params, callback);
        } catch (Exception e) {
            if (callback != null) {
                callback.onFail(name + " failed: " + e.getMessage());
            }
        }
    }

    /**
     * Calls an API that answers at once; null for an unknown name.
     */
    @Nullable
    public byte[] invokeForBytes(String name, JsonArray params) {
        CustomApi api = getCustomApi(name);
        if (api == null) {
            return null;
        }
        try {
            return api.invokeForBytes(params);
        } catch (Exception e) {
            throw new RuntimeException(name + " failed", e);
        }
    }
}
