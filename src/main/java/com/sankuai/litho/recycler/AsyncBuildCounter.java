/*
 * Holds four process-wide static counters that separate asynchronous from synchronous component
 * builds and layout computations. Each increment method raises its counter by one, and reset sets
 * all four back to zero together.
 */
package com.sankuai.litho.recycler;

import com.meituan.robust.ChangeQuickRedirect;

public class AsyncBuildCounter {

    public static ChangeQuickRedirect changeQuickRedirect;
    public static final boolean DEBUG = false;

    public static int asyncCompulateCount;
    public static int syncCompulateCount;
    public static int asyncBuildComponentCount;
    public static int syncBuildComponentCount;

    public static void incrementAsyncBuildComponentCount() {
        asyncBuildComponentCount += 1;
    }

    public static void incrementSyncBuildComponentCount() {
        syncBuildComponentCount += 1;
    }

    public static void incrementAsyncCompulateCount() {
        asyncCompulateCount += 1;
    }

    public static void incrementSyncCompulateCount() {
        syncCompulateCount += 1;
    }

    /**
     * Clears all four counters in one call, so any counts read afterwards cover only work done
     * since this reset.
     */
    public static void reset() {
        AsyncBuildCounter.asyncCompulateCount = 0;
        AsyncBuildCounter.syncBuildComponentCount = 0;
        AsyncBuildCounter.asyncBuildComponentCount = 0;
        AsyncBuildCounter.syncCompulateCount = 0;
    }

    public static void report() {
    }
}
