/*
 * Lays out multi-level sticky headers over a RecyclerView by copying list items into views that
 * overlay it in the RecyclerView's parent. Each pass reads a tree of header groups from the data
 * provider and marks which groups and headers are fixed for the current first and last visible
 * adapter positions. It then computes each header's top and bottom within its parent group, using
 * the group's depth field as a moving top cursor and its position field as a moving bottom cursor.
 * Finally it attaches or removes the header views. Across calls the handler shares the paused and
 * clearing flags, the translationZ counter and a pool of recycled view holders keyed by view type.
 */
package com.meituan.msc.mmpviews.scroll.sticky;

import android.annotation.SuppressLint;
import android.content.Context;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;

import com.meituan.msc.config.MSCRenderPageConfig;
import com.meituan.msc.jse.bridge.ReactContext;
import com.meituan.msc.jse.bridge.UiThreadUtil;
import com.meituan.msc.mmpviews.list.sticky.StickyViewHolderCache;
import com.meituan.msc.utils.ListUtils;
import com.meituan.msc.utils.ViewUtils;

import java.util.HashMap;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;
import java.util.concurrent.atomic.AtomicInteger;

/**
 * 多级Header的粘性布局管理器
 */
public final class StickyHeaderHandler2 {

    public static final String TAG = "StickyHeaderHandler";
    /**
     * Starting translationZ for each layout pass; every attach lowers currentZ by one, so a header
     * attached earlier in the pass draws above the ones attached after it.
     */
    public static final float INITIAL_Z = 10000;

    //RecyclerView布局管理类
    public RecyclerView.LayoutManager layoutManager;
    //粘性Header的ViewHolder缓存
    public StickyViewHolderCache stickyHelper;
    //粘性Header所在的RecyclerView
    public RecyclerView recyclerView;
    /**
     * When null, updateStickyState returns before touching stickyState, so no sticky transitions
     * are recorded at all.
     */
    @Nullable
    public StickyHeaderListener stickyListener;
    //是否考虑paddingTop
    public boolean includePaddingTop;

    /**
     * Built from this handler in the constructor; it is registered only through addLayoutListener
     * and unregistered through removeLayoutListener.
     */
    public ViewTreeObserver.OnGlobalLayoutListener layoutListener;

    //下一个吸顶header使用的translationZ
    public float currentZ;

    /**
     * True only while updateStickyHeaders runs its refresh pass. While it is set,
     * updateStickyState does nothing and canUpdateHeader rejects headers whose needsUpdate is set.
     */
    public boolean clearing;
    //是否暂停粘性布局
    public boolean paused;

    //粘性数据提供者
    public StickyDataProvider<StickyHeaderGroup> stickyDataProvider;
    //可视区域位置提供者
    public VisiblePositionProvider positionProvider;
    //粘性Header数据结构根节点
    public StickyHeaderGroup stickyRoot;
    //Header类型 -> 回收的ViewHolder
    public Map<Integer, LinkedList<RecyclerView.ViewHolder>> recycledHolders;

    /**
     * Read from page config in the constructor; it keeps the Java default false when the
     * RecyclerView's context is not a ReactContext.
     */
    public boolean stickyEnabled;
    //恢复布局时使用 runOnUiThread，否则使用 runOnUiThreadSafe
    public boolean runSynchronously;

    //初始化多级Header的粘性布局管理器。
    public StickyHeaderHandler2(
            RecyclerView recyclerView,
            boolean includePaddingTop,
            StickyDataProvider<StickyHeaderGroup> stickyDataProvider,
            VisiblePositionProvider positionProvider) {
        // Creating the listener does not register it, so constructing a handler has no effect on
        // the view tree until addLayoutListener is called.
        this.layoutListener = StickyLayoutListener.create(this);
        this.stickyRoot = null;
        //粘性布局无暂停状态
        this.paused = false;
        //粘性布局当前无清除状态
        this.clearing = false;
        this.currentZ = INITIAL_Z;
        //粘性 headers 的复用池
        this.recycledHolders = new HashMap<>();
        this.recyclerView = recyclerView;
        this.includePaddingTop = includePaddingTop;
        // Captured once; while it is null, getViewTop and getViewBottom return Integer.MAX_VALUE
        // for every view.
        this.layoutManager = recyclerView.getLayoutManager();
        this.stickyDataProvider = stickyDataProvider;
        this.positionProvider = positionProvider;
        //粘性Header的ViewHolderCache
        this.stickyHelper = new StickyViewHolderCache(recyclerView);
        // Both flags are read only for a ReactContext. Otherwise both stay false, so resumeLayout
        // falls back to runOnUiThreadSafe.
        if(recyclerView.getContext() instanceof ReactContext) {
            ReactContext context = (ReactContext)recyclerView.getContext();
            this.stickyEnabled = MSCRenderPageConfig.getBooleanConfig(context, false, PageConfigPredicateA.getInstance());
            this.runSynchronously = MSCRenderPageConfig.getBooleanConfig(context, true, PageConfigPredicateC.getInstance());
        }
    }

