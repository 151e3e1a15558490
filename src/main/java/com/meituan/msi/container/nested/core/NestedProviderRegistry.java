/*
 * Resolves a NestedContainerFactory for a type string and asks it to preload a page. Factories are
 * found by class name in the ServiceRegistry entry for NestedContainerFactory. Each is created
 * once by reflection and kept in the static providers map, which every caller shares, so later
 * lookups for the same type reuse one instance. loadPage goes through getProvider and reports a
 * missing factory to its callback.
 */
package com.meituan.msi.container.nested.core;

import android.content.Context;
import android.support.annotation.RestrictTo;

import com.google.gson.JsonObject;
import com.meituan.msi.container.nested.api.NestedContainerFactory;
import com.meituan.msi.container.nested.api.PreloadCallback;
import com.meituan.msi.container.nested.bean.PreloadBundle;
import com.meituan.msi.log.MsiLogger;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.sankuai.meituan.serviceloader.ServiceRegistry;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

@RestrictTo(RestrictTo.Scope.LIBRARY_GROUP)
public class NestedProviderRegistry {

    /**
     * Cache of created factories keyed by type. Entries are only ever added here, never removed,
     * and because this is a ConcurrentHashMap a null type makes get throw.
     */
    public static final Map<String, NestedContainerFactory> providers = new ConcurrentHashMap<>();
    public static ChangeQuickRedirect changeQuickRedirect;

    public static NestedContainerFactory getProvider(String type) {
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.isSupport(new Object[]{type}, null, changeQuickRedirect2, 11545373)) {
            return (NestedContainerFactory) PatchProxy.accessDispatch(new Object[]{type}, null, changeQuickRedirect2, 11545373);
        }
        NestedContainerFactory cached = providers.get(type);
        if (cached != null) {
            return cached;
        } else {
            Map<String, String> allServiceMap =
                    (Map) ServiceRegistry.getAllServices().get(NestedContainerFactory.class.getName());
            // A type absent from the registry is logged and yields null without touching the
            // cache, so each later call repeats this lookup.
            if (allServiceMap == null || !allServiceMap.containsKey(type)) {
                MsiLogger.error("MSINestedHelper getMSINestedChildPageProvider type:" + type + " not found");
                return null;
            }
            // The second check under the class lock makes concurrent first callers for one type
            // share a single instance. The first to enter creates and stores it, and the rest find
            // it at this point.
            synchronized (NestedProviderRegistry.class) {
                NestedContainerFactory existing = providers.get(type);
                if (existing != null) {
                    return existing;
                }
                try {
                    // newInstance needs an accessible no-argument constructor. If the named class
                    // does not implement NestedContainerFactory, the cast throws a
                    // ClassCastException, which is not caught here.
                    NestedContainerFactory page = (NestedContainerFactory) Class.forName(allServiceMap.get(type)).newInstance();
                    providers.put(type, page);
                    return page;
                } catch (ClassNotFoundException | InstantiationException | IllegalAccessException e) {
                    MsiLogger.error("MSINestedHelper getMSINestedChildPageProvider type:" + type + " newInstance error:" + e.getMessage());
                    return null;
                }
            }
        }
    }

    public static void loadPage(Context context, String type, PreloadBundle preloadBundle, final PreloadCallback callback) {
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.isSupport(new Object[]{context, type, preloadBundle, callback}, null, changeQuickRedirect2, 4056511)) {
            PatchProxy.accessDispatch(new Object[]{context, type, preloadBundle, callback}, null, changeQuickRedirect2, 4056511);
            return;
        }
        NestedContainerFactory nestedContainerFactory = getProvider(type);
        // A missing factory is reported as code 500; with a null callback the failure is dropped.
        if (nestedContainerFactory == null) {
            if (callback != null) {
                callback.onFail(500, "provider is null");
            }
        } else {
            // The wrapper forwards both outcomes unchanged and lets callers pass a null callback
            // without the factory having to check it.
            nestedContainerFactory.preload(context, preloadBundle, new PreloadCallback() {

                @Override // com.meituan.msi.container.nested.api.PreloadCallback
                public void onSuccess(JsonObject jsonObject) {
                    PreloadCallback preloadCallback = callback;
                    if (preloadCallback != null) {
                        preloadCallback.onSuccess(jsonObject);
                    }
                }

                @Override // com.meituan.msi.container.nested.api.PreloadCallback
                public void onFail(int i, String str) {
                    PreloadCallback preloadCallback = callback;
                    if (preloadCallback != null) {
                        preloadCallback.onFail(i, str);
                    }
                }
            });
        }
    }
}
