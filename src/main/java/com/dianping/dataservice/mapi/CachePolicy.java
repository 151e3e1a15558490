package com.dianping.dataservice.mapi;

/**
 * How long a mapi response may be served from the cache: not at all, the normal span, an hour,
 * the day, always while the network fails (critical), or as the service says.
 */
public enum CachePolicy {
    DISABLED, NORMAL, HOURLY, DAILY, CRITICAL, SERVICE
}