    /**
     * Returns false for any context that is not a ReactContext; otherwise it returns the page
     * config value, which defaults to false.
     */
    public static boolean isReactStickyEnabled(Context context) {
        if (!(context instanceof ReactContext)) {
            return false;
        }
        return MSCRenderPageConfig.getBooleanConfig((ReactContext)context, false, ReactStickyConfigPredicate.getInstance());
    }

    /**
     * This scans from the end and returns the index of the last active child group that is not
     * resident, or -1 if there is none, including for an empty list.
     */
    public static int findLastStickyIndex(List<MultiStickyHeader> childHeaders) {
        // Example: for children [header, resident group, group, header], index 3 is not a group,
        // index 2 is a non-resident group, so the scan returns 2.
        for (int i = childHeaders.size() - 1; i >= 0; i--) {
            MultiStickyHeader header = childHeaders.get(i);
            if (header.isActive() && header instanceof StickyHeaderGroup) {
                if (!((StickyHeaderGroup) header).resident) {
                    return i;
                }
            }
        }
        return -1;
    }

    //注册布局设置监听器
    public static void addLayoutListener(StickyHeaderHandler2 handler) {
        ViewTreeObserver observer = handler.recyclerView.getViewTreeObserver();
        // A ViewTreeObserver that is no longer alive throws IllegalStateException on add or
        // remove, so the call is skipped instead.
        if (!observer.isAlive()) {
            return;
        }
        observer.addOnGlobalLayoutListener(handler.layoutListener);
    }
    //注销布局设置监听器
    public static void removeLayoutListener(StickyHeaderHandler2 handler) {
        ViewTreeObserver observer = handler.recyclerView.getViewTreeObserver();
        if (!observer.isAlive()) {
            return;
        }
        observer.removeOnGlobalLayoutListener(handler.layoutListener);
    }
    //更新特定header是否吸顶的状态，并通知监听器
    public final void updateStickyState(MultiStickyHeader section, boolean sticky) {
        // Headers that opt out of notifications keep their stickyState untouched. During clearing
        // the state is frozen, so the removals done by that refresh pass report nothing.
        if (!section.notifyStickyChange || clearing) {
            return;
        }
        // 存在粘性监听器才继续下面代码
        if (stickyListener != null) {
            MultiStickyHeader.StickyState oldState = section.stickyState;
            MultiStickyHeader.StickyState newState = sticky
                    ? MultiStickyHeader.StickyState.STICKY_ON_TOP
                    : MultiStickyHeader.StickyState.NOT_STICKY_ON_TOP;
            // Repeated layout passes usually yield the same state, and this check keeps onUpdate
            // from firing on every pass.
            if (oldState == newState) {
                return;
            }
            //初始状态变为非吸顶时不通知
            if (oldState == MultiStickyHeader.StickyState.NONE
                    && newState == MultiStickyHeader.StickyState.NOT_STICKY_ON_TOP) {
                // The first transition from NONE to not-sticky is only recorded. A header that
                // never stuck does not produce an unstick callback.
                section.stickyState = newState;
                return;
            }
            //改变了粘性状态
            if (section.viewHolder != null) {
                // The callback needs the item view, so it is skipped without a holder, but the new
                // state is stored anyway below.
                stickyListener.onUpdate(section.viewHolder.itemView, section.viewType, sticky);
            }
            section.stickyState = newState;
            return;
        }
    }
    //计算子header的最终位置，处理可视性
    public final void layoutSingleHeader(int depth, MultiStickyHeader child, StickyHeaderGroup parentGroup, boolean forward, int firstVisible, int lastVisible) {
        // Three cases follow: the item lies after the last visible position (hidden), before the
        // first visible position (pinned at a cursor), or on screen (compared with the real item's
        // bounds). Each pinning case advances the parent's depth cursor when going forward or its
        // position cursor when going backward.
        if (child == null || !child.isActive()) {
            return;
        }
        indent(depth);
        int itemIndex = child.index;

        if (itemIndex > lastVisible) {
            // 该子header在最后可视位置之后，不吸顶
            child.setVisible(false);

        } else if (itemIndex < firstVisible) {
            // 该子header在首个可视位置之前，需要吸顶
            if (forward) {
                // 从上到下
                int minTop = Math.max(parentGroup.depth, child.minTop);
                // The header starts at the lower of the parent's running top cursor and its own
                // minTop, and takes its own height.
                int maxBottom = minTop + child.getHeight();
                // Example: parent depth 0 and position 100, child minTop 80 and height 40 give
                // 80–120. Because 80 > 0 and 120 > 100, the range is pushed up to 60–100 so it
                // rests on the group's bottom edge.
                if (child.minTop > parentGroup.depth && maxBottom > parentGroup.position) {
                    // 超出分组下边界时贴住分组下边界
                    maxBottom = parentGroup.position;
                    minTop = maxBottom - child.getHeight();
                }
                // 设置当前header的上下限
                child.setRange(minTop, maxBottom);
                // 更新下一个header的在parentGroup内部的上限
                parentGroup.depth = maxBottom;
            } else {
                // 从下到上
                int maxBottom = parentGroup.position;
                // Backward stacking grows upward from the parent's bottom cursor. For example,
                // position 300 and height 40 give 260–300, and the cursor moves to 260 for the
                // next header.
                int minTop = maxBottom - child.getHeight();
                child.setRange(minTop, maxBottom);
                //更新下一个header的在parentGroup内部的下限
                parentGroup.position = minTop;
            }
            // A header whose item has scrolled off the top is always shown, using the range just
            // set.
            child.setVisible(true);

        } else {
            // header对应的item在可视范围内
            View headerView = findItemView(itemIndex);
            boolean showingItem = child.item != null && child.item.insets != null;
            int itemTop = getViewTop(headerView);
            int itemBottom = getViewBottom(headerView);
            // If the item view is not found, both bounds are Integer.MAX_VALUE, so itemHeight is 0
            // and the first check below hides the header.
            int itemHeight = itemBottom - itemTop;

            StringBuilder infoBuilder = (new StringBuilder())
                    .append("可见, section(").append(parentGroup.depth).append(",")
                    .append(parentGroup.position).append("), item(")
                    .append(itemTop).append(",").append(itemBottom).append("), showingItem(")
                    .append(showingItem).append(",").append(0).append(")");

            // The item reaches past the parent group's bottom bound, so no sticky copy is placed
            // for it.
            if (itemBottom > parentGroup.position) {
                child.setVisible(false);
                ViewUtils.setHidden(headerView, true);

            } else if (itemTop >= Math.max(parentGroup.depth, child.minTop)) {
                // The real item is still at or below the stacking point, so no copy is needed. The
                // cursor still moves past the item so that later headers stack around it.
                child.setVisible(false);
                ViewUtils.setHidden(headerView, true);
                if (forward) {
                    parentGroup.depth = itemBottom;
                } else {
                    parentGroup.position = itemTop;
                }

            } else {
                // The item has partly scrolled past the stacking point, so a copy is pinned at the
                // cursor using the item's own on-screen height. Example: forward with depth 50,
                // minTop 0 and item 20–60 gives a range of 50–90, and depth becomes 90.
                int minTop;
                int maxBottom;
                if (forward) {
                    minTop = Math.max(parentGroup.depth, child.minTop);
                    maxBottom = minTop + itemHeight;
                    child.setRange(minTop, maxBottom);
                    parentGroup.depth = maxBottom;
                } else {
                    maxBottom = parentGroup.position;
                    minTop = maxBottom - itemHeight;
                    child.setRange(minTop, maxBottom);
                    parentGroup.position = minTop;
                }
                // Example: backward with parent depth 30, position 60 and item 20–60 gives a range
                // of 20–60, exactly where the item already sits, so the copy is hidden.
                if (minTop == itemTop && maxBottom == itemBottom) {
                    // 位置与列表中的item一致，不需要吸顶
                    child.setVisible(false);
                    ViewUtils.setHidden(headerView, true);
                } else {
                    child.setVisible(true);
                    ViewUtils.setHidden(headerView, false);
                }
            }
        }
    }
    //执行单个分组或单个目标布局
    public final void layoutHeaderOrGroup(int depth, MultiStickyHeader header, StickyHeaderGroup parent, boolean forward, int firstVisible, int lastVisible) {
        // Inactive headers and groups neither move the parent's cursors nor change its visibility.
        if (!header.isActive()) {
            return;
        }

        if (header instanceof StickyHeaderGroup) {
            StickyHeaderGroup group = (StickyHeaderGroup) header;
            // A child group starts at the parent's top cursor when going forward. Going backward,
            // it starts at parent.position minus its countHeaders(false). For example, 400 − 120
            // starts it at 280, so its headers end at the parent's bottom cursor.
            int depthDirection = parent.depth;
            if (!forward) {
                // 从下到上时，起点由父分组下限减去该分组的countHeaders(false)得到
                depthDirection = parent.position - group.countHeaders(false);
            }
            //在 parent 内部对该分组进行布局
            layoutGroup(depth + 1, group, depthDirection, parent.position, firstVisible, lastVisible);
            // Cursors move only when the group has pending layout. Forward never moves the top
            // cursor back up; backward moves the bottom cursor to the group's top.
            if (group.hasPendingLayout()) {
                if (forward) {
                    parent.depth = Math.max(group.getBottom(), parent.depth);
                } else {
                    parent.position = group.getTop();
                }
            }
        } else {
            layoutSingleHeader(depth, header, parent, forward, firstVisible, lastVisible);
        }

        // Each laid-out child recomputes the parent's visibility from the parent's own pending
        // layout and this child's.
        boolean visible = parent.hasPendingLayout() || header.hasPendingLayout();
        parent.setVisible(visible);
    }

