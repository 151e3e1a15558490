package com.meituan.msc.uimanager;

/**
 * Trims the native renderer's image cache when memory runs low. A plain stand-in at the renderer's
 * native boundary: no native renderer library is in the build, so there is no cache to trim.
 */
public class ImageCacheTrimmer {

    public static void trim() {
    }
}
