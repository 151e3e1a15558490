/*
 * Holds the process-wide ModuleProvider, starting with a ModuleProviderImpl, and lets callers
 * replace it. Replacing it also pushes the new provider's library loader and HTTP utility provider
 * into LibraryLoader and HttpUtil, so those stay in step with the provider.
 */
package com.sankuai.meituan.mapsdk.api;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.sankuai.meituan.mapsdk.api.module.ModuleProviderImpl;
import com.sankuai.meituan.mapsdk.api.module.http.HttpUtil;
import com.sankuai.meituan.mapsdk.api.module.loader.LibraryLoader;
import com.sankuai.meituan.mapsdk.api.provider.ModuleProvider;

public abstract class ModuleManager {
    public static ChangeQuickRedirect changeQuickRedirect;
    public static final ModuleProvider DEFAULT = new ModuleProviderImpl();
    /**
     * volatile so a provider set on one thread is seen by readers on other threads.
     */
    public static volatile ModuleProvider moduleProvider = DEFAULT;

    public static void setModuleProvider(ModuleProvider moduleProvider2) {
        Object[] objArr = {moduleProvider2};
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, null, changeQuickRedirect2, true, "321dafd92a64af3b083f30c00a253baf", 4611686018427387904L)) {
            PatchProxy.accessDispatch(objArr, null, changeQuickRedirect2, true, "321dafd92a64af3b083f30c00a253baf");
            return;
        }
        // The field is assigned before the two helpers are updated, so for a short time a reader
        // may see the new provider while LibraryLoader and HttpUtil still hold the old provider's
        // objects.
        moduleProvider = moduleProvider2;
        LibraryLoader.setLibraryLoader(moduleProvider2.createLibraryLoaderProvider().getLibraryLoader());
        HttpUtil.setHttpUtilProvider(moduleProvider.createHttpUtilProvider());
    }
}
