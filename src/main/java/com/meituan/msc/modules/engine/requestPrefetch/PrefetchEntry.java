package com.meituan.msc.modules.engine.requestPrefetch;

/**
 * One page's prefetch as the cache holds it.
 */
public class PrefetchEntry {
}
