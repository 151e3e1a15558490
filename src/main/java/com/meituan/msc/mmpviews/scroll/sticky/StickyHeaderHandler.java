/*
 * Pins header items of a RecyclerView to the top (or stacks them above a group's end) by working
 * on a tree of StickyHeaderGroup nodes that the data provider returns. layoutStickyHeaders reads
 * the tree and marks visibility from the first and last visible adapter positions. It then walks
 * the tree, giving each group a range [rangeTop, rangeBottom] that its children use up from the
 * top (forward) or from the bottom (backward), and records bounds and a sticky flag on every
 * header. Next, refreshHeaders visits each leaf. It either shifts the real item view, or moves a
 * holder copy into the RecyclerView's parent and shifts that, or resets the header. The detached
 * and resetting flags and the pushOffset z counter are shared by these steps. start and stop add
 * and remove a global-layout listener that runs refreshHeaders again.
 */
package com.meituan.msc.mmpviews.scroll.sticky;

import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;

import com.meituan.msc.config.MSCRenderPageConfig;
import com.meituan.msc.jse.bridge.ReactContext;
import com.meituan.msc.jse.bridge.UiThreadUtil;
import com.meituan.msc.mmpviews.list.sticky.StickyLayoutHost;
import com.meituan.msc.mmpviews.list.sticky.StickyViewHolderCache;
import com.meituan.msc.mmpviews.scroll.custom.MSCCustomScrollView;
import com.meituan.msc.mmpviews.scroll.custom.manager.MSCCustomScrollController;
import com.meituan.msc.utils.ListUtils;

import java.util.List;
import java.util.concurrent.atomic.AtomicInteger;

public final class StickyHeaderHandler {
    public static final String TAG = "NoneCopyHeaderHandler";
    /**
     * Starting z for pinned headers in a layout pass. Each pinned header takes the current value
     * and lowers it by one, so the first header refreshed draws at 10000, the next at 9999, and so
     * on downward.
     */
    public static final float DEFAULT_OFFSET = 10000;
    public RecyclerView recyclerView;
    public StickyDataProvider<StickyHeaderGroup> dataProvider;
    public VisiblePositionProvider positionProvider;
    public StickyViewHolderCache viewHolderCache;
    public StickyLayoutHost layoutHost;
    /**
     * Stays false unless the RecyclerView's context is a ReactContext. When true, attach runs the
     * header update itself on the UI thread; when false, start runs it before posting attach.
     */
    public boolean syncRender;
    /**
     * Created once per handler, so detach removes the same listener object that attach added.
     */
    public ViewTreeObserver.OnGlobalLayoutListener layoutListener = LayoutListener.create(this);
    // 当前根据数据生成的节点树
    public StickyHeaderGroup rootGroup = null;
    // 切换Fragment的时候该字段为true，不应该再计算sticky情况
    public boolean detached = false;
    // 是否正在刷新，刷新过程中不触发Sticky的回调
    public boolean resetting = false;
    // 堆叠Sticky的偏移量，只能逐渐减小
    public float pushOffset = DEFAULT_OFFSET;

    /**
     * Optional; updateHeaderState sends no callback while this is null.
     */
    @Nullable
    public StickyHeaderListener stickyListener;

    /**
     * Stores the collaborators and builds a sticky holder cache tied to this RecyclerView.
     * stickHeader draws holders from that cache when the real item view cannot be shifted.
     */
    public StickyHeaderHandler(RecyclerView view, StickyLayoutHost layoutHost,
                        StickyDataProvider<StickyHeaderGroup> provider, VisiblePositionProvider positionProvider) {
        this.recyclerView = view;
        this.layoutHost = layoutHost;
        this.dataProvider = provider;
        this.positionProvider = positionProvider;
        this.viewHolderCache = new StickyViewHolderCache(view, true);
        // The render config is read only for a ReactContext; any other context keeps syncRender
        // false.
        if (view.getContext() instanceof ReactContext) {
            syncRender = MSCRenderPageConfig.isSyncRenderEnabled((ReactContext) view.getContext(), true,
                    DefaultRenderPageConfig.getInstance());
        }
    }

    /**
     * Sets vertical translation from the view's laid-out top, plus z elevation. A null view does
     * nothing. Reset paths pass 0 and 0 to put the view back in its natural place with no
     * elevation.
     */
    public static void setStickyTranslation(View view, int pos, int y, float z) {
        if (view == null) {
            return;
        }
        view.setTranslationY(y);
        view.setTranslationZ(z);
    }

    /**
     * Reads the ItemWrapper stored under native_item_tag and returns its item. Returns null for a
     * null view or a view with no wrapper.
     */
    @Nullable
    public static MSCCustomScrollController.CustomItem getCustomItem(View headerView) {
        if (headerView == null) {
            return null;
        }
        MSCCustomScrollView.ItemWrapper wrapper = (MSCCustomScrollView.ItemWrapper) headerView.
                getTag(com.meituan.msc.msc_render.R.id.native_item_tag);
        return wrapper != null ? wrapper.item : null;
    }

    /**
     * Scans children from the end and returns the index of the last one that is a visible,
     * non-resident group, or -1 if there is none. For example, with visible children [leaf,
     * resident group, group, leaf] it returns 2.
     */
    public static int findLastStickyIndex(List<MultiStickyHeader> headers) {
        for (int i = headers.size() - 1; i >= 0; i--) {
            MultiStickyHeader header = headers.get(i);
            if (header.isVisible() && header instanceof StickyHeaderGroup && !((StickyHeaderGroup) header).resident) {
                return i;
            }
        }
        return -1;
    }

