package com.meituan.android.common.horn.extra.sync;

import android.support.annotation.NonNull;

/**
 * One subscription: version announcements, tag and run state.
 */
public interface SyncSession {

    /**
     * A newer version of the subscription's config was announced.
     */
    void onVersionUpgrade(long targetVersion);

    void setTag(@NonNull String tag);

    boolean isRunning();

    void start();

    String uuid();
}
