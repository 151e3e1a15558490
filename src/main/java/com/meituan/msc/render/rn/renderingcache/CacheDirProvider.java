/*
 * Adapts a RenderingCacheRenderer to MscFileModuleProxy.RootDirectoryProvider, answering each root
 * lookup through the renderer's static getPagePath.
 */
package com.meituan.msc.render.rn.renderingcache;

public final class CacheDirProvider implements MscFileModuleProxy.RootDirectoryProvider {

    public final RenderingCacheRenderer module;

    public CacheDirProvider(RenderingCacheRenderer module) {
        this.module = module;
    }

    public static MscFileModuleProxy.RootDirectoryProvider create(RenderingCacheRenderer module) {
        return new CacheDirProvider(module);
    }

    @Override
    public String getRootDirectory() {
        // Evaluated on every lookup, not cached here.
        return RenderingCacheRenderer.getPagePath(module);
    }
}