    /**
     * True only when the holder's item has the same tag and index as the header and the holder's
     * view is not a direct child of recyclerView. A view with no parent therefore counts as true.
     */
    public static boolean isHeaderHolderAttached(@NonNull MultiStickyHeader header, @Nullable RecyclerView.ViewHolder headerHolder, RecyclerView recyclerView) {
        if (headerHolder == null) {
            return false;
        }
        MSCCustomScrollController.CustomItem item = getCustomItem(headerHolder.itemView);
        if (item != null && item.tag == header.tag && item.index == header.index) {
            return headerHolder.itemView.getParent() != recyclerView;
        }
        return false;
    }

    /**
     * Order matters here: an optional full header update (sync mode), then a complete layout, and
     * only then the listener. The first layout is therefore explicit and does not wait for a
     * global-layout event.
     */
    public static void attach(StickyHeaderHandler handler) {
        if (handler.syncRender) {
            handler.updateStickyHeaders("attachToParent", true, null);
        }
        handler.layoutStickyHeaders("attach");

        ViewTreeObserver vto = handler.recyclerView.getViewTreeObserver();
        // A dead ViewTreeObserver cannot take listeners, so in that case no listener is
        // registered.
        if (!vto.isAlive()) {
            return;
        }
        vto.addOnGlobalLayoutListener(handler.layoutListener);
    }

    /**
     * Removes the listener instance created with this handler; it does nothing if the observer is
     * no longer alive.
     */
    public static void detach(StickyHeaderHandler handler) {
        ViewTreeObserver vto = handler.recyclerView.getViewTreeObserver();
        if (!vto.isAlive()) {
            return;
        }
        vto.removeOnGlobalLayoutListener(handler.layoutListener);
    }

    // 复位Sticky状态
    public final void resetHeader(MultiStickyHeader header, View headerView, String scene) {
        if (headerView != null) {
            setStickyTranslation(headerView, header.index, 0, 0);
        }
        if (header.stickyHolder != null) {
            View holderView = header.stickyHolder.itemView;
            // If the real item view is not laid out, the holder's view stands in, so
            // updateHeaderState still has a view to report.
            if (headerView == null) {
                headerView = holderView;
            }
            setStickyTranslation(holderView, header.index, 0, 0);
            // 复位的时候将头部从容器中移除
            getHeaderContainer().removeView(holderView);
            header.stickyHolder = null;
        }
        updateHeaderState(header, headerView, false);
    }

    /**
     * 处理Header的Sticky状态
     *
     * @param header     当前处理的Header
     * @param headerView 不为null时表示真实的Header
     * @param z          Header在Sticky时的Z轴层级
     */
    public final void stickHeader(MultiStickyHeader header, View headerView, float z) {
        // position is the pinned top set on the header by the last layout pass. There are two
        // paths: shift the real view when it exists, otherwise place a holder copy in the
        // container at that top.
        int position = header.getTop();
        int container = position;
        if (headerView != null) {
            // When the real view is present, any earlier holder copy is removed first so the
            // header is not drawn twice.
            if (header.stickyHolder != null) {
                View holderView = header.stickyHolder.itemView;
                setStickyTranslation(holderView, header.index, 0, 0);
                // 复位的时候将头部从容器中移除
                getHeaderContainer().removeView(holderView);
                header.stickyHolder = null;
            }
            MSCCustomScrollController.CustomItem item = getCustomItem(headerView);
            // Without a CustomItem the real view is left unshifted, yet it is still reported as
            // sticky below.
            if (item == null) {
                setStickyTranslation(headerView, header.index, 0, 0);
            } else {
                // Sticky View的位置修正为当前Header元素所在位置
                final int stickyTop = layoutHost.getDecoratedTop(headerView);
                // Translation is the target top minus the view's decorated top and its top margin.
                // For example, target 0, decorated top -120 and margin 8 give 0 - (-120 + 8) =
                // 112.
                container -= stickyTop + item.insets.getMarginTop();
                setStickyTranslation(headerView, header.index, container, z);
            }
            updateHeaderState(header, headerView, true);
            return;
        }

        // An existing holder copy is reused only if it still matches this header and is not inside
        // the RecyclerView.
        RecyclerView.ViewHolder holder = isHeaderHolderAttached(header, header.stickyHolder, recyclerView) ? header.stickyHolder : null;
        boolean create = false;
        if (holder == null) {
            // 迁移到容器中的holder的逻辑
            if (isHeaderHolderAttached(header, header.itemHolder, recyclerView)) {
                ViewGroup holderView = (ViewGroup) header.itemHolder.itemView;
                View childView = holderView.getChildCount() > 0 ? holderView.getChildAt(0) : null;
                if (childView != null) {
                    ViewGroup.LayoutParams layoutParams = holderView.getLayoutParams();
                    holderView.removeAllViews();

                    MSCCustomScrollView.ItemWrapper wrapper = (MSCCustomScrollView.ItemWrapper) holderView.getTag(com.meituan.msc.msc_render.R.id.native_item_tag);
                    MSCCustomScrollView.MSCViewHolder newHolder = (MSCCustomScrollView.MSCViewHolder) viewHolderCache.getStickyHolder(header.tag, header.index);
                    ViewGroup newHolderView = (ViewGroup) newHolder.itemView;
                    newHolderView.setTag(com.meituan.msc.msc_render.R.id.native_item_tag, wrapper);
                    childView.setTag(com.meituan.msc.msc_render.R.id.native_item_tag, wrapper);
                    newHolderView.addView(childView);
                    newHolderView.setLayoutParams(layoutParams);

                    holder = newHolder;
                }
            }
            // itemHolder is cleared whenever no reusable sticky holder was found, whether or not
            // the content was moved.
            header.itemHolder = null;
        }
        // Last fallback: take a holder from the cache and mark it as created so the adapter binds
        // it.
        if (holder == null) {
            holder = (MSCCustomScrollView.MSCViewHolder) viewHolderCache.getStickyHolder(header.tag, header.index);
            create = true;
        }
        header.stickyHolder = holder;
        // The adapter rebinds only a newly fetched holder or a header flagged needsUpdate, and the
        // flag is cleared afterwards.
        if (create || header.needsUpdate) {
            //rebind view当item需要更新时，刷新fixed节点
            recyclerView.getAdapter().onBindViewHolder(holder, header.index);
            header.needsUpdate = false;
        }
        View holderView = holder.itemView;

        // A holder with no CustomItem stays assigned to stickyHolder but is neither shifted nor
        // reported.
        MSCCustomScrollController.CustomItem item = getCustomItem(holderView);
        if (item == null) {
            return;
        }
        // Only a holder with no parent is added and laid out by hand at the header's left, y 0,
        // with the header's width and height. Because its layout top is 0, the translation below
        // equals the absolute pinned top.
        if (holderView.getParent() == null) {
            // 添加到 Container 里面去
            getHeaderContainer().addView(holder.itemView);
            // Sticky View尺寸修正为当前Header元素的尺寸
            int x = header.getLeft();
            int y = 0;
            int width = header.getWidth();
            int height = header.getHeight();
            holderView.layout(x, y, x + width, y + height);
        }
        setStickyTranslation(holderView, header.index, position, z);

        updateHeaderState(header, holderView, true);
    }

