/*
 * Contract for a config store. It is set up with init and can be probed with isReady. It keeps
 * flags and values per watch key, saves and returns HornConfig objects, hands out resource files
 * and can be cleared.
 */
package com.meituan.android.common.horn2.storage;

import android.content.Context;
import android.support.annotation.AnyThread;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.annotation.WorkerThread;

import java.io.File;
import java.util.Set;

public interface HornStorage {
    /**
     * Mode values for the storage process scope; 2 is the same value passed when the debug storage
     * is opened.
     */
    int MODE_SINGLE_PROCESS = 0;
    int MODE_MULTI_PROCESS = 2;

    void init(Context context);

    @AnyThread
    boolean isReady();

    void remove(@NonNull String watchKey);

    long getLong(@NonNull String watchkey);

    void setLong(@NonNull String watchKey, long value);

    void setString2(@NonNull String watchKey, String value);

    boolean isCleanCacheNeeded();

    @AnyThread
    void setCleanCacheNeeded(boolean needed);

    @AnyThread
    void setBoolean2(@NonNull String watchKey, boolean value);

    /**
     * Records whether the given process keeps configs in its memory cache.
     */
    void setUseCache(@NonNull String type, boolean useCache);

    void saveConfig(@NonNull HornConfig config);

    @NonNull
    @AnyThread
    Set<String> getAllKeys();

    @NonNull
    Set<String> getKeys();

    @NonNull
    HornConfig getConfig(@NonNull String watchKey, int retryCount);

    /**
     * A worker-thread call that may return null when no file can be provided.
     */
    @Nullable
    @WorkerThread
    File getResourceFile(@NonNull String name, @NonNull String watchKey, boolean force);

    void clear();
}
