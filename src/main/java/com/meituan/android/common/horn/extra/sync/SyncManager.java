package com.meituan.android.common.horn.extra.sync;

import android.content.Context;
import android.support.annotation.NonNull;

/**
 * Contract for a sync client. It is configured with a store, a result listener, an enabled flag
 * and an app id, initialized with a Context, and connected. Sessions are then subscribed by type,
 * and each subscription returns a non-null SyncCallback.
 */
public interface SyncManager {
    boolean isConnected();

    void setStore(@NonNull SyncStore store);

    void setListener(@NonNull SyncResultListener listener);

    void setEnabled(boolean flag);

    void setAppId(String appId);

    void init(@NonNull Context context);

    void connect();

    @NonNull
    SyncCallback subscribe(@NonNull String type, @NonNull SyncSession session, boolean force);

    void addHandler(@NonNull SyncHandler handler);
}