    /**
     * 处理单个Header项的位置
     *
     * @param top    第一个可见项的位置
     * @param bottom 最后一个可见项的位置
     */
    public final void layoutSingleHeader(int index, MultiStickyHeader header, StickyHeaderGroup group, boolean forward, int top, int bottom) {
        // Places one leaf inside the group's range and uses up that space. Forward placement takes
        // space from rangeTop downward; backward placement takes it from rangeBottom upward. top
        // and bottom are the first and last visible adapter positions, compared with the header's
        // adapter index.
        if (header == null || !header.isVisible()) {
            return;
        }
        indent(index);
        int all = header.index;
        // Header在最后一个可见项之后
        if (all > bottom) {
            header.setSticky(false);
            return;
        }
        // 已滚出屏幕的Header，需要Sticky
        if (all < top) {
            // The header has scrolled above the first visible position, so its view is gone and it
            // is placed only from range and height.
            if (forward) {
                // 后进先出，后面滑动的Header先放在第一个
                int itemStart = Math.max(group.rangeTop, header.minTop);
                int itemEnd = itemStart + header.getHeight();
                // Forward example: rangeTop 0, minTop 0, height 50 gives bounds 0–50 and rangeTop
                // 50. With minTop 100, rangeTop 0 and rangeBottom 120, the end 150 overflows, so
                // the header is bottom-aligned at 70–120.
                if (header.minTop > group.rangeTop && itemEnd > group.rangeBottom) {
                    // 在缓冲区的内容，向底部对齐
                    itemStart = group.rangeBottom - header.getHeight();
                    itemEnd = group.rangeBottom;
                }
                header.setBounds(itemStart, itemEnd);
                // 调整缓冲区域的上边界
                group.rangeTop = itemEnd;
            } else {
                // 前进后出，先进入的Header先放在最后一个
                int itemStart = group.rangeBottom - header.getHeight();
                int itemEnd = group.rangeBottom;
                header.setBounds(itemStart, itemEnd);
                // 调整缓冲区域的下边界
                group.rangeBottom = itemStart;
            }
            header.setSticky(true);
            return;
        }
        // The header is within the visible positions, so its real view edges decide the outcome. A
        // missing view reads as Integer.MAX_VALUE on both edges, so this branch never pins it.
        View headerView = findItemView(all);
        int viewTop = getViewTop(headerView);
        int viewBottom = getViewBottom(headerView);
        // Height leaves out the item's bottom margin. For example, top 100, bottom 160 and margin
        // 10 give 50.
        int viewHeight = viewBottom - viewTop - (header.item == null ? 0 : header.item.insets.getMarginBottom());
        // Header超出了缓冲区域的下边界
        if (viewBottom > group.rangeBottom) {
            header.setSticky(false);
            return;
        }
        // Header本身位置就在顶部，不需要移动
        if (viewTop >= Math.max(group.rangeTop, header.minTop)) {
            if (forward) {
                // 当前项本身就在顶部，不需要移动，累加缓冲区域的顶部位置
                group.rangeTop = viewBottom;
            } else {
                // 当前项本身就在顶部，不需要移动，减小缓冲区域的底部位置
                group.rangeBottom = viewTop;
            }
            header.setSticky(false);
        } else {
            int itemStart;
            int itemEnd;
            // 剩余空间放不下，确定当前Header的位置，并累加顶部
            if (forward) {
                itemStart = Math.max(group.rangeTop, header.minTop);
                itemEnd = itemStart + viewHeight;
                header.setBounds(itemStart, itemEnd);
                // 调整缓冲区域的上边界
                group.rangeTop = itemEnd;
            } else {
                itemEnd = group.rangeBottom;
                itemStart = itemEnd - viewHeight;
                header.setBounds(itemStart, itemEnd);
                // 调整缓冲区域的下边界
                group.rangeBottom = itemStart;
            }
            // Sticky only when the computed bounds differ from the natural ones. For example,
            // forward with rangeTop 60 and a view at 40–90 gives bounds 60–110, which is sticky.
            header.setSticky(itemStart != viewTop || itemEnd != viewBottom);
        }
    }

