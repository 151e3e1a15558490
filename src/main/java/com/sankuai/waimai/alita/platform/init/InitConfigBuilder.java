/*
 * Collects the host's startup settings in public fields: options, app key, filter provider,
 * feature config, module loader, HTTP client and a list of module providers. Setters return the
 * same instance so calls can be chained, and getters hand back the stored values. Both create()
 * and the constructor start modules as an empty list, so addModule can append without a null
 * check; every other field stays null until set. featureConfig has no setter or getter here and is
 * reached only through its public field.
 */
package com.sankuai.waimai.alita.platform.init;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.sankuai.waimai.alita.core.feature.FeatureHub;
import com.sankuai.waimai.alita.platform.loader.ModuleLoader;
import com.squareup.okhttp.OkHttpClient;

import java.util.ArrayList;
import java.util.List;

/**
 * 初始化配置
 */
public class InitConfigBuilder {
    /**
     * Static hook that PatchProxy reads at the top of the constructor, create() and addModule;
     * when isSupport reports a redirect, the dispatched result is used and the method's own body
     * is skipped.
     */
    public static ChangeQuickRedirect changeQuickRedirect;

    /**
     * 初始化选项
     */
    public InitOptions options;

    /**
     * 宿主传入appKey
     */
    public String appKey;

    /**
     * 宿主配置的黑白名单
     */
    public FilterProvider filterProvider;

    /**
     * 业务方特征配置
     */
    public FeatureHub featureConfig;

    /**
     * 模块加载器
     */
    public ModuleLoader moduleLoader;

    /**
     * 自定义OkHttp客户端
     */
    public OkHttpClient httpClient;

    /**
     * 业务方模块
     */
    public List<ModuleProvider> modules;

    public InitConfigBuilder() {
        // On a redirect the constructor returns early and modules is not initialised here.
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, 4495391)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, 4495391);
            return;
        }
        // Initialised here so addModule and getModules work on a fresh builder; if the public
        // field is later set to null, addModule throws a NullPointerException.
        modules = new ArrayList<>();
    }

    public static InitConfigBuilder create() {
        if (PatchProxy.isSupport(new Object[0], null, changeQuickRedirect, 8949923)) {
            // The redirected result is cast to this builder type and returned in place of a new
            // instance.
            return (InitConfigBuilder) PatchProxy.accessDispatch(new Object[0], null, changeQuickRedirect, 8949923);
        }
        return new InitConfigBuilder();
    }

    @Deprecated
    public InitConfigBuilder setHttpClient(OkHttpClient httpClient) {
        this.httpClient = httpClient;
        return this;
    }

    public InitOptions getOptions() {
        return options;
    }

    public String getAppKey() {
        return appKey;
    }

    public FilterProvider getFilterProvider() {
        return filterProvider;
    }

    @Deprecated
    public OkHttpClient getHttpClient() {
        return httpClient;
    }

    public ModuleLoader getModuleLoader() {
        return moduleLoader;
    }

    /**
     * Returns the live list, not a copy, so changes made by the caller show up in the builder.
     */
    public List<ModuleProvider> getModules() {
        return modules;
    }


    public InitConfigBuilder setOptions(InitOptions options) {
        this.options = options;
        return this;
    }

    public InitConfigBuilder setAppKey(String appKey) {
        this.appKey = appKey;
        return this;
    }

    public InitConfigBuilder setFilterProvider(FilterProvider filterProvider) {
        this.filterProvider = filterProvider;
        return this;
    }

    public InitConfigBuilder setModuleLoader(ModuleLoader moduleLoader) {
        this.moduleLoader = moduleLoader;
        return this;
    }

    /**
     * 增加业务方模块
     *
     * @param module 业务方模块provider
     */
    public InitConfigBuilder addModule(ModuleProvider module) {
        if (PatchProxy.isSupport(new Object[]{module}, this, changeQuickRedirect, 3208131)){
            return (InitConfigBuilder) PatchProxy.accessDispatch(new Object[]{module}, this, changeQuickRedirect, 3208131);
        }
        // Providers are appended in call order with no duplicate or null check, since ArrayList
        // accepts both.
        this.modules.add(module);
        return this;
    }
}
