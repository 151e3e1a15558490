/*
 * Cycles the price zone and dispatch items of a vertical list one step at a time. A single
 * runnable posted on this view scrolls the list to the row after the first visible one, and it
 * reposts itself while auto play is on and the adapter has at least two items. setAutoPlay starts
 * or stops that loop, and release stops it and disables the adapter.
 */
package com.meituan.android.qcsc.business.bizmodule.home.preview.car.dlnew.swipe_header.yellowbar;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.widget.FrameLayout;

import com.meituan.android.qcsc.business.bizmodule.home.preview.car.dlnew.AllCarDataManager;
import com.meituan.android.qcsc.business.bizmodule.home.preview.car.dlnew.model.DispatchInfo;
import com.meituan.android.qcsc.business.bizmodule.home.preview.car.dlnew.model.PriceInfo;
import com.meituan.android.qcsc.business.bizmodule.home.preview.car.dlnew.swipe_header.yellowbar.loop_helper.SpeedyLinearLayoutManager;

/**
 * The yellow bar of the preview's swipe header: the special price zone and the dispatch line, one
 * at a time in a looping list. With auto play on, it moves to the next item every few seconds.
 */
public class YellowBarView extends FrameLayout {
    /**
     * Delay between steps, in milliseconds.
     */
    public static final long AUTO_PLAY_INTERVAL = 3000;

    public final RecyclerView recyclerView;
    public final YellowBarAdapter adapter = new YellowBarAdapter();
    public boolean autoPlay;
    public final Runnable nextItem = new Runnable() {
        @Override
        public void run() {
            // With auto play off or fewer than two items, the loop ends here without reposting;
            // setAutoPlay(true) starts it again.
            if (!autoPlay || adapter.getRealItemCount() < 2) {
                return;
            }
            // The cast holds because the constructor installs this layout manager.
            SpeedyLinearLayoutManager layoutManager = (SpeedyLinearLayoutManager) recyclerView.getLayoutManager();
            recyclerView.smoothScrollToPosition(layoutManager.findFirstVisibleItemPosition() + 1);
            postDelayed(this, AUTO_PLAY_INTERVAL);
        }
    };

    public YellowBarView(Context context) {
        super(context);
        recyclerView = new RecyclerView(context);
        recyclerView.setLayoutManager(new SpeedyLinearLayoutManager(context, SpeedyLinearLayoutManager.VERTICAL, false));
        recyclerView.setAdapter(adapter);
        addView(recyclerView, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
    }

    public void setDataManager(AllCarDataManager dataManager) {
        adapter.setCallback(dataManager);
        adapter.setEnabled(true);
    }

    public void setSpecialCostData(PriceInfo priceInfo) {
        adapter.setPriceInfo(priceInfo);
    }

    public void setDispatchData(DispatchInfo dispatchInfo) {
        adapter.setDispatchInfo(dispatchInfo);
    }

    public void setAutoPlay(boolean autoPlay) {
        this.autoPlay = autoPlay;
        // Removing first keeps one pending step, so calling setAutoPlay(true) twice still moves
        // once per interval.
        removeCallbacks(nextItem);
        if (autoPlay) {
            postDelayed(nextItem, AUTO_PLAY_INTERVAL);
        }
    }

    public void release() {
        setAutoPlay(false);
        adapter.setEnabled(false);
    }
}