    /**
     * 布局单个Header或子Group
     *
     * @param forward 是否向前排列，向前为true，向后为false
     */
    public final void layoutHeaderOrGroup(int level, MultiStickyHeader sub, StickyHeaderGroup group, boolean forward, int top, int bottom) {
        // Sends groups into a recursive layoutGroup and leaves into layoutSingleHeader. After a
        // child group, the parent's range edge moves past it only if the child stuck.
        if (!sub.isVisible()) {
            return;
        }

        if (sub instanceof StickyHeaderGroup) {
            StickyHeaderGroup childGroup = (StickyHeaderGroup) sub;
            // 先将一个组的Sticky元素排布，应该分两种情况
            int startField;
            if (forward) {
                startField = group.rangeTop;
            } else {
                // Backward placement starts a child group at its full fixed height above the
                // current bottom. For example, a bottom of 500 and a fixed height of 100 start it
                // at 400.
                startField = group.rangeBottom - childGroup.getFixedHeight(false);
            }

            // The child group receives the parent's current rangeBottom as its limit; layoutGroup
            // may tighten it further to the child's own anchor.
            layoutGroup(level + 1, childGroup, startField, group.rangeBottom, top, bottom);

            if (childGroup.isSticky()) {
                if (forward) {
                    // Math.max keeps the forward edge from moving back up when a sticky child
                    // group ends above the current rangeTop.
                    group.rangeTop = Math.max(childGroup.getBottom(), group.rangeTop);
                } else {
                    group.rangeBottom = childGroup.getTop();
                }
            }
        } else {
            layoutSingleHeader(level, sub, group, forward, top, bottom);
        }

        // Once any child is sticky in this pass, the group stays sticky for the rest of the pass.
        group.setSticky(group.isSticky() || sub.isSticky());
    }

    /**
     * 根据当前group的可见状态设置子元素的可见性
     */
    public final void updateGroupVisibility(StickyHeaderGroup group, int top, int bottom) {
        // A leaf is visible when its index is set and not past the last visible position, so
        // headers scrolled above stay visible and can pin. A group is visible if any child is.
        // Children of a group judged invisible are not visited.
        if (group == null) {
            return;
        }
        if (!isGroupVisible(group, top, bottom)) {
            group.setVisible(false);
            return;
        }
        // 所有子元素的可见性聚合，作为组的可见性
        boolean visible = false;
        for (MultiStickyHeader subHeader : group.getChildren()) {
            if (subHeader instanceof StickyHeaderGroup) {
                StickyHeaderGroup subGroup = (StickyHeaderGroup) subHeader;
                updateGroupVisibility(subGroup, top, bottom);
            } else {
                // 过滤非法位置
                subHeader.setVisible(subHeader.index != Integer.MIN_VALUE && subHeader.index <= bottom);
            }
            visible = visible || subHeader.isVisible();
        }
        group.setVisible(visible);
    }

