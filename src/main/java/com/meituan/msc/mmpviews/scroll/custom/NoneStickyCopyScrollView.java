/*
 * Scroll view that keeps sticky headers inside the list: a sticky item's FrameLayout child is
 * refilled with the content view the NativeViewHierarchyManager holds under the item's tag. Both
 * layout managers it builds are sticky-aware and have this view registered as their sticky
 * listener; after their layout passes, and after a child attaches to the window, findStickyLayout
 * locates the first empty sticky frame and attachStickyView refills it. onStickyChanged syncs
 * headers and queues further work with runAfterLayout, while getZIndexMappedChildIndex orders
 * sticky children after all others. Most methods first offer the call to PatchProxy and run their
 * own body only when PatchProxy does not support it.
 */
package com.meituan.msc.mmpviews.scroll.custom;

import android.support.annotation.NonNull;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewParent;
import android.widget.FrameLayout;

import com.meituan.msc.mmpviews.list.sticky.NoneCopyStickyLinearLayoutManager;
import com.meituan.msc.mmpviews.list.sticky.NoneCopyStickyStaggeredGridLayoutManager;
import com.meituan.msc.mmpviews.list.sticky.StickyLayoutHost;
import com.meituan.msc.mmpviews.scroll.custom.manager.MSCCustomScrollController.CustomItem;
import com.meituan.msc.mmpviews.scroll.sticky.StickyHeaderGroup;
import com.meituan.msc.msc_render.R;
import com.meituan.msc.uimanager.DrawingOrderParent;
import com.meituan.msc.uimanager.MSCContext;
import com.meituan.msc.uimanager.NativeViewHierarchyManager;
import com.meituan.msc.uimanager.PropsMap;
import com.meituan.msc.uimanager.ZIndexedViewGroup;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public class NoneStickyCopyScrollView extends NewVersionScrollView implements DrawingOrderParent, ZIndexedViewGroup {
    /**
     * Shared by all instances; every PatchProxy.isSupport check in this class passes it together
     * with a per-method number.
     */
    public static ChangeQuickRedirect changeQuickRedirect;

    public NoneStickyCopyScrollView(int tag, MSCContext mscContext, boolean horizontal, PropsMap props) {
        super(tag, mscContext, horizontal, props);
        Object[] objArr = {Integer.valueOf(tag), mscContext, Byte.valueOf(horizontal ? (byte) 1 : (byte) 0), props};
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        // Only the superclass constructor does work here; the PatchProxy check has no body of its
        // own to skip.
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect2, 7972861)) {
            PatchProxy.accessDispatch(objArr, this, changeQuickRedirect2, 7972861);
        }
    }

    /**
     * Refills an empty sticky frame with its reused content view. It returns silently if the frame
     * has no item tag, the item is null, the item has no reuse item, or no view is kept under its tag.
     */
    public void attachStickyView(FrameLayout stickyFrame, MSCViewHolder holder, boolean needLayout) {
        Object[] objArr = {stickyFrame, holder, Byte.valueOf(needLayout ? (byte) 1 : (byte) 0)};
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect2, 8575452)) {
            PatchProxy.accessDispatch(objArr, this, changeQuickRedirect2, 8575452);
            return;
        }
        ItemWrapper itemHolderTag = (ItemWrapper) stickyFrame.getTag(R.id.native_item_tag);
        if (itemHolderTag == null) {
            return;
        }
        CustomItem scrollItem = itemHolderTag.item;
        if (scrollItem == null) {
            return;
        }
        if (scrollItem.reuseItem == null) {
            return;
        }
        // The operation queue's hierarchy manager is used both to find the content view and, in
        // bindItemProps, to apply the item's props.
        NativeViewHierarchyManager nativeViewHierarchyManager = uiImplementation.getOperationQueue().getNativeViewHierarchyManager();
        // The item's content view is the one the hierarchy manager keeps under the item's tag.
        View reusedView = nativeViewHierarchyManager.resolveView(scrollItem.tag);
        if (reusedView == null) {
            return;
        }
        // This is FrameLayout's own addView, not this class's detaching override, and
        // ViewGroup.addView throws if the view still has a parent.
        stickyFrame.addView(reusedView);
        // With customLayoutFlag the view is measured to the item's width and height; it is laid
        // out at the frame's origin only when needLayout is true, which the layout-manager hooks
        // pass and onChildAttachedToWindow does not.
        if (this.customLayoutFlag) {
            reusedView.measure(View.MeasureSpec.makeMeasureSpec(scrollItem.width, 1073741824), View.MeasureSpec.makeMeasureSpec(scrollItem.height, 1073741824));
            if (needLayout) {
                reusedView.layout(0, 0, scrollItem.width, scrollItem.height);
            }
        }
        // Props are bound before onItemBound runs, so the subclass hook sees the view with its
        // props applied.
        bindItemProps(nativeViewHierarchyManager, scrollItem);
        onItemBound(scrollItem, holder, stickyFrame);
    }

    @Override
    public void onStickyChanged(StickyHeaderGroup data, boolean isStickyTop) {
        Object[] objArr = {data, Byte.valueOf(isStickyTop ? (byte) 1 : (byte) 0)};
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect2, 12951167)) {
            PatchProxy.accessDispatch(objArr, this, changeQuickRedirect2, 12951167);
        } else if (isStickyTop && (layoutManager instanceof StickyLayoutHost)) {
            // Only top stickiness on a StickyLayoutHost manager is handled and any other call does
            // nothing; headers are synced at once, while the NoneStickyCopyRunnable built from
            // this view and data is queued with runAfterLayout.
            syncStickyHeaders(data);
            StickyLayoutHost layoutHost = (StickyLayoutHost) layoutManager;
            layoutHost.runAfterLayout(NoneStickyCopyRunnable.create(this, data));
        }
    }

    /**
     * Replaces the view's sticky group with headerGroup, first merging the old group into it when
     * the old one exists and has headers; an old group holding headers is folded into the new one,
     * while a null or header-less old group is simply dropped, and headerGroup is dereferenced
     * only in the merge case.
     */
    public static void setStickyData(NoneStickyCopyScrollView scrollView, StickyHeaderGroup headerGroup) {
        Object[] objArr = {scrollView, headerGroup};
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, null, changeQuickRedirect2, 4183073)) {
            PatchProxy.accessDispatch(objArr, null, changeQuickRedirect2, 4183073);
            return;
        }
        StickyHeaderGroup oldStickyHeaderGroup = scrollView.stickyData;
        if (oldStickyHeaderGroup != null && oldStickyHeaderGroup.hasHeaders()) {
            headerGroup.mergeFrom(scrollView.stickyData);
        }
        scrollView.stickyData = headerGroup;
    }

    /**
     * Scans children in index order and returns the first FrameLayout whose item wrapper marks a
     * sticky header and which has no children, or null if none; a hit is reported as
     * "ensureStickyHeader" through the runtime delegate when reactContext is set.
     */
    public final FrameLayout findStickyLayout() {
        Object[] noneParams = new Object[0];
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.isSupport(noneParams, this, changeQuickRedirect2, 7143628)) {
            return (FrameLayout) PatchProxy.accessDispatch(noneParams, this, changeQuickRedirect2, 7143628);
        }
        for (int i = 0; i < getChildCount(); i++) {
            View childView = getChildAt(i);
            ItemWrapper itemHolderTag = (ItemWrapper) childView.getTag(R.id.native_item_tag);
            // A sticky child that is not a FrameLayout is passed over, so it is never refilled.
            if (itemHolderTag != null
                    && itemHolderTag.item.stickyHeader
                    && childView instanceof FrameLayout) {
                FrameLayout stickyFrame = (FrameLayout) childView;
                if (stickyFrame.getChildCount() == 0) {
                    if (reactContext != null) {
                        reactContext.getRuntimeDelegate().reportMessage("ensureStickyHeader");
                    }
                    return stickyFrame;
                }
            }
        }
        return null;
    }

    @Override // android.view.ViewGroup
    public void addView(View child, int index) {
        Object[] objArr = {child, Integer.valueOf(index)};
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect2, 7406985)) {
            PatchProxy.accessDispatch(objArr, this, changeQuickRedirect2, 7406985);
            return;
        }
        // ViewGroup.addView throws if the child still has a parent, so a view moved in from
        // another parent is detached first; that parent is cast to ViewGroup.
        ViewParent parent = child.getParent();
        if (parent != null) {
            ((ViewGroup) parent).removeView(child);
        }
        super.addView(child, index);
    }

    @Override
    public LinearLayoutManager getLinearLayoutManager() {
        Object[] noneParams = new Object[0];
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.isSupport(noneParams, this, changeQuickRedirect2, 7925179)) {
            return (LinearLayoutManager) PatchProxy.accessDispatch(noneParams, this, changeQuickRedirect2, 7925179);
        }
        // A new manager is built on every call with this view's orientation and scrollToEnd; it
        // runs the normal layout first and then, when pageFlag is set, refills the first empty
        // sticky frame with needLayout true, so the refilled view is laid out in the same pass.
        NoneCopyStickyLinearLayoutManager layoutManager = new NoneCopyStickyLinearLayoutManager(this, orientation, scrollToEnd, this) {
            @Override
            public void onLayoutChildren(RecyclerView.Recycler recycler, RecyclerView.State state) {
                super.onLayoutChildren(recycler, state);
                // 还原 StickyView 的位置
                if (NoneStickyCopyScrollView.this.pageFlag) {
                    FrameLayout stickyLayout = NoneStickyCopyScrollView.this.findStickyLayout();
                    if (stickyLayout != null && NoneStickyCopyScrollView.this.getAdapter() != null) {
                        MSCViewHolder holder = (MSCViewHolder) NoneStickyCopyScrollView.this.getChildViewHolder(stickyLayout);
                        NoneStickyCopyScrollView.this.attachStickyView(stickyLayout, holder, true);
                    }
                }
            }
        };
        layoutManager.setStickyListener(this);
        return layoutManager;
    }

    @Override
    public RecyclerView.LayoutManager getStaggeredGridLayoutManager() {
        Object[] noneParams = new Object[0];
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.isSupport(noneParams, this, changeQuickRedirect2, 13921371)) {
            return (RecyclerView.LayoutManager) PatchProxy.accessDispatch(noneParams, this, changeQuickRedirect2, 13921371);
        }
        // Starts with initialColumnCount columns; the same refill as the linear manager runs after
        // layout, here only when the holder is non-null.
        NoneCopyStickyStaggeredGridLayoutManager layoutManager = new NoneCopyStickyStaggeredGridLayoutManager(this, initialColumnCount, orientation, this) {
            @Override
            public void onLayoutChildren(RecyclerView.Recycler recycler, RecyclerView.State state) {
                // Any Throwable from the layout or the refill is wrapped in an Exception and
                // handed to the runtime delegate instead of propagating.
                try {
                    super.onLayoutChildren(recycler, state);
                    // 还原 StickyView 的位置
                    if (NoneStickyCopyScrollView.this.pageFlag) {
                        FrameLayout stickyLayout = NoneStickyCopyScrollView.this.findStickyLayout();
                        if (stickyLayout != null && NoneStickyCopyScrollView.this.getAdapter() != null) {
                            MSCViewHolder holder = (MSCViewHolder) NoneStickyCopyScrollView.this.getChildViewHolder(stickyLayout);
                            if (holder != null) {
                                NoneStickyCopyScrollView.this.attachStickyView(stickyLayout, holder, true);
                            }
                        }
                    }
                } catch (Throwable throwable) {
                    NoneStickyCopyScrollView.this.getReactContext().getRuntimeDelegate().handleException(new Exception(throwable));
                }
            }

            @Override
            public int scrollVerticallyBy(int dy, RecyclerView.Recycler recycler, RecyclerView.State state) {
                try {
                    return super.scrollVerticallyBy(dy, recycler, state);
                } catch (Throwable throwable) {
                    NoneStickyCopyScrollView.this.getReactContext().getRuntimeDelegate().handleException(new Exception(throwable));
                    return 0;
                }
            }
        };
        layoutManager.setGapStrategy(0);
        layoutManager.setItemPrefetchEnabled(false);
        layoutManager.setStickyListener(this);
        return layoutManager;
    }

    @Override // com.meituan.msc.uimanager.DrawingOrderParent
    public void updateDrawingOrder() {
        // disable
    }

    @Override // com.meituan.msc.uimanager.DrawingOrderParent
    public int getZIndexMappedChildIndex(int index) {
        Object[] objArr = {Integer.valueOf(index)};
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect2, 12362178)) {
            return ((Integer) PatchProxy.accessDispatch(objArr, this, changeQuickRedirect2, 12362178)).intValue();
        }
        // Builds a drawing order of the non-sticky children in index order followed by the sticky
        // children in reverse order, then maps the requested position back to a real child index;
        // with children [A, S1, B, S2], where S1 and S2 are sticky, the order is [A, B, S2, S1],
        // so index 2 maps to S2 and returns 3.
        int childCount = getChildCount();
        List<View> list = new ArrayList<>(childCount);
        List<View> list2 = new ArrayList<>();
        for (int i = 0; i < childCount; i++) {
            View childView = getChildAt(i);
            // Null children are left out, so the built list can be shorter than childCount.
            if (childView != null) {
                ItemWrapper itemHolderTag = (ItemWrapper) childView.getTag(R.id.native_item_tag);
                if (itemHolderTag == null || !itemHolderTag.item.stickyHeader) {
                    list.add(childView);
                } else {
                    list2.add(childView);
                }
            }
        }
        if (!list2.isEmpty()) {
            Collections.reverse(list2);
            list.addAll(list2);
        }
        return indexOfChild(list.get(index));
    }

    @Override
    public void onChildAttachedToWindow(@NonNull View child) {
        Object[] objArr = {child};
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect2, 10901063)) {
            PatchProxy.accessDispatch(objArr, this, changeQuickRedirect2, 10901063);
            return;
        }
        super.onChildAttachedToWindow(child);
        // Only when both pageFlag and customLayoutFlag are set is the first empty sticky frame
        // refilled on attach, with needLayout false so the view is measured but not laid out here.
        if (this.pageFlag && this.customLayoutFlag) {
            FrameLayout stickyLayout = findStickyLayout();
            if (stickyLayout != null && getAdapter() != null) {
                MSCViewHolder holder = (MSCViewHolder) getChildViewHolder(stickyLayout);
                if (holder != null) {
                    attachStickyView(stickyLayout, holder, false);
                }
            }
        }
    }
}
