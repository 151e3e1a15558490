package com.meituan.msc.modules.engine.requestPrefetch;

import com.meituan.msc.lib.interfaces.requestprefetch.RequestPrefetchParams;

/**
 * A page's prefetch request as the app's config describes it.
 */
public class PrefetchConfig implements RequestPrefetchParams {
}