    /**
     * Runs before layoutGroup in each pass. It sets fixed flags recursively from the visible
     * range, and layout later reads them through isActive and hasPendingLayout.
     */
    public final void updateGroupVisibility(StickyHeaderGroup group, int firstVisible, int lastVisible) {
        if (group == null) {
            return;
        }
        // An invisible group is unfixed without descending into it, so its children keep whatever
        // fixed flags they had.
        if (!isGroupVisible(group, firstVisible, lastVisible)) {
            group.setFixed(false);
            return;
        }
        boolean visible = false;
        for (MultiStickyHeader header: group.getChildren()) {
            if (header instanceof StickyHeaderGroup) {
                updateGroupVisibility((StickyHeaderGroup) header, firstVisible, lastVisible);
            } else {
                //header的index已定义且不大于最后一个可视位置时，认为该header固定
                int itemIndex = header.index;
                // Integer.MIN_VALUE marks an index that was never set. Such headers are never
                // fixed, and neither are headers below the visible range.
                header.setFixed(itemIndex != Integer.MIN_VALUE && itemIndex <= lastVisible);
            }
            // Each child's isActive is read after its fixed flag has just been updated. Once one
            // child is active, the group stays fixed.
            if (visible || header.isActive()) {
                visible = true;
            }
        }
        //任一子header处于激活状态时，分组固定
        group.setFixed(visible);
    }

