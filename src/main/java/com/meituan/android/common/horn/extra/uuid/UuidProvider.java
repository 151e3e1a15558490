package com.meituan.android.common.horn.extra.uuid;

import android.content.Context;

/**
 * Uuid access in three forms: a cached load, a direct lookup, and a callback-based request;
 * DefaultUuidProvider is the implementation UuidManager hands out.
 */
public interface UuidProvider {
    String loadCachedUuid(Context context);

    String getUuid(Context context);

    void requestUuid(Context context, UuidCallback callback);
}