    /**
     * 布局一个组
     *
     * @param top    上边界，也就是层叠区域的进入位置，未进入过Group为0，否则为上一个兄弟结束位置
     * @param bottom 下边界，也就是层叠区域的结束位置
     */
    public final void layoutGroup(int level, @NonNull StickyHeaderGroup group, int top, int bottom, int startVisible, int stopVisible) {
        // Lays out a group's children within [top, bottom]. The strategy depends on how the
        // group's fixed heights compare with the space available: all forward, forward and then
        // backward on overflow, all backward, or split around the last non-resident child group.
        indent(level);
        if (!group.isVisible()) {
            return;
        }

        // The limit is clamped to the bottom of the group's anchor view, so pinned children are
        // pushed up as the group's end scrolls away. For example, bottom MAX_VALUE and anchor
        // bottom 300 give 300.
        bottom = Math.min(bottom, resolveLimit(level, group, startVisible, stopVisible));
        // A non-resident group whose limit is at or above 0 has scrolled out and cannot stick;
        // resident groups go on even then.
        if (bottom <= 0 && !group.resident) {
            // 父Group都在屏幕外，该Group肯定也在屏幕外
            group.setSticky(false);
            return;
        }

        group.rangeTop = top;
        group.rangeBottom = bottom;

        // Space available to the group. For example, top 0 and bottom 300 give 300.
        final int max = bottom - top;
        // 列表最大的缓冲区域
        final int topFixed = group.getFixedHeight(true);
        final int bottomFixed = group.getFixedHeight(false);
        final List<MultiStickyHeader> children = group.getChildren();
        // All top-fixed heights fit, so every child is placed forward from the top.
        if (topFixed < max) {
            // 都放在头部
            ListUtils.iterate(children, true, TopHeaderPredicate.create(this, level, group, startVisible, stopVisible));
            return;
        }
        if (bottomFixed < max) {
            // 无法全部放在头部，尝试放在尾部
            final int limit = bottom;
            // distributed is a one-element array so the anonymous visitor can set it.
            boolean[] distributed = new boolean[]{false};
            ListUtils.iterate(children, true, new ListUtils.Visitor<MultiStickyHeader>() {
                @Override
                public boolean visit(MultiStickyHeader sub, int position) {
                    layoutHeaderOrGroup(level, sub, group, true, startVisible, stopVisible);
                    // The visitor returns true at the first child whose bottom passes the limit,
                    // and records the overflow.
                    if (sub.getBottom() > limit) {
                        distributed[0] = true;
                        return true;
                    }
                    return false;
                }
            });

            // The forward pass has already used up rangeTop, so the range is restored to [top,
            // bottom] before every child is placed again backward.
            if (distributed[0]) {
                group.rangeTop = top;
                group.rangeBottom = bottom;
                ListUtils.iterate(children, false, BottomHeaderPredicate.create(this, level, group, startVisible, stopVisible));
            }
            return;
        }

        // 需要分配插入位置，寻找最后一个可见且非常驻的子Group
        int splitFixed = findLastStickyIndex(children);
        if (splitFixed == -1) {
            // 没有可见且非常驻的子Group，全部向后排列
            ListUtils.iterate(children, false, ScrollHeaderPredicate.create(this, level, group, startVisible, stopVisible));
            return;
        }

        MultiStickyHeader split = children.get(splitFixed);

        // 累加可见的固定子元素的高度
        ListUtils.Filter<MultiStickyHeader> headerPredicate = HeaderPredicate.getInstance();
        AtomicInteger totalFixed = new AtomicInteger();
        // totalFixed sums getFixedHeight(false) over the children HeaderPredicate accepts: visible
        // leaves and visible resident groups.
        ListUtils.iterateFiltered(children, true, CounterHeaderFilter.create(totalFixed), headerPredicate);
        // If those children alone fill the space (for example 320 against a max of 300), the split
        // group stops being sticky and the accepted children are placed backward.
        if (totalFixed.get() >= max) {
            // 整体过多，该最后的子Group不再Sticky
            split.setSticky(false);
            ListUtils.iterateFiltered(children, false, HelperHeaderFilter.create(this, level, group, startVisible, stopVisible), headerPredicate);
            return;
        }

        // 在上面排布splitFixed前的固定项
        for (int i = 0; i < splitFixed; ++i) {
            MultiStickyHeader sub = children.get(i);
            layoutHeaderOrGroup(level, sub, group, true, startVisible, stopVisible);
        }
        // 在下面排布splitFixed之后的固定项
        for (int i = children.size() - 1; i > splitFixed; --i) {
            MultiStickyHeader sub = children.get(i);
            layoutHeaderOrGroup(level, sub, group, false, startVisible, stopVisible);
        }
        // 排布最后一个非常驻的子Group，进入到下一级递归
        layoutGroup(level + 1, (StickyHeaderGroup) split, group.rangeTop, group.rangeBottom, startVisible, stopVisible);
    }

    /**
     * 刷新所有Header
     */
    public final void refreshHeaders(StickyHeaderGroup group, String scene) {
        // Walks the tree depth-first and updates only leaves; groups have no views of their own.
        if (group == null) {
            return;
        }

        for (MultiStickyHeader sub : group.getChildren()) {
            if (sub instanceof StickyHeaderGroup) {
                StickyHeaderGroup childGroup = (StickyHeaderGroup) sub;
                refreshHeaders(childGroup, scene);
            } else {
                updateHeader(sub, scene);
            }
        }
    }

    // 更新所有Sticky元素
    public void updateStickyHeaders(String scene, boolean layout, Runnable afterReset) {
        // While resetting is true, canStick rejects headers with hideOnReset and updateHeaderState
        // sends no callbacks. The flag is cleared before afterReset and the layout, so those run
        // normally.
        resetting = true;
        refreshHeaders(rootGroup, scene);
        resetting = false;
        if (afterReset != null) {
            afterReset.run();
        }
        if (layout) {
            layoutStickyHeaders("reset");
        }
    }

    /**
     * Pins or resets one leaf, depending on canStick and the sticky flag from the last layout
     * pass, and stores the result in onTop.
     */
    public final void updateHeader(MultiStickyHeader header, String scene) {
        if (header == null) {
            return;
        }

        int viewTop = header.index;
        View headerView = layoutHost.findViewByPosition(viewTop);
        boolean needSticky = canStick(header) && header.isSticky();
        if (needSticky) {
            // Z层级逐个递减
            float z = pushOffset--;
            stickHeader(header, headerView, z);
        } else {
            resetHeader(header, headerView, scene);
        }
        header.onTop = needSticky;
    }

    // 整体布局，动态刷新Sticky项，会更新Group的可见性
    public void layoutStickyHeaders(String scene) {
        // 重置到最大Z层级（最上面）
        pushOffset = DEFAULT_OFFSET;
        // The tree is read again on every pass and replaces rootGroup, which later refreshes walk.
        rootGroup = dataProvider.getStickyData();
        int start = positionProvider.findFirstVisibleItemPosition();
        int end = positionProvider.findLastVisibleItemPosition();
        // 进行group布局的时候会更新可见性，这里需要先全部设置为不显示
        rootGroup.setVisible(false);
        // 仅更新可见项对应的Sticky项的可见性
        updateGroupVisibility(rootGroup, start, end);

        // Ranges start below the top padding; the bottom limit is Integer.MAX_VALUE, so only group
        // anchors bound the space.
        final int top = recyclerView.getPaddingTop();
        // 从第一项开始的top，可以避免消耗起始的padding区域
        layoutGroup(1, rootGroup, top, Integer.MAX_VALUE, start, end);
        // 重新排列后刷新所有Sticky元素
        refreshHeaders(rootGroup, scene);
    }