    //在给定上下限内对该分组进行布局
    public final void layoutGroup(int depth, @NonNull StickyHeaderGroup group, int depthDirection, int positionDirection, int firstVisible, int lastVisible) {
        // Lays out one group inside the bounds handed down by its parent, then recurses through
        // layoutHeaderOrGroup for its children.
        indent(depth);
        if (!group.isActive()) {
            return;
        }
        //求基准位置和自身位置的较小值
        int sectionEnd = Math.min(positionDirection, getSectionBottom(depth, group, firstVisible, lastVisible));

        // resident 的分组即使下边界不大于0也继续布局
        if (sectionEnd > 0 || group.resident) {
            // The group's own fields become the cursors its children advance. sectionEnd is the
            // smaller of the parent's bottom and the group's own bottom, and an unknown bottom
            // counts as Integer.MAX_VALUE. The root passes MAX_VALUE, so it is laid out even when
            // its bottom is unknown.
            group.depth = depthDirection;
            group.position = sectionEnd;
            // Room available to the group's headers; for example, a top of 100 and a bottom of 400
            // give 300.
            int sectionMaxDepth = sectionEnd - depthDirection;
            int startCount = group.countHeaders(true);
            int endCount = group.countHeaders(false);
            List<MultiStickyHeader> children = group.getChildren();
            // There are three strategies. If the headers counted from the top fit in the section,
            // lay them all out top-down. If only the count from the bottom fits, try top-down
            // first and redo bottom-up on overflow. Otherwise split around the last
            // non-resident child group.
            if (startCount < sectionMaxDepth) {
                //从上到下布局所有子header
                ListUtils.iterate(children, true,
                        HeaderVisibilityFilter.create(this, depth, group, firstVisible, lastVisible));
            } else if (endCount < sectionMaxDepth) {
                // A one-element array lets the anonymous visitor report the overflow. The visitor
                // returns true as soon as a child's bottom passes sectionEnd.
                final boolean[] predicateError = new boolean[]{false};
                ListUtils.iterate(children, true,
                        new ListUtils.Visitor<MultiStickyHeader>() {
                            @Override
                            public boolean visit(MultiStickyHeader child, int index) {
                                layoutHeaderWithFlag(StickyHeaderHandler2.this, depth, child, group, true, firstVisible, lastVisible);
                                if (child.getBottom() > sectionEnd) {
                                    predicateError[0] = true;
                                    return true;
                                }
                                return false;
                            }
                        });
                // 某个子header的底部超出分组下边界时，改为从下到上重新布局
                if (predicateError[0]) {
                    // The top-down attempt has already moved group.depth, so both cursors are
                    // reset to the original bounds before laying out bottom-up.
                    group.depth = depthDirection;
                    group.position = sectionEnd;
                    ListUtils.iterate(children, false,
                            HeaderStickyFilter.create(this, depth, group, firstVisible, lastVisible));
                }
            } else {
                // 查找最后一个非 resident 的子分组
                int lastStickyIndex = findLastStickyIndex(children);
                // With no non-resident child group, every child goes through HeaderOffsetFilter,
                // using the same direction flag as the bottom-up redo above.
                if (lastStickyIndex == -1) {
                    ListUtils.iterate(children, false,
                            HeaderOffsetFilter.create(this, depth, group, firstVisible, lastVisible));
                } else {
                    // Sums countHeaders(false) over the children that pass SectionPredicate. If
                    // the sum fills the section, the chosen child group is hidden and only those
                    // children are laid out, through HeaderBoundsFilter.
                    ListUtils.Filter<MultiStickyHeader> predicate = SectionPredicate.getInstance();
                    AtomicInteger headerCount = new AtomicInteger();
                    //累加满足条件的子header的countHeaders(false)
                    ListUtils.iterateFiltered(children, true, CounterSectionFilter.create(headerCount), predicate);
                    if (headerCount.get() >= sectionMaxDepth) {
                        ((MultiStickyHeader) children.get(lastStickyIndex)).setVisible(false);
                        ListUtils.iterateFiltered(children, false, HeaderBoundsFilter.create(this, depth, group, firstVisible, lastVisible), predicate);

                    } else {
                        //该子分组之前的从上到下布局，之后的从下到上布局，再递归布局该子分组
                        for (int i = 0; i < lastStickyIndex; i++) {
                            // Children before the chosen group stack down from the top and
                            // children after it stack up from the bottom, closing the gap from
                            // both sides. Example: in 0–500, if the front headers reach 80 and the
                            // back ones reach 420, the chosen group then gets 80–420.
                            layoutHeaderOrGroup(depth, (MultiStickyHeader) children.get(i), group, true, firstVisible, lastVisible);
                        }

                        for (int i = children.size() - 1; i > lastStickyIndex; i--) {
                            layoutHeaderOrGroup(depth, (MultiStickyHeader) children.get(i), group, false, firstVisible, lastVisible);
                        }
                        layoutGroup(depth + 1, (StickyHeaderGroup) children.get(lastStickyIndex), group.depth, group.position, firstVisible, lastVisible);
                    }
                }
            }
        } else {
            // The section ends at or above 0 and the group is not resident, so the whole group is
            // hidden.
            group.setVisible(false);
        }
    }

