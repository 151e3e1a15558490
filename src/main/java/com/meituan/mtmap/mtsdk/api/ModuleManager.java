/*
 * Holds one process-wide ModuleProvider, initially a ModuleProviderImpl; setModuleProvider
 * replaces it and pushes its library loader and HTTP provider into the static LibraryLoader and
 * HttpUtil.
 */
package com.meituan.mtmap.mtsdk.api;

import com.meituan.mtmap.mtsdk.api.module.ModuleProviderImpl;
import com.meituan.mtmap.mtsdk.api.module.http.HttpUtil;
import com.meituan.mtmap.mtsdk.api.module.loader.LibraryLoader;
import com.meituan.mtmap.mtsdk.api.provider.ModuleProvider;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

/**
 * 负责加载外部模块
 */
public abstract class ModuleManager {
    public static ChangeQuickRedirect changeQuickRedirect;
    public static final ModuleProvider DEFAULT = new ModuleProviderImpl();

    /**
     * Volatile, so a provider set on one thread is seen by other threads.
     */
    public static volatile ModuleProvider moduleProvider = DEFAULT;

    public static void setModuleProvider(ModuleProvider moduleProvider) {
        if (PatchProxy.isSupport(new Object[]{moduleProvider}, null, changeQuickRedirect, true, "ce70a60a1f605ed8a9cfd171cd1f0017", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[]{moduleProvider}, null, changeQuickRedirect, true, "ce70a60a1f605ed8a9cfd171cd1f0017");
            return;
        }
        // Stored before the derived setters run; a null argument is stored here, then throws on
        // the next line.
        ModuleManager.moduleProvider = moduleProvider;
        LibraryLoader.setLibraryLoader(moduleProvider.createLibraryLoaderProvider().getLibraryLoader());
        HttpUtil.setHttpUtilProvider(ModuleManager.moduleProvider.createHttpUtilProvider());
    }
}
