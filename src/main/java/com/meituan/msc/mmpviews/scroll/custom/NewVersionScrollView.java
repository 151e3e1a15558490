/*
 * A custom scroll view that keeps sticky-header state for its list items. Sticky changes arrive
 * through onStickyChanged and are checked against the current header set. The new group is stored
 * only after the layout manager's next layout pass, and any remaining header state is merged into
 * it. Item binding sizes each masonry cell and records header rects in the stored group. Stick
 * events are sent on the UI thread to the context's event dispatcher.
 */
package com.meituan.msc.mmpviews.scroll.custom;

import android.graphics.Rect;
import android.support.annotation.NonNull;
import android.support.v7.widget.StaggeredGridLayoutManager;
import android.view.View;
import android.widget.FrameLayout;

import com.meituan.msc.config.MSCRenderPageConfig;
import com.meituan.msc.jse.bridge.ReactContext;
import com.meituan.msc.jse.bridge.UiThreadUtil;
import com.meituan.msc.modules.reporter.ReporterLogger;
import com.meituan.msc.mmpviews.list.sticky.StickyHeaderProxy;
import com.meituan.msc.mmpviews.list.sticky.StickyStateListener;
import com.meituan.msc.mmpviews.scroll.custom.manager.AlignmentMode;
import com.meituan.msc.mmpviews.scroll.custom.manager.MSCCustomScrollController;
import com.meituan.msc.mmpviews.scroll.sticky.MultiStickyHeader;
import com.meituan.msc.mmpviews.scroll.sticky.StickOnTopEvent;
import com.meituan.msc.mmpviews.scroll.sticky.StickyDataProvider;
import com.meituan.msc.mmpviews.scroll.sticky.StickyHeaderController;
import com.meituan.msc.mmpviews.scroll.sticky.StickyHeaderGroup;
import com.meituan.msc.mmpviews.scroll.sticky.StickyHeaderListener;
import com.meituan.msc.uimanager.PropsMap;
import com.meituan.msc.uimanager.MSCContext;
import com.meituan.msc.uimanager.events.EventDispatcher;
import com.meituan.msc.utils.ViewUtils;

import java.util.Map;

public class NewVersionScrollView extends MSCCustomScrollView<StickyHeaderGroup> implements StickyDataProvider<StickyHeaderGroup>, StickyHeaderListener {

    public StickyHeaderController stickyHeaderProxy;
    /**
     * Shared by binding, getStickyData, sync and the deferred swap; stays null until the first
     * sticky change has been laid out.
     */
    public StickyHeaderGroup stickyData;

    /**
     * If the current group still has headers, their state is merged into the incoming group before
     * it replaces the field, so the incoming group must be non-null then.
     */
    public static void setStickyData(NewVersionScrollView view, StickyHeaderGroup stickyData) {
        if (view.stickyData != null && view.stickyData.hasHeaders()) {
            stickyData.mergeFrom(view.stickyData);
        }
        view.stickyData = stickyData;
    }

    public NewVersionScrollView(int scrollOrientation, MSCContext reactContext, boolean nestedScrollEnabled, PropsMap initialProps) {
        super(scrollOrientation, reactContext, nestedScrollEnabled, initialProps);
        stickyData = null;
    }

    public void syncStickyHeaders(StickyHeaderGroup other) {
        // The config flag defaults to false, and a null context also makes it false.
        boolean shouldContinue = reactContext != null && MSCRenderPageConfig.getBooleanConfig(reactContext, false, RenderConfigDelegate.getInstance());
        // Reconciliation runs when the incoming group has headers, or for an empty group only when
        // the config flag allows it.
        if (other != null && (shouldContinue || other.hasHeaders())) {
            // Carry the state of the current headers over to the incoming data
            if (stickyData != null && stickyData.hasHeaders()) {
                // Only the flags on the current headers change here; the incoming group is read
                // through findHeader and left untouched.
                for (Map.Entry<Integer, MultiStickyHeader> entry : stickyData.getHeaderMap().entrySet()) {
                    MultiStickyHeader header = entry.getValue();
                    MultiStickyHeader newHeader = other.findHeader(header.tag);
                    // A tag missing from the incoming group marks the old header as removed and in
                    // need of update.
                    if (newHeader == null) {
                        header.removed = true;
                        header.needsUpdate = true;
                        continue;
                    }
                    // A new index past the last item leaves the old flags as they are; for
                    // example, with 10 items, index 10 is skipped.
                    if (newHeader.index > scrollController.getItemCount() - 1) {
                        continue;
                    }
                    // A changed contentId forces an update; otherwise the old header takes the
                    // incoming needsUpdate value.
                    if (newHeader.contentId != header.contentId) {
                        header.needsUpdate = true;
                        continue;
                    }
                    header.needsUpdate = newHeader.needsUpdate;
                }
            }
        }
    }

    public final void postStickyEvent(View stickyHeader, int childPosition, boolean stickOnTop) {
        EventDispatcher eventDispatcher = null;
        // If the context has no UI implementation or is not a ReactContext, the error is logged
        // and the event is dropped.
        try {
            eventDispatcher = ((ReactContext) getContext()).getUIImplementation().getEventDispatcher();
        } catch (Throwable t) {
            ReporterLogger.logError("MSCCustomScrollView", "getEventDispatcher failed", t);
        }
        if (eventDispatcher == null) return;
        eventDispatcher.dispatchEvent(new StickOnTopEvent(childPosition, stickyHeader, stickOnTop));
    }