    //更新对应一个group的分组和单个目标
    public final void refreshHeaders(StickyHeaderGroup parent) {
        // Groups themselves are never attached; only leaf headers reach updateHeader, depth-first
        // in child order.
        if (parent == null) {
            return;
        }
        for (MultiStickyHeader child : parent.getChildren()) {
            if (child instanceof StickyHeaderGroup) {
                //递归
                refreshHeaders((StickyHeaderGroup) child);
            } else {
                //对header进行更新
                updateHeader(child);
            }
        }
    }

    public final void removeHeaderView(MultiStickyHeader header) {
        // Only an attached header with a holder has a view in the container to remove.
        if (header.attached && header.viewHolder != null) {
            getHeaderContainer().removeView(header.viewHolder.itemView);
            int previousViewType = header.previousViewType;
            // The holder goes into the pool, under previousViewType, only when that type is set
            // and differs from the current type; otherwise it is only dropped from the header.
            if (previousViewType != -1 && previousViewType != header.viewType) {
                recycleViewHolder(previousViewType, header.viewHolder);
            }
        }
        updateStickyState(header, false);
        header.viewHolder = null;
        header.attached = false;
    }

    //清除吸顶Header，可选地重新进行粘性布局
    public void updateStickyHeaders(
            int scrollY,
            boolean forceLayout,
            Runnable forceUpdate) {
        //将clearing标志设为true，表示正在进行清除操作
        clearing = true;
        // With clearing set, headers that need a rebind fail canUpdateHeader and are removed, and
        // no sticky callbacks fire. forceUpdate then runs after the flag is cleared.
        refreshHeaders(this.stickyRoot);
        //将clearing标志设为false，表示清除操作结束
        clearing = false;

        if (forceUpdate != null) {
            forceUpdate.run();
        }
        if (!forceLayout) {
            return;
        }

        layoutStickyHeaders(0, false);
    }

