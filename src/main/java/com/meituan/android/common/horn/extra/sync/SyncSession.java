package com.meituan.android.common.horn.extra.sync;

import android.support.annotation.NonNull;

/**
 * One subscription's polling interval, tag and run state.
 */
public interface SyncSession {

    void setInterval(long intervalMillis);

    void setTag(@NonNull String tag);

    boolean isRunning();

    void start();

    String uuid();
}
