package com.sankuai.titans.debug.adapter.old;

/**
 * The web container's debug tools, present in debug builds only.
 */
public interface IOldTitansDebug {
    /** The mock hook, or null when the tools have none. */
    IOldAppMockIntercept getAppMock();

    /** The proxy hook, or null when the tools have none. */
    IOldWebProxyIntercept getWebProxy();

    /** The script injection hook, or null when the tools have none. */
    IOldJsInject getJsInject();

    /** The environment switch, or null when the tools have none. */
    IOldEnvConfig getEnvConfig();
}