    //更新一个header
    public final void updateHeader(MultiStickyHeader section) {
        if (section == null) {
            return;
        }
        // A header is attached only if updates are allowed and it has pending layout; every other
        // header is detached.
        if (canUpdateHeader(section) && section.hasPendingLayout()) {
            attachHeaderView(section);
        } else {
            removeHeaderView(section);
        }
        // Cleared on both paths, so a header that keeps its holder is not rebound again until
        // needsUpdate is set once more.
        section.needsUpdate = false;
    }

    //绑定Header并固定到Container中
    @SuppressLint("NewApi")
    public final void attachHeaderView(MultiStickyHeader header) {
        // A newly obtained holder is bound once here, and a reused holder is rebound only when
        // needsUpdate is set, so no holder is bound twice in one call.
        boolean newHolder = false;
        if (header.viewHolder == null) {
            newHolder = true;
            //创建出一个header相应的Item类型的ViewHolder
            header.viewHolder = obtainViewHolder(header);
            recyclerView.getAdapter().onBindViewHolder(
                    header.viewHolder, header.index);
        }
        if (header.needsUpdate && !newHolder) {
            recyclerView.getAdapter().onBindViewHolder(
                    header.viewHolder, header.index);
        }

        // A view is added only when it has no parent. It is laid out right away at the header's
        // size so it has bounds before translation moves it.
        if (header.viewHolder.itemView.getParent() == null) {
            getHeaderContainer().addView(header.viewHolder.itemView,
                    new ViewGroup.LayoutParams(header.getWidth(), header.getHeight()));
            header.viewHolder.itemView.layout(
                    0, 0, header.getWidth(), header.getHeight());
        }
        // Placement is done entirely through translation from the container's origin; the view's
        // layout stays at 0,0.
        int tx = header.getLeft();
        int ty = header.getTop();
        //给item中的View设置位移
        header.viewHolder.itemView.setTranslationX(tx);
        header.viewHolder.itemView.setTranslationY(ty);
        //更新该sticky的状态
        updateStickyState(header, true);
        //给itemView设置Z轴高度，先添加的header在上层
        if (header.viewHolder.itemView.getTranslationZ() != currentZ) {
            header.viewHolder.itemView.setTranslationZ(currentZ);
        }
        currentZ -= 1;
        header.attached = true;
    }

    //重新计算并应用所有吸顶Header的布局
    public void layoutStickyHeaders(int scrollY, boolean pinStyle) {
        //将z坐标初始化，初始为10000
        currentZ = INITIAL_Z;
        stickyRoot = stickyDataProvider.getStickyData();
        int firstVisible = positionProvider.findFirstVisibleItemPosition();
        int lastVisible = positionProvider.findLastVisibleItemPosition();
        // The root is unfixed first, and updateGroupVisibility then sets it again from its
        // children.
        stickyRoot.setFixed(false);

        updateGroupVisibility(stickyRoot, firstVisible, lastVisible);
        //是否让粘性布局从PaddingTop开始
        int pinToMin = includePaddingTop ? recyclerView.getPaddingTop() : 0;
        // The root gets no bottom limit, so its own bottom or its children decide where stacking
        // stops.
        layoutGroup(1, stickyRoot, pinToMin, Integer.MAX_VALUE, firstVisible, lastVisible);
        refreshHeaders(stickyRoot);
    }

    public void pauseLayout() {
        // paused is set before SectionUpdateRunnable is posted, so canUpdateHeader returns false
        // for every header while paused.
        paused = true;
        UiThreadUtil.runOnUiThreadSafe(SectionUpdateRunnable.create(this));
    }

    public final boolean isPaused() {
        return paused;
    }

