/*
 * Custom scroll view that acts as its own StickyDataProvider, keeping sticky headers as a TreeMap
 * from item position to StickyItemInfo. Each handled onStickyChanged call rebuilds that map from
 * the scroll controller's items, ignoring the group it was given, and getStickyHeaderProxy builds
 * StickyHeaderProxy2 with this view as provider. For masonry layouts, onMasonryItemBind sizes each
 * item frame from the column count, the item's base height, at most one margin and the child's
 * measured height. Most methods first offer the call to PatchProxy and run their own body only
 * when it does not support the call.
 */
package com.meituan.msc.mmpviews.scroll.custom;

import android.support.v7.widget.StaggeredGridLayoutManager;
import android.view.View;
import android.widget.FrameLayout;

import com.meituan.msc.mmpviews.list.sticky.StickyHeaderProxy;
import com.meituan.msc.mmpviews.list.sticky.StickyHeaderProxy2;
import com.meituan.msc.mmpviews.list.sticky.StickyItemInfo;
import com.meituan.msc.mmpviews.scroll.custom.manager.MSCCustomScrollController.CustomItem;
import com.meituan.msc.mmpviews.scroll.sticky.StickyDataProvider;
import com.meituan.msc.mmpviews.scroll.sticky.StickyHeaderGroup;
import com.meituan.msc.uimanager.MSCContext;
import com.meituan.msc.uimanager.PropsMap;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

import java.util.Map;
import java.util.TreeMap;

public class OldVersionScrollView
        extends MSCCustomScrollView<Map<Integer, StickyItemInfo>>
        implements StickyDataProvider<Map<Integer, StickyItemInfo>> {
    public static ChangeQuickRedirect changeQuickRedirect;

    public StickyHeaderProxy2 stickyHeaderProxy;
    /**
     * Keyed by item position; TreeMap keeps the entries in ascending position order.
     */
    public Map<Integer, StickyItemInfo> stickyData;

    public OldVersionScrollView(int tag, MSCContext mscContext, boolean horizontal, PropsMap props) {
        super(tag, mscContext, horizontal, props);
        Object[] objArr = new Object[]{Integer.valueOf(tag), mscContext, Byte.valueOf(horizontal ? (byte) 1 : (byte) 0), props};
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        // stickyData is created only on the path where PatchProxy does not take the constructor;
        // getStickyData covers the null case.
        if (!PatchProxy.isSupport(objArr, this, changeQuickRedirect2, 11666611)) {
            stickyData = new TreeMap();
        } else {
            PatchProxy.accessDispatch(objArr, this, changeQuickRedirect2, 11666611);
        }
    }

    @Override
    public StickyHeaderProxy<Map<Integer, StickyItemInfo>> getStickyHeaderProxy() {
        Object[] noneParams = new Object[0];
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.isSupport(noneParams, this, changeQuickRedirect2, 12858985)) {
            return (StickyHeaderProxy) PatchProxy.accessDispatch(noneParams, this, changeQuickRedirect2, 12858985);
        }
        // A new proxy is built on every call while the list type may change (listTypeFlag), so a
        // new layout manager gets a proxy of its own orientation.
        if (stickyHeaderProxy == null || listTypeFlag) {
            stickyHeaderProxy = new StickyHeaderProxy2(orientation, this);
        }
        return stickyHeaderProxy;
    }

    @Override
    public void onMasonryItemBind(int position, CustomItem item, View child, FrameLayout itemLayout) {
        Object[] objArr = {Integer.valueOf(position), item, child, itemLayout};
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect2, 11339180)) {
            PatchProxy.accessDispatch(objArr, this, changeQuickRedirect2, 11339180);
            return;
        }
        // Width is parentWidth / initialColumnCount with integer division: 1081 / 2 gives 540, and the
        // remainder is dropped.
        int parentWidth = getWidth();
        int width = parentWidth / initialColumnCount;
        // Height is baseHeight, plus the top margin if hasPreviousSpan holds or else the bottom
        // margin if hasNextSpan holds, never both, plus the child's last measured height;
        // baseHeight 10, a top margin of 8 and a measured height of 200 give 218, so the child
        // must already be measured.
        int h = item.layout.baseHeight;
        int span = isFullSpan(position) ? 1 : initialColumnCount;
        if (item.insets.margin != null) {
            if (hasPreviousSpan(span, item.insets)) {
                h += item.insets.margin.top;
            } else if (hasNextSpan(span, item.insets)) {
                h += item.insets.margin.bottom;
            }
        }
        h += child.getMeasuredHeight();
        StaggeredGridLayoutManager.LayoutParams layoutParams = new StaggeredGridLayoutManager.LayoutParams(width, h);
        layoutParams.setFullSpan(isFullSpan(position));
        itemLayout.setLayoutParams(layoutParams);
    }

    @Override
    public void onItemBound(CustomItem item, MSCViewHolder holder, FrameLayout itemLayout) {
        // 无需实现
    }

    public final void rebuildStickyData() {
        Object[] objArr = new Object[0];
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect2, 5484489)) {
            PatchProxy.accessDispatch(objArr, this, changeQuickRedirect2, 5484489);
            return;
        }
        // When orientation is 0 the method returns before clearing, so stickyData keeps its
        // earlier entries.
        if (orientation == 0) {
            return;
        }
        stickyData.clear();
        // The controller's item count is read on every pass of the loop; null items and non-sticky
        // items get no entry.
        for (int position = 0; position < scrollController.getItemCount(); position++) {
            CustomItem item = scrollController.getItem(position);
            if (item != null && item.stickyHeader) {
                StickyItemInfo itemInfo = new StickyItemInfo();
                itemInfo.position = position;
                // The (int) cast drops any fractional part toward zero, so a stickyOffset of 12.7
                // is stored as 12.
                itemInfo.offset = (int) item.stickyOffset;
                stickyData.put(position, itemInfo);
            }
        }
    }

    @Override
    public Map<Integer, StickyItemInfo> getStickyData() {
        Object[] objArr = new Object[0];
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect2, 14976775)) {
            return (Map) PatchProxy.accessDispatch(objArr, this, changeQuickRedirect2, 14976775);
        }
        // A null field yields a fresh empty TreeMap that is not stored, so changes made to it are
        // lost.
        return stickyData == null ? new TreeMap() : stickyData;
    }

    @Override
    public int getSectionEnd(int position) {
        // Reports 0 as the section end for every position.
        return 0;
    }

    @Override
    public void onStickyChanged(StickyHeaderGroup data, boolean isStickyTop) {
        Object[] objArr = {data, Byte.valueOf(isStickyTop ? (byte) 1 : (byte) 0)};
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect2, 15543516)) {
            PatchProxy.accessDispatch(objArr, this, changeQuickRedirect2, 15543516);
        } else {
            // The passed group and isStickyTop are ignored; every handled call rebuilds the sticky
            // data from the controller.
            rebuildStickyData();
        }
    }
}
