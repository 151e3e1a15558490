package com.meituan.android.httpdns;

/**
 * Set on {@link HttpDnsConfig} by the host of the HTTP DNS service.
 */
public interface HttpDnsCallback {
}
