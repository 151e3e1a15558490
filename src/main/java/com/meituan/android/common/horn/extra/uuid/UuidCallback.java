package com.meituan.android.common.horn.extra.uuid;

import android.content.Context;

/**
 * Receives the uuid from UuidProvider.requestUuid, together with the Context that the listener
 * passed back.
 */
public interface UuidCallback {
    void notify(Context context, String uuid);
}
