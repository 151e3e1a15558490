/*
 * Preloads payment components keyed only by component name: preloadComponent resolves an Activity
 * and page name, asks PayComponentConfig.preload for a PreloadOption, and preloadByMode starts a
 * bundle or render-cache preload of the option's bundle name. Preloaders come from
 * createComponent, which needs an offline bundle, and are held in a static map filled by
 * registerComponent and read by getCachedContainer. On page error both modes persist render data
 * through RenderCache; render-cache mode also applies the cache once the page has loaded.
 */
package com.meituan.android.cashier.component.preload;

import android.app.Activity;
import android.content.Context;
import android.text.TextUtils;

import com.meituan.android.cashier.component.cache.RenderCache;
import com.meituan.android.cashier.component.config.PayComponentConfig;
import com.meituan.android.neohybrid.framework.container.NeoContainerView;
import com.meituan.android.neohybrid.protocol.context.PageContext;
import com.meituan.android.neohybrid.protocol.lifecycle.ContainerLifecycleAdapter;
import com.meituan.android.neohybrid.util.PageUtils;
import com.meituan.android.pay.base.activity.ActivityLifecycleManager;
import com.meituan.android.pay.base.compat.ContextUtils;
import com.meituan.android.pay.base.config.ConfigManager2;
import com.meituan.android.pay.base.context.ServiceLocator;
import com.meituan.android.pay.base.utils.function.CollectionUtils;
import com.meituan.android.pay.base.utils.json.JsonFactory;
import com.meituan.android.pay.common.recce.RecceBundles;
import com.meituan.android.recce.offline.OfflineRequest;
import com.meituan.android.recce.offline.RecceOfflineManager3;

import java.util.HashMap;
import java.util.Map;

public class PreloadRegistry {

    /**
     * Keyed by the string given to registerComponent; null preloaders are never stored.
     */
    public static final Map<String, PayComponentPreloader> components = new HashMap<>();

    public static NeoContainerView getCachedContainer(Context context, String key) {
        // The key is used as given, with no alias mapping; null is returned when nothing is
        // registered under it.
        PayComponentPreloader component = components.get(key);
        return component != null ? component.takeContainer(context) : null;
    }

    /**
     * Same build as the V2 path but without the cashier identity in the UI params; returns null
     * when no offline bundle exists for componentName.
     */
    public static PayComponentPreloader createComponent(Activity activity, String pageName,
                                                        String componentName,
                                                        PayComponentConfig.PreloadOption option) {
        OfflineRequest offlineRequest = RecceOfflineManager3.getOfflineBundle(activity, componentName);
        if (offlineRequest == null) {
            return null;
        }
        return new PayComponentPreloader(activity)
                .setOfflineBundle(offlineRequest)
                .setBizParams(JsonFactory.newObjectBuilder().setOption(true)
                        .put("componentName", componentName)
                        .put("serviceId", "")
                        .put("pay_sdk_version", ServiceLocator.getEnvInfo().getPayVersion2())
                        .build()
                )
                .setUiParams(JsonFactory.newObjectBuilder().setOption(true)
                        .put("serviceId", "")
                        .put("traceId", "")
                        .putObject("isPreload", Boolean.TRUE)
                        .put("page_bundle_name", pageName)
                        .put("prerender_activemode", option.getActiveMode())
                        .build()
                )
                .setLaunchParams(JsonFactory.newObjectBuilder()
                        .put("version", RecceBundles.getBundleName(offlineRequest))
                        .build()
                );
    }

    /**
     * The component loaded is option.getBundleName(); a null option or an unknown load mode does
     * nothing.
     */
    public static void preloadByMode(Activity activity, String pageName, PayComponentConfig.PreloadOption option) {
        if (option == null) {
            return;
        }
        if (TextUtils.equals(option.getLoadMode(), "load_bundle")) {
            preloadBundle(activity, pageName, option.getBundleName(), option);
        } else if (TextUtils.equals(option.getLoadMode(), "render_cache")) {
            preloadRenderCache(activity, pageName, option.getBundleName(), option);
        }
    }

    public static void preloadBundle(Activity activity, String pageName,
                                     final String componentName,
                                     PayComponentConfig.PreloadOption option) {
        PayComponentPreloader preloader = createComponent(activity, pageName, componentName, option);
        if (preloader != null) {
            // Nothing is applied on load in bundle mode; only a page error persists render data
            // for the component.
            preloader.startPreload(new ContainerLifecycleAdapter() {
                @Override
                public void onPageError(PageContext pageContext, int i, String s) {
                    RenderCache.persistRenderData(componentName);
                }
            });
        }
    }

    public static void preloadRenderCache(Activity activity, String pageName,
                                          final String componentName,
                                          PayComponentConfig.PreloadOption option) {
        PayComponentPreloader preloader = createComponent(activity, pageName, componentName, option);
        if (preloader != null) {
            preloader.startPreload(new ContainerLifecycleAdapter() {
                @Override
                public void onLoaded(PageContext pageContext) {
                    super.onLoaded(pageContext);
                    // Runs only once the page has loaded, using that page's container context.
                    RenderCache.applyRenderCache(pageContext.getContainerContext(), componentName);
                }

                @Override
                public void onPageError(PageContext pageContext, int i, String s) {
                    super.onPageError(pageContext, i, s);
                    // An error in either mode persists render data under the component name.
                    RenderCache.persistRenderData(componentName);
                }
            });
        }
    }

    public static void preloadComponent(Context context, final String componentName) {
        // Returns without preloading when no Activity is found; otherwise the option delivered by
        // the config service drives preloadByMode.
        Activity activity = ContextUtils.getActivityOrDefault(context, ActivityLifecycleManager.getCurrentActivity());
        if (activity == null) {
            return;
        }
        final String pageName = PageUtils.getPageName(activity);
        ConfigManager2.getService(PayComponentConfig.class)
                .preload(componentName, pageName, option -> preloadByMode(activity, pageName, option));
    }

    public static void registerComponent(String key, PayComponentPreloader component) {
        // A non-null preloader replaces any preloader under the same key.
        if (component != null) {
            components.put(key, component);
        }
    }

    public static boolean isSameComponent(PayComponentPreloader a, PayComponentPreloader b) {
        return isSameInstance(a, b);
    }

    public static boolean isSameInstance(PayComponentPreloader a, PayComponentPreloader b) {
        return a == b;
    }

    public static void removeComponent(PayComponentPreloader component) {
        if (component != null) {
            // Matching is by instance over the map's values view, so an entry matches whatever key
            // it is stored under; a null preloader does nothing.
            CollectionUtils.filter(components.values(), new ComponentIdentityPredicate(component));
        }
    }
}
