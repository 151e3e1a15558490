package com.sankuai.titans.protocol.context;

/**
 * The app's settings for its web containers.
 */
public interface ITitansAppInfo {
    /** The address that page requests are sent through, or empty for none. */
    String proxyUrl();
}
