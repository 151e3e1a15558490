package com.meituan.msi.request;

import java.util.Map;

/**
 * Gives the common query parameters and headers of one key; implementations are found through
 * the service loader under that key.
 */
public interface CommonParamProvider {
    Map<String, Object> getParams();

    Map<String, Object> getHeaders();
}
