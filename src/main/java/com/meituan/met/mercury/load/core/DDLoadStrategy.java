package com.meituan.met.mercury.load.core;

/**
 * Where a load may take its resource from.
 */
public enum DDLoadStrategy {
    NET_FIRST,
    NET_ONLY,
    LOCAL_FIRST,
    LOCAL_ONLY,
    LOCAL_DOWNLOAD
}
