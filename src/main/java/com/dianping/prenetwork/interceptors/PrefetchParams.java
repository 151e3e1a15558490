/*
 * Pairs a prefetch path name with its parameter map; PrefetchResponseRegistry builds one from
 * prePath and preParams for legacy handlers.
 */
package com.dianping.prenetwork.interceptors;

import java.util.Map;

public class PrefetchParams {
    public String name;

    public Map<String, Object> params;

    public PrefetchParams() {
    }

    public PrefetchParams(String name, Map<String, Object> params) {
        this.name = name;
        this.params = params;
    }
}
