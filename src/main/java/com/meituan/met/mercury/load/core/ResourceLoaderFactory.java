package com.meituan.met.mercury.load.core;

/**
 * The loader of a business (see {@link i}).
 */
public class ResourceLoaderFactory {

    public static f getLoader(String business) {
        return i.r(business);
    }
}
