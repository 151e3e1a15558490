package com.sankuai.titans.debug.adapter.old;

/**
 * The web container's debug tools, present in debug builds only.
 */
public interface IOldTitansDebug {
    /** The proxy hook, or null when the tools have none. */
    IOldWebProxyIntercept getWebProxy();
}
