package com.meituan.msc.lib.interfaces.requestprefetch;

/**
 * The configured parameters of a prefetch request.
 */
public interface RequestPrefetchParams {
}