    @Override
    public StickyHeaderProxy<StickyHeaderGroup> getStickyHeaderProxy() {
        // The controller is built lazily and rebuilt on every call while the list type may change
        // (listTypeFlag); each new controller pins this view.
        if (stickyHeaderProxy == null || listTypeFlag) {
            stickyHeaderProxy = new StickyHeaderController(orientation, isCustomFlushFix, this);
            stickyHeaderProxy.setStickyListener(this);
        }
        return stickyHeaderProxy;
    }

    @Override
    public void onStickyChanged(StickyHeaderGroup headers, boolean isNotifyLayout) {
        // Other changes are ignored, and stickyData keeps its old value.
        if (isNotifyLayout && layoutManager instanceof StickyStateListener) {
            // Old headers are flagged first; the field swap waits for the next layout, and
            // setStickyData then merges any remaining headers.
            syncStickyHeaders(headers);
            ((StickyStateListener) layoutManager).runAfterLayout(() -> setStickyData(this, headers));
        }
    }

    @Override
    public void onMasonryItemBind(int position, MSCCustomScrollController.CustomItem item, View view, FrameLayout listView) {
        int itemWidth, itemHeight;
        if (isCustomFlushFix) {
            // With the flush fix and a transition, the size comes from the item model rather than
            // from the measured view.
            if (item.hasTransition) {
                Rect transInterval = item.layout.translateInsets;
                if (transInterval == null) {
                    transInterval = new Rect();
                }
                Rect marginInterval = item.insets.margin;
                if (marginInterval == null) {
                    marginInterval = new Rect();
                }
                Rect borderInterval = item.layout.borderInsets;
                // The usable width is split evenly across columns: a width of 1080 with 20 padding
                // on each side and 2 columns gives 520.
                itemWidth = (getMeasuredWidth() - getPaddingLeft() - getPaddingRight()) / initialColumnCount;
                itemHeight = item.height + marginInterval.top + marginInterval.bottom;
                // Height starts as the item height plus vertical margins, for example 200 + 10 +
                // 10 = 220; the alignment then adds its own extra part.
                if (item.alignment == AlignmentMode.START) {
                    itemHeight += (transInterval.top + borderInterval.top);
                } else if (item.alignment == AlignmentMode.END) {
                    itemHeight += item.layout.extraHeight + transInterval.bottom;
                    // border bottom
                    itemHeight += borderInterval.bottom;
                } else {
                    itemHeight += item.layout.extraHeight;
                }
            } else {
                itemWidth = view.getMeasuredWidth() + item.insets.getHorizontal();
                itemHeight = view.getMeasuredHeight() + item.insets.getVertical();
            }
        } else {
            itemWidth = view.getMeasuredWidth() + item.insets.getHorizontal();
            itemHeight = view.getMeasuredHeight() + item.insets.getVertical();
        }
        StaggeredGridLayoutManager.LayoutParams lp = new StaggeredGridLayoutManager.LayoutParams(itemWidth, itemHeight);
        // Full-span items stretch across every column of the staggered grid.
        lp.setFullSpan(isFullSpan(position));
        listView.setLayoutParams(lp);
    }

    @Override
    public void onItemBound(MSCCustomScrollController.CustomItem item, MSCViewHolder holder, FrameLayout listView) {
        // In skip mode the z raise is set for every item, so a recycled holder drops back to 0
        // when it holds a non-sticky item.
        boolean isSkipNativeRender = scrollController != null && scrollController.isSkipNativeRender();
        if (isSkipNativeRender) {
            // sticky items are raised above the other items
            if (item.stickyHeader) {
                listView.setTranslationZ(100);
            } else {
                listView.setTranslationZ(0);
            }
        }
        // Every bound cell blocks touch.
        ViewUtils.setTouchBlocking(listView, true);

        if (item.stickyHeader) {
            // A header rect is recorded only once a laid-out group with headers exists; before
            // that, sticky items bind like plain ones.
            if (stickyData != null && stickyData.hasHeaders()) {
                Rect frame = item.layout.getFrame();
                // For example, padding 16 and frame.left 100 give a rect from x 116 to 116 plus
                // the item width, with top 0 and the item height as bottom.
                int startX = getPaddingLeft() + frame.left;
                if (isSkipNativeRender) {
                    stickyData.bindViewHolder(item, holder, listView);
                }
                stickyData.setHeaderRect(item, new Rect(startX, 0, startX + item.width, item.height));
                // In native mode the raise happens here, only for headers that have a rect
                // recorded.
                if (!isSkipNativeRender) {
                    listView.setTranslationZ(100);
                }
            }
        }
    }

    @Override
    @NonNull
    public StickyHeaderGroup getStickyData() {
        // A new placeholder group is returned while none is stored, so this method does not return
        // null.
        return stickyData == null ? new StickyHeaderGroup(null, null, -1, true) : stickyData;
    }

    @Override
    public void onUpdate(View stickyHeader, int childPosition, boolean stackFromEnd) {
        // The dispatch runs on the UI thread; stackFromEnd is passed on as the stick-on-top flag.
        UiThreadUtil.runOnUiThreadSafe(() -> dispatchStickyEvent(this, stickyHeader, childPosition, stackFromEnd));
    }

    public static void dispatchStickyEvent(NewVersionScrollView scrollView, View stickyHeader, int childPosition, boolean stickOnTop) {
        scrollView.postStickyEvent(stickyHeader, childPosition, stickOnTop);
    }

    @Override
    public int getSectionEnd(int childIndex) {
        // The child index is passed to the controller's tag lookup as is, and its result is
        // returned unchanged.
        return scrollController.getIndexOfTag(childIndex);
    }
}
