package com.meituan.msc.mmpviews.list.sticky;

import android.support.annotation.Nullable;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;

import com.meituan.msc.mmpviews.scroll.sticky.StickyDataProvider;
import com.meituan.msc.mmpviews.scroll.sticky.StickyHeaderListener;

import java.util.List;
import java.util.Map;
import java.util.TreeMap;

/**
 * Sticky headers of a list whose sticky data is a position-keyed map (StickyHeaderProxy2): the
 * last header at or above the first visible position is drawn, from a holder of the view holder
 * cache, in the list's parent at the list's top (its bottom when inverted), pushed out by the next
 * header coming up. One header sticks at a time.
 */
public final class StickyHeaderHandler {
    public static final String TAG = "StickyHeaderHandler";

    /**
     * An attached child of the list whose adapter position is a sticky one.
     */
    public static class HeaderEntry {
        public int position;
        public View view;
    }

    public RecyclerView recyclerView;
    public StickyDataProvider<Map<Integer, StickyItemInfo>> dataProvider;
    @Nullable
    public StickyHeaderListener listener;
    // 列表从末尾开始布局时，header贴在列表底部
    public boolean isInverted;
    // An extra position that sticks as a header although the data has no entry for it (-1: none);
    // what the proxy's "sticky position" means is a guess.
    public int position = RecyclerView.NO_POSITION;
    // A pinned position is set: its header is refreshed after the next frame, once laid out.
    public boolean pinned;
    // Set while all views are recycled: nothing is drawn until the headers are refreshed again.
    public boolean paused;
    // The sticky positions of the last refresh, in ascending order.
    public TreeMap<Integer, StickyItemInfo> headers = new TreeMap<>();
    // The holder drawn in the sticky layer, the position it shows and the cache it came from.
    @Nullable
    public RecyclerView.ViewHolder stickyHolder;
    public int stickyPosition = RecyclerView.NO_POSITION;
    @Nullable
    public StickyViewHolderCache holderCache;

    public StickyHeaderHandler(RecyclerView recyclerView, StickyDataProvider<Map<Integer, StickyItemInfo>> dataProvider) {
        this.recyclerView = recyclerView;
        this.dataProvider = dataProvider;
    }

    public void setInverted(boolean inverted) {
        this.isInverted = inverted;
    }

    public void setPosition(int position) {
        this.position = position;
        this.pinned = position >= 0;
    }

    public void setListener(@Nullable StickyHeaderListener listener) {
        this.listener = listener;
    }

    /**
     * Called on each attach: the headers are laid out again from the next refresh.
     */
    public void initHeaders() {
        paused = false;
    }

    /**
     * Takes the sticky positions of the data (and the pinned position); a header no longer sticky
     * leaves the sticky layer.
     */
    public void refreshHeaders(Map<Integer, StickyItemInfo> data) {
        paused = false;
        TreeMap<Integer, StickyItemInfo> refreshed = new TreeMap<>();
        if (data != null) {
            refreshed.putAll(data);
        }
        if (position >= 0 && !refreshed.containsKey(position)) {
            StickyItemInfo info = new StickyItemInfo();
            info.position = position;
            refreshed.put(position, info);
        }
        // Cleared against the old headers, so the listener hears that the header left.
        boolean gone = stickyPosition != RecyclerView.NO_POSITION && !refreshed.containsKey(stickyPosition);
        if (gone) {
            clearSticky();
        }
        headers = refreshed;
        if (!gone && stickyHolder != null && stickyPosition != RecyclerView.NO_POSITION
                && recyclerView.getAdapter() != null && stickyPosition < recyclerView.getAdapter().getItemCount()) {
            // The header's content may have changed with the data.
            recyclerView.getAdapter().onBindViewHolder(stickyHolder, stickyPosition);
        }
    }

