/*
 * Resolves query-string prefetch variables from a page URL: "query.<key>" returns that parameter's
 * value and "query" returns the whole query string. The parameter map is parsed on the first
 * prefetch and reused afterwards.
 */
package com.meituan.msc.modules.engine.dataprefetch;

import android.support.annotation.NonNull;
import android.text.TextUtils;

import com.meituan.msc.common.utils.PathUtils;
import com.meituan.msc.lib.interfaces.prefetch.PrefetchProvider;

import java.util.Map;

public class QueryDataProvider extends PrefetchProvider {

    public static final String QUERY_PREFIX = "query.";

    public static final String QUERY_KEY = "query";

    private String url;

    private Map<String, String> queryParams;

    public QueryDataProvider(String url) {
        this.url = url;
    }

    @Override
    public Object prefetch(String name) {
        // Parsed lazily; if parsing yields null, it is tried again on each call.
        if (queryParams == null) {
            queryParams = PathUtils.parseQueryMap(url);
        }
        String key = extractQueryKey(name);
        // A prefixed name returns here even when the key is absent, giving null rather than
        // falling through to the whole-query branch.
        if (key != null && queryParams != null) {
            return queryParams.get(key);
        }
        if (TextUtils.equals(name, QUERY_KEY)) {
            return PathUtils.getQueryString(url);
        }
        return null;
    }

    @Override
    public boolean canPrefetch(String name) {
        // && binds tighter than ||, so this reads (non-null and prefixed) or equal to "query".
        return name != null && name.startsWith(QUERY_PREFIX) || TextUtils.equals(name, QUERY_KEY);
    }

    private String extractQueryKey(@NonNull String name) {
        if (name != null && name.startsWith(QUERY_PREFIX)) {
            // For example, "query.city" gives "city", and "query." alone gives an empty key.
            return name.substring(QUERY_PREFIX.length());
        }
        return null;
    }
}
