/*
 * Connects the sticky-header proxy to a RecyclerView whose sticky data maps adapter positions to
 * StickyItemInfo, and hands the header work to a StickyHeaderHandler created on first attach.
 * Settings made before that handler exists (inverted flag, sticky position, listener) are kept in
 * fields and pushed into it when it is built; after that, the setters forward to it directly.
 * Layout, scroll and event callbacks refresh, lay out or pause headers, using the attached
 * children that appear in the sticky map.
 */
package com.meituan.msc.mmpviews.list.sticky;

import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.meituan.msc.mmpviews.scroll.sticky.StickyDataProvider;
import com.meituan.msc.mmpviews.scroll.sticky.StickyHeaderListener;
import com.meituan.msc.modules.reporter.ReporterLogger;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

public class StickyHeaderProxy2 extends StickyHeaderProxy<Map<Integer, StickyItemInfo>> {
    public StickyHeaderHandler stickyHelper;
    public RecyclerView recyclerView;
    public StickyViewHolderCache viewHolderCache;

    public int pendingPosition;

    public boolean stickyInverted;

    public StickyHeaderProxy2(int i, StickyDataProvider<Map<Integer, StickyItemInfo>> stickyDataProvider) {
        super(i, stickyDataProvider);
        // -1 means no sticky position; setStickyPosition also stores -1 for any non-positive
        // value.
        pendingPosition = -1;
        this.stickyInverted = false;
    }

    @Override
    public void attachToRecyclerView(final RecyclerView recyclerView2) {
        this.recyclerView = recyclerView2;
        // Captured before the handler runs, so the posted runnable can compare it with the
        // position after layout.
        final int firstVisible = positionProvider.findFirstVisibleItemPosition();
        viewHolderCache = new StickyViewHolderCache(recyclerView2);
        // The handler is built once and reused on later attaches, but viewHolderCache is rebuilt
        // on each attach for the given view.
        if (stickyHelper == null) {
            stickyHelper = new StickyHeaderHandler(recyclerView2, dataProvider);
            stickyHelper.setInverted(stickyInverted);
            stickyHelper.setPosition(pendingPosition);
            stickyHelper.setListener(stickyListener);
        }
        stickyHelper.initHeaders();
        // Read after initHeaders and copied into finals so the posted runnable sees the state at
        // attach time.
        final boolean pinned = stickyHelper.pinned;
        final boolean fromEnd = stickyHelper.isInverted;
        // Unpinned headers refresh right away; pinned headers refresh later, inside the posted
        // runnable.
        if (!pinned) {
            stickyHelper.refreshHeaders(dataProvider.getStickyData());
        }
        // With no sticky data, nothing is posted and no layout pass runs.
        if (!dataProvider.getStickyData().isEmpty()) {
            recyclerView2.post(new Runnable() {
                @Override
                public void run() {
                    if (pinned) {
                        stickyHelper.refreshHeaders(dataProvider.getStickyData());
                    }
                    // When inverted, the position captured before the post is reused; otherwise it
                    // is queried again after layout, and any difference is logged.
                    int i = fromEnd ? firstVisible : positionProvider.findFirstVisibleItemPosition();
                    if (i != firstVisible) {
                        ReporterLogger.log("StickyHandleProxy", null, "view post updateHeaderState", Integer.valueOf(i), Integer.valueOf(firstVisible));
                    }
                    stickyHelper.layoutHeaders(i, collectStickyViews(), viewHolderCache, 0, true);
                }
            });
        }
    }

    @Override
    public void detachFromRecyclerView() {
        // stickyHelper is kept after release, so a later attach reuses it instead of building a
        // new one.
        this.recyclerView = null;
        if (stickyHelper != null) {
            stickyHelper.release();
        }
    }

    @Override
    public void notifyEvent(StickyEvent stickyEvent) {
        if (stickyHelper != null) {
            // Every event type pauses the headers the same way; the event argument is not
            // inspected.
            stickyHelper.pauseHeaders();
        }
    }

    @Override
    public void updateStickyHeaders(boolean positionChanged, Runnable runnable, StickyEvent stickyEvent) {
        if (stickyHelper == null) {
            return;
        }
        // Refresh runs before the runnable and layout runs after it, so the runnable sees fresh
        // header data and the layout sees whatever the runnable changed.
        stickyHelper.refreshHeaders(dataProvider.getStickyData());
        if (runnable != null) {
            runnable.run();
        }
        if (positionChanged) {
            stickyHelper.layoutHeaders(positionProvider.findFirstVisibleItemPosition(), collectStickyViews(), viewHolderCache, 0, true);
        }
    }

    @Override
    public void setStickyListener(StickyHeaderListener stickyHeaderListener) {
        // The handler only gets the listener here if it already exists; otherwise
        // attachToRecyclerView passes stickyListener when it creates one.
        super.setStickyListener(stickyHeaderListener);
        if (stickyHelper != null) {
            stickyHelper.setListener(stickyHeaderListener);
        }
    }

    @Override
    public void onScrolled(int amountScrolled, boolean fromEnd, StickyEvent stickyEvent) {
        if (stickyHelper != null) {
            stickyHelper.layoutHeaders(positionProvider.findFirstVisibleItemPosition(), collectStickyViews(), viewHolderCache, amountScrolled, fromEnd);
        }
    }

    public void setStickyPosition(int stickyPosition) {
        // For example, 3 stays 3, while 0 or -2 become -1.
        this.pendingPosition = stickyPosition > 0 ? stickyPosition : -1;
        if (stickyHelper != null) {
            stickyHelper.setPosition(this.pendingPosition);
        }
    }

    /**
     * Returns entries in child index order for each attached child whose adapter position is a key
     * of the sticky map. The list is empty when detached, when there is no layout manager, or when
     * the map is empty.
     */
    public final List<StickyHeaderHandler.HeaderEntry> collectStickyViews() {
        List<StickyHeaderHandler.HeaderEntry> headerEntries = new ArrayList<>();
        if (recyclerView == null || recyclerView.getLayoutManager() == null) {
            return headerEntries;
        }
        Map<Integer, StickyItemInfo> stickyItemInfoMap = dataProvider.getStickyData();
        if (stickyItemInfoMap.isEmpty()) {
            return headerEntries;
        }
        // Only attached children are scanned, so sticky items that are scrolled off screen never
        // produce entries.
        for (int i = 0; i < recyclerView.getChildCount(); i++) {
            View child = recyclerView.getChildAt(i);
            int position = recyclerView.getLayoutManager().getPosition(child);
            if (stickyItemInfoMap.containsKey(position)) {
                StickyHeaderHandler.HeaderEntry headerEntry = new StickyHeaderHandler.HeaderEntry();
                headerEntry.position = position;
                headerEntry.view = child;
                headerEntries.add(headerEntry);
            }
        }
        return headerEntries;
    }

    public void setStickyInverted(boolean stickyInverted) {
        // Stored so that a handler created later starts with the same setting.
        this.stickyInverted = stickyInverted;
        if (stickyHelper != null) {
            stickyHelper.setInverted(stickyInverted);
        }
    }

    // Enabled uses a sticky position of 5, disabled clears it
    public void setStickyEnabled(boolean enabled) {
        setStickyPosition(enabled ? 5 : -1);
    }

}