    /**
     * Places the header of the first visible position. The attached sticky children tell where the
     * next header is, which pushes the stuck one out; the scroll amount and direction are not
     * needed to place it.
     */
    public void layoutHeaders(int firstVisible, List<HeaderEntry> attached, StickyViewHolderCache cache,
                              int amountScrolled, boolean fromEnd) {
        if (paused || firstVisible == RecyclerView.NO_POSITION || recyclerView.getAdapter() == null
                || !(recyclerView.getParent() instanceof ViewGroup)) {
            return;
        }
        Integer headerPosition = headers.floorKey(firstVisible);
        if (headerPosition == null || headerPosition >= recyclerView.getAdapter().getItemCount()) {
            clearSticky();
            return;
        }
        StickyItemInfo info = headers.get(headerPosition);
        int offset = info != null ? info.offset : 0;
        // The header's own child not yet past its sticky edge needs no copy.
        View ownView = findAttached(attached, headerPosition);
        if (ownView != null && (isInverted ? ownView.getBottom() <= recyclerView.getHeight() - offset : ownView.getTop() >= offset)) {
            clearSticky();
            return;
        }
        if (cache != holderCache || headerPosition != stickyPosition || stickyHolder == null) {
            clearSticky();
            holderCache = cache;
            stickyHolder = cache.getStickyHolder(headerPosition, headerPosition);
            recyclerView.getAdapter().onBindViewHolder(stickyHolder, headerPosition);
            stickyPosition = headerPosition;
        }
        View stickyView = stickyHolder.itemView;
        ViewGroup container = (ViewGroup) recyclerView.getParent();
        if (stickyView.getParent() != container) {
            if (stickyView.getParent() instanceof ViewGroup) {
                ((ViewGroup) stickyView.getParent()).removeView(stickyView);
            }
            container.addView(stickyView);
        }
        int width = recyclerView.getWidth();
        stickyView.measure(View.MeasureSpec.makeMeasureSpec(width, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED));
        int height = stickyView.getMeasuredHeight();
        int left = recyclerView.getLeft();
        stickyView.layout(left, 0, left + width, height);

        int y;
        if (!isInverted) {
            y = recyclerView.getTop() + offset;
            // 下一个header顶到当前header时，当前header随之上移
            View next = findNextAttached(attached, headerPosition);
            if (next != null && next.getTop() < offset + height) {
                y = recyclerView.getTop() + next.getTop() - height;
            }
        } else {
            y = recyclerView.getTop() + recyclerView.getHeight() - height - offset;
        }
        stickyView.setTranslationY(y);
        if (info != null) {
            info.top = y;
            info.bottom = y + height;
            if (!info.stuck) {
                info.stuck = true;
                notifySticky(stickyView, headerPosition, true);
            }
        }
    }

    /**
     * All views are being recycled: the sticky layer is emptied until the next refresh.
     */
    public void pauseHeaders() {
        paused = true;
        clearSticky();
    }

    public void release() {
        clearSticky();
        holderCache = null;
    }

    public final void clearSticky() {
        if (stickyHolder != null) {
            View stickyView = stickyHolder.itemView;
            stickyView.setTranslationY(0);
            if (stickyView.getParent() instanceof ViewGroup) {
                ((ViewGroup) stickyView.getParent()).removeView(stickyView);
            }
            StickyItemInfo info = headers.get(stickyPosition);
            if (info != null && info.stuck) {
                info.stuck = false;
                notifySticky(stickyView, stickyPosition, false);
            }
        }
        stickyHolder = null;
        stickyPosition = RecyclerView.NO_POSITION;
    }

    public final void notifySticky(View view, int position, boolean sticky) {
        if (listener != null) {
            listener.onUpdate(view, position, sticky);
        }
    }

    @Nullable
    public static View findAttached(List<HeaderEntry> attached, int position) {
        for (HeaderEntry entry : attached) {
            if (entry.position == position) {
                return entry.view;
            }
        }
        return null;
    }

    /**
     * The attached header child nearest below the given position, or null.
     */
    @Nullable
    public static View findNextAttached(List<HeaderEntry> attached, int position) {
        HeaderEntry next = null;
        for (HeaderEntry entry : attached) {
            if (entry.position > position && (next == null || entry.position < next.position)) {
                next = entry;
            }
        }
        return next != null ? next.view : null;
    }
}
