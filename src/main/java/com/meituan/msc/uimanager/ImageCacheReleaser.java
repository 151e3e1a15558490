package com.meituan.msc.uimanager;

/**
 * Releases the native renderer's image cache with a released script instance. A plain stand-in at
 * the renderer's native boundary: no native renderer library is in the build.
 */
public class ImageCacheReleaser {

    public static void release() {
    }
}