    public void resumeLayout() {
        // The flag is cleared before the reset runs, so the reset can attach headers again.
        paused = false;
        Runnable resetRunnable = SectionResetRunnable.create(this);
        if (runSynchronously) {
            UiThreadUtil.runOnUiThread(resetRunnable);
        } else {
            UiThreadUtil.runOnUiThreadSafe(resetRunnable);
        }
    }

    public final void recycleViewHolder(int type, RecyclerView.ViewHolder holder) {
        // -1 means there is no type, so nothing is pooled for it.
        if (type == -1 || holder == null) {
            return;
        }
        LinkedList<RecyclerView.ViewHolder> holders = recycledHolders.get(type);
        if (holders == null) {
            holders = new LinkedList<>();
            recycledHolders.put(type, holders);
        }
        // push and the pop in obtainViewHolder both work at the list's head, so the most recently
        // recycled holder is reused first.
        holders.push(holder);
    }

    public RecyclerView.ViewHolder obtainViewHolder(MultiStickyHeader header) {
        int previousViewType = header.previousViewType;
        // The pool is consulted only when the header's type has changed. It is read under the new
        // viewType; if that list is empty, the holder comes from stickyHelper by type and adapter
        // index.
        if (previousViewType != -1 && previousViewType != header.viewType) {
            LinkedList<RecyclerView.ViewHolder> holders = recycledHolders.get(header.viewType);
            if (holders != null && !holders.isEmpty()) {
                return holders.pop();
            }
        }
        return stickyHelper.getStickyHolder(header.viewType, header.index);
    }
    //判断header是否可以更新
    public final boolean canUpdateHeader(MultiStickyHeader header) {
        // While clearing, a header that needs a rebind is refused, so updateHeader removes it
        // instead of re-attaching a stale view.
        return !paused && recyclerView.getVisibility() == View.VISIBLE
                && (clearing ? !header.needsUpdate : true);
    }

    /**
     * 判断某个数据分组是否可视
     * @param group 分组
     * @param firstVisible 第一个可视position
     * @param lastVisible 最后一个可视position
     */
    public final boolean isGroupVisible(StickyHeaderGroup group, int firstVisible, int lastVisible) {
        // A group whose first value lies after the last visible position is below the screen.
        if (group.getFirstValue() > lastVisible) {
            return false;
        }
        boolean stuck = false;
        if (includePaddingTop) {
            stuck = group.stuck;
        }
        int position = Integer.MIN_VALUE;
        // 优先使用数据提供者给出的位置，无效时使用 group.lastTop
        position = stuck ? stickyDataProvider.getSectionEnd(group.groupId) : Integer.MIN_VALUE;
        position = position > 0 ? position : group.lastTop;
        // 分组已滚出可视范围之前时，由 resident 决定
        if (position != Integer.MIN_VALUE && position < firstVisible) {
            return group.resident;
        }

        return true;
    }
    public final ViewGroup getHeaderContainer() {
        // Header views are added as siblings of the RecyclerView, so they overlay the list without
        // being part of its layout.
        return (ViewGroup) recyclerView.getParent();
    }

    /**
     * 获取指定group的下边界，resident 的分组使用父分组的下边界
     * @param depth 层级
     * @param group 指定group
     * @param firstVisible 第一个可视position
     * @param lastVisible 最后一个可视position
     * @return 下边界，无法确定时为 Integer.MAX_VALUE
     */
    public final int getSectionBottom(int depth, StickyHeaderGroup group, int firstVisible, int lastVisible) {
        if (group == null) {
            return Integer.MAX_VALUE;
        }
        if (group.resident) {
            // Resident groups walk up the stickyGroup chain to the first non-resident ancestor. A
            // null link ends the walk with Integer.MAX_VALUE, meaning unbounded.
            return getSectionBottom(depth, group.stickyGroup, firstVisible, lastVisible);
        }
        return getHeaderBottom(group, firstVisible, lastVisible);
    }
    //获取指定group对应item的bottom
    public final int getHeaderBottom(StickyHeaderGroup group, int firstVisible, int lastVisible) {
        // A group with no lastTop that is not stuck has no item to measure, so its bottom is
        // unbounded.
        if (group.lastTop == Integer.MIN_VALUE && !group.stuck) {
            return Integer.MAX_VALUE;
        }
        View headerView = findVisibleHeaderView(group, firstVisible, lastVisible);
        if (headerView == null) {
            return Integer.MAX_VALUE;
        }
        return getViewBottom(headerView);
    }

