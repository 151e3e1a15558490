package com.meituan.msc.lib.interfaces;

import java.util.Map;

/**
 * An app's own parameters for its prefetch requests, found through the service loader by app id.
 */
public interface BusinessParamsProvider {
    Map<String, String> getBodyParams(String method, String path, String query, String url);

    Map<String, String> getUrlParams(String method, String path, String query, String url);
}
