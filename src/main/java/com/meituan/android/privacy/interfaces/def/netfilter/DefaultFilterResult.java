package com.meituan.android.privacy.interfaces.def.netfilter;

import com.meituan.android.privacy.interfaces.UrlFilter;

/**
 * The outcome of filtering one URL.
 */
public class DefaultFilterResult implements UrlFilter.FilterResult {
    public String url;
    public String filteredUrl;
    public int status;
    public String source;
    public long allowedMask;
    public long blockedMask;
    public long costTime;

    /**
     * The result when no filter config is loaded: the URL goes out unchanged.
     */
    public static DefaultFilterResult createDefault(String url) {
        DefaultFilterResult result = new DefaultFilterResult();
        result.url = url;
        result.filteredUrl = url;
        result.status = 0;
        return result;
    }

    @Override
    public int statusCode() {
        return status;
    }

    @Override
    public String getFilteredUrl() {
        return filteredUrl;
    }
}