    /**
     * 处理顶部Header的堆叠
     */
    public void start() {
        // Cleared first so that canStick allows pinning in the update that follows.
        detached = false;

        if (!syncRender) {
            // Without sync render the update runs on the calling thread before attach is posted;
            // with sync render, attach runs it instead.
            updateStickyHeaders("attachToParent", true, null);
        }

        Runnable layoutRunnable = ControllerRunnable.create(this);
        if (syncRender) {
            UiThreadUtil.runOnUiThread(layoutRunnable);
        } else {
            UiThreadUtil.runOnUiThreadSafe(layoutRunnable);
        }
    }

    public void stop() {
        // Set right away, so any refresh before the listener is removed resets headers instead of
        // pinning them.
        detached = true;
        UiThreadUtil.runOnUiThreadSafe(HelperRunnable.create(this));
    }

    /**
     * Builds "-- " repeated index times; for example, 2 gives "-- -- ".
     */
    public final String indent(int index) {
        StringBuilder builder = new StringBuilder();
        for (int i = 0; i < index; ++i) {
            builder.append("-- ");
        }
        return builder.toString();
    }

    /**
     * A resident group takes its limit from its stickyGroup, recursing upward until it reaches a
     * non-resident group. A null group means no limit (Integer.MAX_VALUE).
     */
    public final int resolveLimit(int level, StickyHeaderGroup group, int startZip, int endZip) {
        if (group == null) {
            return Integer.MAX_VALUE;
        }

        if (group.resident) {
            return resolveLimit(level, group.stickyGroup, startZip, endZip);
        }
        return resolveGroupBottom(group, startZip, endZip);
    }

    public final int resolveGroupBottom(StickyHeaderGroup group, int startZip, int endZip) {
        // A group with no lastIndex that is not a section has no anchor, so it is unbounded.
        if (group.lastIndex == Integer.MIN_VALUE && !group.section) {
            return Integer.MAX_VALUE;
        } else {
            View anchor = findItemView(resolveAnchorIndex(group, startZip, endZip));
            // An anchor that is off-screen or unresolved gives Integer.MAX_VALUE, which means no
            // limit.
            return anchor == null ? Integer.MAX_VALUE : getViewBottom(anchor);
        }
    }

    /**
     * Section groups use the provider's section end when it is positive, without checking it
     * against the visible range. Otherwise lastIndex is used only when it lies within [startZip,
     * endZip]. Any other case gives Integer.MIN_VALUE, which findItemView maps to null.
     */
    public final int resolveAnchorIndex(StickyHeaderGroup stickyGroup, int startZip, int endZip) {
        if (stickyGroup.section) {
            // Section类型的Group，优先使用Section的结束位置
            int sectionEnd = dataProvider.getSectionEnd(stickyGroup.sectionId);
            if (sectionEnd <= 0) {
                int anchor = stickyGroup.lastIndex;
                return anchor >= startZip && anchor <= endZip ? stickyGroup.lastIndex : Integer.MIN_VALUE;
            }
            return sectionEnd;
        } else {
            int anchor = stickyGroup.lastIndex;
            return anchor >= startZip && anchor <= endZip ? stickyGroup.lastIndex : Integer.MIN_VALUE;
        }
    }

    /**
     * Pinning needs the handler not detached, the RecyclerView VISIBLE, and, during a reset, a
     * header without hideOnReset.
     */
    public boolean canStick(MultiStickyHeader header) {
        return !detached && recyclerView.getVisibility() == View.VISIBLE && (!resetting || !header.hideOnReset);
    }

    /**
     * A null view gives Integer.MAX_VALUE, which callers treat as no bound below.
     */
    public final int getViewBottom(View view) {
        return view != null ? view.getBottom() : Integer.MAX_VALUE;
    }

    /**
     * Holder copies are added to the RecyclerView's parent as siblings, so they draw over the
     * list.
     */
    public final ViewGroup getHeaderContainer() {
        return (ViewGroup) recyclerView.getParent();
    }

    /**
     * 获得真实的ItemView的位置
     */
    public final View findItemView(int position) {
        // Integer.MIN_VALUE is the marker for no position and maps to no view.
        if (position == Integer.MIN_VALUE) {
            return null;
        } else {
            return layoutHost.findViewByPosition(position);
        }
    }

    public final int getViewTop(View view) {
        return view != null ? view.getTop() : Integer.MAX_VALUE;
    }

    /**
     * A group is hidden when its first value is past the last visible position. Otherwise its
     * anchor is the section end when positive, or else lastIndex. An anchor above the first
     * visible position leaves only resident groups visible; for example, top 10 and anchor 7 hide
     * a non-resident group.
     */
    public final boolean isGroupVisible(StickyHeaderGroup group, int top, int bottom) {
        if (group.getFirstValue() > bottom) {
            return false;
        }
        // NO_POSITION is -1, so the check below also falls back to lastIndex for non-section
        // groups.
        int anchor = group.section ? dataProvider.getSectionEnd(group.sectionId) : RecyclerView.NO_POSITION;
        if (anchor <= 0) {
            anchor = group.lastIndex;
        }
        if (anchor != Integer.MIN_VALUE && anchor < top) {
            // 锚点已经滚出屏幕上边界时，只有常驻的Group可见
            return group.resident;
        }
        return true;
    }

