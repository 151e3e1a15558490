/*
 * Turns this RecyclerView into a share panel in one setupItems call. The call adds spacing
 * decoration, picks a horizontal list or a spanCount-column grid, and turns off over-scroll for
 * short lists. It then installs a ShareRecycleViewAdapter wired to the given report and click
 * listeners. Bubble texts reach the adapter only when the activity is a ShareActivity. The
 * constructors only chain to RecyclerView.
 */
package com.sankuai.android.share.keymodule.SharePanel;

import android.app.Activity;
import android.content.Context;
import android.support.annotation.Nullable;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.AttributeSet;
import android.view.View;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.sankuai.android.share.ShareActivity;
import com.sankuai.android.share.bean.ShareItem;

import java.util.HashMap;
import java.util.List;

/**
 * 统一的分享面板RecyclerView.
 */
public class ShareUnifyRecyclerView extends RecyclerView {
    public static ChangeQuickRedirect changeQuickRedirect;

    public ShareUnifyRecyclerView(Context context) {
        super(context);
        Object[] os = {context};
        ChangeQuickRedirect changeQuickRedirect = ShareUnifyRecyclerView.changeQuickRedirect;
        // The PatchProxy check is the only step after the superclass constructor; this view sets
        // up no fields of its own here.
        if (PatchProxy.isSupport(os, this, changeQuickRedirect, 10215428)) {
            PatchProxy.accessDispatch(os, this, changeQuickRedirect, 10215428);
        }
    }

    public ShareUnifyRecyclerView(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        Object[] os = {context, attrs};
        ChangeQuickRedirect changeQuickRedirect = ShareUnifyRecyclerView.changeQuickRedirect;
        if (PatchProxy.isSupport(os, this, changeQuickRedirect, 2746379)) {
            PatchProxy.accessDispatch(os, this, changeQuickRedirect, 2746379);
        }
    }

    public ShareUnifyRecyclerView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        Object[] os = {context, attrs, new Integer(defStyleAttr)};
        ChangeQuickRedirect changeQuickRedirect = ShareUnifyRecyclerView.changeQuickRedirect;
        if (PatchProxy.isSupport(os, this, changeQuickRedirect, 3505513)) {
            PatchProxy.accessDispatch(os, this, changeQuickRedirect, 3505513);
        }
    }

    /**
     * Each call adds another ShareItemDecoration without removing earlier ones, so calling it
     * twice on one view stacks the spacing.
     */
    public void setupItems(Activity activity, List<ShareItem> items, boolean gridLayout, int spanCount,
                           ShareRecycleViewAdapter.OnShareListReadyListener reportListener,
                           ShareRecycleViewAdapter.OnShareItemClickListener itemClickListener) {
        Object[] os = {activity, items, new Byte(gridLayout ? (byte) 1 : (byte) 0), new Integer(spanCount),
                reportListener, itemClickListener};
        ChangeQuickRedirect changeQuickRedirect = ShareUnifyRecyclerView.changeQuickRedirect;
        if (PatchProxy.isSupport(os, this, changeQuickRedirect, 5589520)) {
            PatchProxy.accessDispatch(os, this, changeQuickRedirect, 5589520);
            return;
        }
        ShareItemDecoration dec = new ShareItemDecoration();
        // 列表间距
        this.addItemDecoration(dec);
        // List mode uses compact spacing and a horizontal, non-reversed LinearLayoutManager;
        // spanCount is ignored there.
        if (false == gridLayout) {
            dec.setCompactSpacing(true);
            LinearLayoutManager llm = new LinearLayoutManager(this.getContext(), RecyclerView.HORIZONTAL, false);
            this.setLayoutManager(llm);
        } else {
            // 使用grid布局分享
            GridLayoutManager glm = new GridLayoutManager(this.getContext(), spanCount);
            // The grid has spanCount columns in GridLayoutManager's default vertical orientation;
            // a spanCount below 1 makes GridLayoutManager throw.
            this.setLayoutManager(glm);
        }
        // 条目不多时屏蔽拖动效果
        if (items != null && items.size() <= 5) {
            // With five items or fewer, any scroll in progress is stopped and over-scroll is
            // disabled; for example, 5 items disables it and 6 keeps it. A null list skips this
            // step.
            this.stopScroll();
            this.setOverScrollMode(View.OVER_SCROLL_NEVER);
        }
        // Stays null for other activities, so the adapter then skips all bubble and share-title
        // work.
        HashMap<String, String> extraTexts = null;
        if (activity instanceof ShareActivity) {
            extraTexts = ((ShareActivity) activity).getExtraTexts();
        }
        // gridLayout becomes the adapter's gridMode, which also decides the cell width rules in
        // list mode.
        ShareRecycleViewAdapter adapter = new ShareRecycleViewAdapter(activity, items, extraTexts, gridLayout);
        adapter.setReportListener(reportListener);
        adapter.setItemClickListener(itemClickListener);
        // Both listeners are set before setAdapter, so the first bind already sees the report
        // listener, which the adapter consults only once.
        this.setAdapter(adapter);
    }

}