    public final View findVisibleHeaderView(StickyHeaderGroup group, int firstVisible, int lastVisible) {
        // A stuck group in padding mode is measured at the provider's section-end position when
        // that position is greater than 0.
        if (includePaddingTop && group.stuck) {
            int section = stickyDataProvider.getSectionEnd(group.groupId);
            if (section > 0) {
                return findItemView(section);
            }
        }

        int position = group.lastTop;
        // Otherwise lastTop must lie inside the visible range; outside it there is no view, and
        // the caller treats the bottom as unbounded.
        if (position >= firstVisible && position <= lastVisible) {
            return findItemView(position);
        }
        return null;
    }
    //由目标下标获取相应View
    public final View findItemView(int position) {
        // Returns null for adapter positions that currently have no laid-out holder, such as
        // off-screen items.
        RecyclerView.ViewHolder viewHolder = recyclerView.findViewHolderForAdapterPosition(position);
        if (viewHolder == null) {
            return null;
        }
        return viewHolder.itemView;
    }
    /**
     * 获取对应子View距父View的上边距
     * @param view 对应子View
     * @return 子View距父View的上边距
     */
    public final int getViewTop(View view) {
        // Integer.MAX_VALUE stands for unknown, so a missing view pushes comparisons toward hiding
        // the header.
        if (this.layoutManager == null || view == null) {
            return Integer.MAX_VALUE;
        }
        return view.getTop();
    }

    /**
     * 获取对应子View距父View的下边距
     * @param view 对应子View
     * @return 子View距父View的下边距
     */
    public final int getViewBottom(View view) {
        if (this.layoutManager == null || view == null) {
            return Integer.MAX_VALUE;
        }
        return view.getBottom();
    }

    /**
     * Builds a prefix of one "-- " per level; for example, depth 2 gives "-- -- ".
     */
    public final String indent(int depth) {
        StringBuilder builder = new StringBuilder();
        for (int i = 0; i < depth; i++) {
            builder.append("-- ");
        }
        return builder.toString();
    }

    public void setStickyListener(@Nullable StickyHeaderListener stickyListener) {
        this.stickyListener = stickyListener;
    }


    /**
     * True for active plain headers, and for active groups only when they are resident.
     */
    public static boolean isHeaderPinned(MultiStickyHeader child, int itemIndex) {
        return child.isActive()
                && (!(child instanceof StickyHeaderGroup)
                || ((StickyHeaderGroup) child).resident);
    }

    /**
     * Adds the child's countHeaders(false) to the shared counter and returns false.
     */
    public static boolean accumulateHeaderCount(AtomicInteger count, MultiStickyHeader child, int itemIndex) {
        count.addAndGet(child.countHeaders(false));
        return false;
    }

    /**
     * Rebuilds header views from the stored tree without recomputing any layout.
     */
    public static void refreshFromRoot(StickyHeaderHandler2 handler) {
        handler.refreshHeaders(handler.stickyRoot);
    }

    /**
     * The wrappers named trailing, retain and reverse all lay out bottom-up (false); forward lays
     * out top-down (true). Each returns false.
     */
    public static boolean layoutHeaderTrailing(StickyHeaderHandler2 handler, int depth, StickyHeaderGroup group, int firstVisible, int lastVisible, MultiStickyHeader child, int index) {
        handler.layoutHeaderOrGroup(depth, child, group, false, firstVisible, lastVisible);
        return false;
    }

    public static boolean layoutHeaderForward(StickyHeaderHandler2 handler, int depth, StickyHeaderGroup group, int firstVisible, int lastVisible, MultiStickyHeader child, int index) {
        handler.layoutHeaderOrGroup(depth, child, group, true, firstVisible, lastVisible);
        return false;
    }

    /**
     * Passes the caller's direction flag straight through, for use where the direction is decided
     * at the call site.
     */
    public static void layoutHeaderWithFlag(StickyHeaderHandler2 handler, int depth, MultiStickyHeader child, StickyHeaderGroup group, boolean flag, int firstVisible, int lastVisible) {
        handler.layoutHeaderOrGroup(depth, child, group, flag, firstVisible, lastVisible);
    }

    public static boolean layoutHeaderRetain(StickyHeaderHandler2 handler, int depth, StickyHeaderGroup group, int firstVisible, int lastVisible, MultiStickyHeader child, int index) {
        handler.layoutHeaderOrGroup(depth, child, group, false, firstVisible, lastVisible);
        return false;
    }

    public static boolean layoutHeaderReverse(StickyHeaderHandler2 handler, int depth, StickyHeaderGroup group, int firstVisible, int lastVisible, MultiStickyHeader child, int index) {
        handler.layoutHeaderOrGroup(depth, child, group, false, firstVisible, lastVisible);
        return false;
    }
}