    /**
     * 更新Header的状态
     *
     * @param header     Header
     * @param headerView Header对应的View
     * @param sticky     是否为当前Header在堆叠状态，true为是
     */
    public final void updateHeaderState(MultiStickyHeader header, View headerView, boolean sticky) {
        // A null view changes neither the state nor the listener.
        if (headerView == null) {
            return;
        }
        MultiStickyHeader.StickyState state = sticky ?
                MultiStickyHeader.StickyState.STICKY_ON_TOP :
                MultiStickyHeader.StickyState.NOT_STICKY_ON_TOP;
        // 判断当前的StickyHeader是否需要触发外部监听
        if (header.notifyStickyChange && !resetting && stickyListener != null) {
            // Fires only on a real change, and skips NONE to NOT_STICKY_ON_TOP so headers that
            // never pinned send no first "unsticky" event. State is recorded only inside this
            // gate, so while resetting or without a listener it keeps its older value.
            if (header.stickyState != state && !(header.stickyState == MultiStickyHeader.StickyState.NONE && state == MultiStickyHeader.StickyState.NOT_STICKY_ON_TOP)) {
                stickyListener.onUpdate(headerView, header.tag, sticky);
            }
            header.stickyState = state;
        }
    }

    /**
     * Only applies again the bounds and flags from the last layout pass; it does not lay out
     * again.
     */
    public static void onGlobalLayout(StickyHeaderHandler handler) {
        handler.refreshHeaders(handler.rootGroup, "OnGlobalLayoutListener");
    }

    /**
     * Places the child forward and returns false, unlike the overflow visitor in layoutGroup,
     * which returns true.
     */
    public static boolean layoutHeaderForward(StickyHeaderHandler handler, int level, StickyHeaderGroup group, int startVisible, int stopVisible, MultiStickyHeader sub, int position) {
        handler.layoutHeaderOrGroup(level, sub, group, true, startVisible, stopVisible);
        return false;
    }

    /**
     * Places the child backward; used by BottomHeaderPredicate after a forward overflow.
     */
    public static boolean layoutHeaderTrailing(StickyHeaderHandler handler, int level, StickyHeaderGroup group, int startVisible, int stopVisible, MultiStickyHeader sub, int position) {
        handler.layoutHeaderOrGroup(level, sub, group, false, startVisible, stopVisible);
        return false;
    }

    /**
     * Places the child backward; used by ScrollHeaderPredicate when no child group can be split.
     */
    public static boolean layoutHeaderReverse(StickyHeaderHandler handler, int level, StickyHeaderGroup group, int startVisible, int stopVisible, MultiStickyHeader sub, int position) {
        handler.layoutHeaderOrGroup(level, sub, group, false, startVisible, stopVisible);
        return false;
    }

    // 可见且不是非常驻Group的子元素
    public static boolean isPinnableHeader(MultiStickyHeader sub, int position) {
        return sub.isVisible() && (!(sub instanceof StickyHeaderGroup) || ((StickyHeaderGroup) sub).resident);
    }

    /**
     * Adds the child's fixed height (measured with false), not one per child.
     */
    public static boolean accumulateHeaderCount(AtomicInteger totalFixed, MultiStickyHeader sub, int position) {
        totalFixed.addAndGet(sub.getFixedHeight(false));
        return false;
    }

    /**
     * Places the child backward; used by HelperHeaderFilter when fixed children fill the group.
     */
    public static boolean layoutHeaderRetain(StickyHeaderHandler handler, int level, StickyHeaderGroup group, int startVisible, int stopVisible, MultiStickyHeader sub, int position) {
        handler.layoutHeaderOrGroup(level, sub, group, false, startVisible, stopVisible);
        return false;
    }

    /**
     * Runs attach when posted to the UI thread by start.
     */
    private static final class ControllerRunnable implements Runnable {

        final StickyHeaderHandler handler;

        private ControllerRunnable(StickyHeaderHandler handler) {
            this.handler = handler;
        }

        @Override
        public void run() {
            StickyHeaderHandler.attach(handler);
        }

        static ControllerRunnable create(StickyHeaderHandler handler) {
            return new ControllerRunnable(handler);
        }
    }

    /**
     * Forwards global-layout events to a refresh of the current tree.
     */
    private static final class LayoutListener implements ViewTreeObserver.OnGlobalLayoutListener {
        final StickyHeaderHandler handler;

        private LayoutListener(StickyHeaderHandler handler) {
            this.handler = handler;
        }

        @Override
        public void onGlobalLayout() {
            StickyHeaderHandler.onGlobalLayout(handler);
        }

        static LayoutListener create(StickyHeaderHandler handler) {
            return new LayoutListener(handler);
        }

    }

    /**
     * Runs detach when posted to the UI thread by stop.
     */
    private static class HelperRunnable implements Runnable {
        final StickyHeaderHandler handler;

        HelperRunnable(StickyHeaderHandler handler) {
            this.handler = handler;
        }

        @Override
        public void run() {
            StickyHeaderHandler.detach(handler);
        }

        static HelperRunnable create(StickyHeaderHandler handler) {
            return new HelperRunnable(handler);
        }
    }

    /**
     * Holds layoutGroup's arguments so each visited child is placed forward.
     */
    private static class TopHeaderPredicate implements ListUtils.Visitor<MultiStickyHeader> {
        final StickyHeaderHandler handler;
        final int level;
        final StickyHeaderGroup group;
        final int startZip;
        final int endZip;

