package com.meituan.android.privacy.interfaces.monitor;

import com.meituan.android.privacy.interfaces.UrlFilter;

/**
 * Told about the URL filter's answers that were not a plain pass.
 */
public interface NetFilterMonitor {

    void onMaskQuery(UrlFilter.FilterResult result, int flags);

    void onUrlFilter(UrlFilter.FilterResult result, int flags);
}
