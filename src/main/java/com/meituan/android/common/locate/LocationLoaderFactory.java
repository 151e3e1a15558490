package com.meituan.android.common.locate;

import android.content.Context;
import android.os.Looper;
import android.support.v4.content.Loader;

/**
 * Makes loaders that deliver {@link MtLocation} results.
 */
public interface LocationLoaderFactory {

    /**
     * How a loader delivers: once from the cache, once, once fast, once accurate, or again and
     * again on a timer.
     */
    enum LoadStrategy {
        useCache,
        normal,
        instant,
        accurate,
        refresh,
        timer
    }

    Loader<MtLocation> createLocationLoader(Context context, LoadStrategy loadStrategy);

    Loader<MtLocation> createLocationLoader(Context context, LoadStrategy loadStrategy, LoadConfig loadConfig);

    /**
     * A loader that delivers on the looper's thread.
     */
    Loader<MtLocation> createLocationLoader(Context context, LoadStrategy loadStrategy, LoadConfig loadConfig, Looper looper);

    Loader<MtLocation> createMtLocationLoader(Context context, LoadStrategy loadStrategy, LoadConfig loadConfig);
}