        private TopHeaderPredicate(StickyHeaderHandler handler, int level, StickyHeaderGroup group, int startZip, int endZip) {
            this.handler = handler;
            this.level = level;
            this.group = group;
            this.startZip = startZip;
            this.endZip = endZip;
        }

        @Override
        public boolean visit(MultiStickyHeader sub, int position) {
            return StickyHeaderHandler.layoutHeaderForward(handler, level, group, startZip, endZip, sub, position);
        }

        static TopHeaderPredicate create(StickyHeaderHandler handler, int level, StickyHeaderGroup group, int startZip, int endZip) {
            return new TopHeaderPredicate(handler, level, group, startZip, endZip);
        }
    }

    /**
     * Holds layoutGroup's arguments so each visited child is placed backward.
     */
    private static class BottomHeaderPredicate implements ListUtils.Visitor<MultiStickyHeader> {
        final StickyHeaderHandler handler;
        final int level;
        final StickyHeaderGroup group;
        final int startZip;
        final int endZip;

        private BottomHeaderPredicate(StickyHeaderHandler handler, int level, StickyHeaderGroup group, int startZip, int endZip) {
            this.handler = handler;
            this.level = level;
            this.group = group;
            this.startZip = startZip;
            this.endZip = endZip;
        }

        @Override
        public boolean visit(MultiStickyHeader sub, int position) {
            return StickyHeaderHandler.layoutHeaderTrailing(handler, level, group, startZip, endZip, sub, position);
        }

        static BottomHeaderPredicate create(StickyHeaderHandler handler, int level, StickyHeaderGroup group, int startZip, int endZip) {
            return new BottomHeaderPredicate(handler, level, group, startZip, endZip);
        }
    }

    /**
     * Holds layoutGroup's arguments so each visited child is placed backward.
     */
    private static class ScrollHeaderPredicate implements ListUtils.Visitor<MultiStickyHeader> {
        final StickyHeaderHandler handler;
        final int level;
        final StickyHeaderGroup group;
        final int startZip;
        final int endZip;

        private ScrollHeaderPredicate(StickyHeaderHandler handler, int level, StickyHeaderGroup group, int startZip, int endZip) {
            this.handler = handler;
            this.level = level;
            this.group = group;
            this.startZip = startZip;
            this.endZip = endZip;
        }

        @Override
        public boolean visit(MultiStickyHeader sub, int position) {
            return StickyHeaderHandler.layoutHeaderReverse(handler, level, group, startZip, endZip, sub, position);
        }

        static ScrollHeaderPredicate create(StickyHeaderHandler handler, int level, StickyHeaderGroup group, int startZip, int endZip) {
            return new ScrollHeaderPredicate(handler, level, group, startZip, endZip);
        }
    }

    /**
     * Holds layoutGroup's arguments for the overflow case; each visited child is placed backward.
     */
    private static class HelperHeaderFilter implements ListUtils.Visitor<MultiStickyHeader> {
        final StickyHeaderHandler handler;
        final int level;
        final StickyHeaderGroup group;
        final int startZip;
        final int endZip;

        private HelperHeaderFilter(StickyHeaderHandler handler, int level, StickyHeaderGroup group, int startZip, int endZip) {
            this.handler = handler;
            this.level = level;
            this.group = group;
            this.startZip = startZip;
            this.endZip = endZip;
        }

        @Override
        public boolean visit(MultiStickyHeader sub, int position) {
            return StickyHeaderHandler.layoutHeaderRetain(handler, level, group, startZip, endZip, sub, position);
        }

        static HelperHeaderFilter create(StickyHeaderHandler handler, int level, StickyHeaderGroup group, int startZip, int endZip) {
            return new HelperHeaderFilter(handler, level, group, startZip, endZip);
        }
    }

    /**
     * Feeds each visited child's fixed height into the shared counter.
     */
    private static class CounterHeaderFilter implements ListUtils.Visitor<MultiStickyHeader> {
        final AtomicInteger totalFixed;

        private CounterHeaderFilter(AtomicInteger totalFixed) {
            this.totalFixed = totalFixed;
        }

        @Override
        public boolean visit(MultiStickyHeader sub, int position) {
            return StickyHeaderHandler.accumulateHeaderCount(totalFixed, sub, position);
        }

        static CounterHeaderFilter create(AtomicInteger totalFixed) {
            return new CounterHeaderFilter(totalFixed);
        }
    }

    /**
     * Stateless filter shared as one instance, created lazily through a nested holder class.
     */
    private static class HeaderPredicate implements ListUtils.Filter<MultiStickyHeader> {
        @Override
        public boolean accept(MultiStickyHeader sub, int position) {
            return StickyHeaderHandler.isPinnableHeader(sub, position);
        }

        static HeaderPredicate create() {
            return new HeaderPredicate();
        }

        static ListUtils.Filter<MultiStickyHeader> getInstance() {
            return HeaderFilterSingleton.INSTANCE;
        }

        private static class HeaderFilterSingleton {
            static final ListUtils.Filter<MultiStickyHeader> INSTANCE = HeaderPredicate.create();
        }

    }

    /**
     * 设置Sticky元素变化的外部监听器
     */
    public void setStickyListener(@Nullable StickyHeaderListener listener) {
        // Passing null removes the listener.
        stickyListener = listener;
    }

    public void setStickyListenerStrict(StickyHeaderListener listener) {
        // Assigns the same field as setStickyListener.
        this.stickyListener = listener;
    }
}
