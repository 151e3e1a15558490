package com.meituan.msc.lib.interfaces.requestprefetch;

/**
 * The answer of a prefetch request.
 */
public abstract class RequestPrefetchResponse {
}
