/*
 * Provides view holders for sticky headers. Each holder is created by the adapter inside the
 * RecyclerView's parent and tagged with sticky_tag. When the React-sticky check turns caching on,
 * holders are kept per position, or created fresh on every call if inverted. Otherwise one holder
 * is reused for as long as the requested view type stays the same.
 */
package com.meituan.msc.mmpviews.list.sticky;

import android.support.v7.widget.RecyclerView;
import android.view.ViewGroup;

import com.meituan.msc.mmpviews.scroll.sticky.StickyHeaderHandler2;
import com.meituan.msc.msc_render.R;

import java.util.HashMap;
import java.util.Map;

public final class StickyViewHolderCache {
    public Map<Integer, RecyclerView.ViewHolder> holderMap;
    public RecyclerView.ViewHolder reusableHolder;
    public RecyclerView recyclerView;
    public int viewType;
    public boolean useCache;
    public boolean inverted;

    public StickyViewHolderCache(RecyclerView recyclerView) {
        this(recyclerView, false);
    }

    public StickyViewHolderCache(RecyclerView recyclerView, boolean inverted) {
        holderMap = new HashMap<>();
        this.recyclerView = recyclerView;
        // With -1, the first non-cached call creates a holder unless the adapter reports type -1.
        viewType = -1;
        useCache = StickyHeaderHandler2.isReactStickyEnabled(recyclerView.getContext());
        // Inverted only takes effect when caching is on.
        this.inverted = useCache && inverted;
    }

    /**
     * The cache key is position, but the view type is looked up with decoratedTop. In non-cached
     * mode, two calls that resolve to the same type return the same holder instance.
     */
    public RecyclerView.ViewHolder getStickyHolder(int position, int decoratedTop) {
        if (useCache) {
            if (inverted) {
                return createHolder(decoratedTop);
            }
            if (holderMap.containsKey(position)) {
                return holderMap.get(position);
            }
            int typeOfView = recyclerView.getAdapter().getItemViewType(decoratedTop);
            RecyclerView.ViewHolder holder = recyclerView.getAdapter().createViewHolder((ViewGroup) recyclerView.getParent(), typeOfView);
            holder.itemView.setTag(R.id.sticky_tag, true);
            holderMap.put(position, holder);
            return holder;
        } else if (viewType != recyclerView.getAdapter().getItemViewType(decoratedTop)) {
            viewType = recyclerView.getAdapter().getItemViewType(decoratedTop);
            reusableHolder = recyclerView.getAdapter().createViewHolder((ViewGroup) recyclerView.getParent(), viewType);
            reusableHolder.itemView.setTag(R.id.sticky_tag, true);
            return reusableHolder;
        } else {
            // The tag is set again on reuse, so the returned holder always carries it.
            reusableHolder.itemView.setTag(R.id.sticky_tag, true);
            return reusableHolder;
        }
    }

    public final RecyclerView.ViewHolder createHolder(int decoratedTop) {
        int typeOfView = recyclerView.getAdapter().getItemViewType(decoratedTop);
        RecyclerView.ViewHolder holder = recyclerView.getAdapter().createViewHolder((ViewGroup) recyclerView.getParent(), typeOfView);
        holder.itemView.setTag(R.id.sticky_tag, true);
        return holder;
    }
}
