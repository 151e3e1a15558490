/*
 * Sets up one shared NeoContext for the process and offers a deprecated URL builder. init2 builds
 * the context from the Android context and host adapter, initializes services, then plugins, then
 * dispatches the plugin lifecycle. getContext only reads the static field, so it returns null
 * until init2 has succeeded. LegacyBuilder forwards each setter to a wrapped UrlBuilder and
 * returns itself for chaining. Each method first asks PatchProxy whether to dispatch the call
 * through changeQuickRedirect, and if so returns that result instead of running its own body.
 */
package com.meituan.android.neohybrid.framework;

import android.content.Context;
import android.support.annotation.Nullable;
import android.util.Log;

import com.google.gson.JsonObject;
import com.meituan.android.neohybrid.framework.builder.UrlBuilder;
import com.meituan.android.neohybrid.framework.context.AppContextImpl;
import com.meituan.android.neohybrid.framework.lifecycle.LifecycleDispatcher;
import com.meituan.android.neohybrid.protocol.app.ProtocolHost;
import com.meituan.android.neohybrid.protocol.context.NeoContext;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

import java.util.concurrent.atomic.AtomicBoolean;

/**
 * <p>
 * NeoSdk 用户初始化Neo SDK
 * </p>
 * <p>
 * 1. 初始化neo sdk， 注册所有的插件
 * </p>
 * <p>
 * 2. 调度插件生命周期的调用
 * </p>
 */

@SuppressWarnings("unused")
public class NeoSdk {
    /**
     * Handle that every method of NeoSdk passes to PatchProxy.isSupport and accessDispatch before
     * running its own body.
     */
    public static ChangeQuickRedirect changeQuickRedirect;
    /**
     * Guards init2 so that only one initialization can be running or completed at a time; the
     * catch in init2 resets it to false on failure.
     */
    public static final AtomicBoolean initialized = new AtomicBoolean(false);

    /**
     * Assigned only by init2 and read by getContext.
     */
    public static NeoContext context;

    /**
     * <p>
     * SDK初始化
     * </p>
     *
     * @param context    Android Application的Context
     * @param appAdapter NeoHybrid SDK的宿主接口层实现
     */
    public static synchronized void init2(Context context, ProtocolHost appAdapter) {
        // When PatchProxy takes the call, the dispatched handler replaces the whole initialization
        // and the initialized flag is not touched.
        if (PatchProxy.isSupport(new Object[]{context, appAdapter}, null, changeQuickRedirect, 6565454)) {
            PatchProxy.accessDispatch(new Object[]{context, appAdapter}, null, changeQuickRedirect, 6565454);
            return;
        }
        // The flag flips before validation and is cleared again if initialization fails, so a
        // later call can retry.
        if (initialized.compareAndSet(false, true)) {
            try {
                // Throwing here lands in the catch below, so a null argument is logged instead of
                // reaching the caller, and the flag is reset.
                if (context == null || appAdapter == null) {
                    throw new RuntimeException("init neo, context or appAdapter must not null");
                }
                NeoSdk.context = new AppContextImpl(context, appAdapter);
                // Services are initialized before plugins, and both before the lifecycle dispatch
                // that receives the plugin list.
                NeoSdk.context.getServiceManager().init();
                NeoSdk.context.getPluginManager().init();
                NeoSdk.context.getServiceManager().getServiceRegistry().get(JsonObject.class);
                // The plugin list comes from getPluginsForContext called with null; which plugins
                // that selects is up to the plugin manager.
                new LifecycleDispatcher(NeoSdk.context, NeoSdk.context.getPluginManager().getPluginsForContext(null)).dispatch();
            } catch (Exception e) {
                // The failure is logged and the flag cleared so that init can be retried.
                initialized.set(false);
                Log.e("NeoSdk", new StringBuilder().append("init neo sdk Exception:").append(e).toString(), e);
            }
        }
    }

    /**
     * 不做任何耗时操作，快速获取NeoContext
     */
    public static NeoContext getContext() {
        // Nothing here waits for or locks against init2, so a caller that runs before init2
        // finishes gets null.
        return NeoSdk.context;
    }

    /**
     * <p/>
     * WebView统一页面打开协议Url生成器
     * </p>
     *
     * @deprecated 请使用UrlBuilder
     */
    @Deprecated
    public static class LegacyBuilder {
        public static ChangeQuickRedirect changeQuickRedirect;

        /**
         * Public and mutable, so callers can also use or replace the wrapped UrlBuilder directly.
         */
        public UrlBuilder urlBuilder;

        public LegacyBuilder(String url) {
            if (PatchProxy.isSupport(new Object[]{url}, this, changeQuickRedirect, 11192899)) {
                PatchProxy.accessDispatch(new Object[]{url}, this, changeQuickRedirect, 11192899);
                return;
            }
            // Every setter below delegates to this builder, so values are kept there and not in
            // LegacyBuilder.
            urlBuilder = new UrlBuilder(url);
        }

        public String buildUrl() {
            if (PatchProxy.isSupport(new Object[]{}, this, changeQuickRedirect, 8660482)) {
                return (String) PatchProxy.accessDispatch(new Object[]{}, this, changeQuickRedirect, 8660482);
            }
            // Builds the URL from whatever has been set on the UrlBuilder so far.
            return urlBuilder.toUrlString();
        }

        public LegacyBuilder setBusinessParams(JsonObject params) {
            if (PatchProxy.isSupport(new Object[]{params}, this, changeQuickRedirect, 13209604)) {
                return (LegacyBuilder) PatchProxy.accessDispatch(new Object[]{params}, this, changeQuickRedirect, 13209604);
            }
            urlBuilder.setBusinessParams(params);
            return this;
        }

        public LegacyBuilder setScene(String scene) {
            if (PatchProxy.isSupport(new Object[]{scene}, this, changeQuickRedirect, 1639124)) {
                return (LegacyBuilder) PatchProxy.accessDispatch(new Object[]{scene}, this, changeQuickRedirect, 1639124);
            }
            urlBuilder.setScene(scene);
            return this;
        }

        public LegacyBuilder addPlugin(String plugin) {
            if (PatchProxy.isSupport(new Object[]{plugin}, this, changeQuickRedirect, 5770789)) {
                return (LegacyBuilder) PatchProxy.accessDispatch(new Object[]{plugin}, this, changeQuickRedirect, 5770789);
            }
            // Passes a new empty JsonObject, so a plugin added without a config still gets an
            // object instead of null.
            return addPluginWithConfig(plugin, new JsonObject());
        }

        public LegacyBuilder addPluginWithConfig(String plugin, @Nullable JsonObject config) {
            if (PatchProxy.isSupport(new Object[]{plugin, config}, this, changeQuickRedirect, 16117275)) {
                return (LegacyBuilder) PatchProxy.accessDispatch(new Object[]{plugin, config}, this, changeQuickRedirect, 16117275);
            }
            // The config may be null here; UrlBuilder decides how a null config is handled.
            urlBuilder.addPluginWithConfig(plugin, config);
            return this;
        }

        public LegacyBuilder setReportParams(JsonObject reportParams) {
            if (PatchProxy.isSupport(new Object[]{reportParams}, this, changeQuickRedirect, 11908825)) {
                return (LegacyBuilder) PatchProxy.accessDispatch(new Object[]{reportParams}, this, changeQuickRedirect, 11908825);
            }
            urlBuilder.setReportParams(reportParams);
            return this;
        }
    }
}
