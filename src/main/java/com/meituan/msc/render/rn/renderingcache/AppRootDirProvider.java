/*
 * Adapts a RenderingCacheRenderer to MscFileModuleProxy.RootDirectoryProvider, so each root lookup
 * is answered by that renderer's static getPageId.
 */
package com.meituan.msc.render.rn.renderingcache;

public final class AppRootDirProvider implements MscFileModuleProxy.RootDirectoryProvider {

    public final RenderingCacheRenderer module;

    public AppRootDirProvider(RenderingCacheRenderer module) {
        this.module = module;
    }

    public static MscFileModuleProxy.RootDirectoryProvider create(RenderingCacheRenderer module) {
        return new AppRootDirProvider(module);
    }

    @Override
    public String getRootDirectory() {
        // Evaluated on every call rather than stored, so the answer follows the renderer's state
        // at lookup time.
        return RenderingCacheRenderer.getPageId(module);
    }
}
