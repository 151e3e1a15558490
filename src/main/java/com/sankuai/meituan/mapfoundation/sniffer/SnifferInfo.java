/*
 * Deprecated interface supplying user, city and module values; only getUserId is marked non-null.
 */
package com.sankuai.meituan.mapfoundation.sniffer;

import android.support.annotation.NonNull;

@Deprecated
public interface SnifferInfo {
    @NonNull
    String getUserId();
    String getCityId();
    String getModule();
}
