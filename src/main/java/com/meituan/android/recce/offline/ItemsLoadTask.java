/*
 * Callback adapter that captures a context, an item list, a position and options when it is
 * created. When a resource result arrives, it forwards all of them, with the result and its
 * availability flag, to CacheNotifier.onItemLoaded.
 */
package com.meituan.android.recce.offline;

import android.content.Context;

import java.util.List;

public final class ItemsLoadTask implements OfflineCallback {
    public final Context context;
    public final List items;
    public final int index;
    public final OfflineCallback3 options;

    public ItemsLoadTask(
            final Context context,
            final List items,
            final int index,
            final OfflineCallback3 options) {
        this.context = context;
        this.items = items;
        this.index = index;
        this.options = options;
    }

    public static OfflineCallback create(
            final Context context,
            final List items,
            final int index,
            final OfflineCallback3 options) {
        return new ItemsLoadTask(context, items, index, options);
    }

    /**
     * The captured list and index pass through unchanged, so the callee decides what the result
     * means for that position in the list.
     */
    @Override
    public void apply(final OfflineResource result, final boolean isAvailable) {
        CacheNotifier.onItemLoaded(context, items, index, options, result, isAvailable);
    }
}
