/*
 * Insets grid items of a sectioned RecyclerView and paints a background behind each section, using
 * per-position data from an ItemProvider. getItemOffsets either hands off to applyStickyOffsets,
 * when sticky mode is on and overlay or sticky drawing is enabled, or splits the parent width into
 * spanCount equal columns separated by the item's column gap. onDraw draws only in sticky mode
 * with drawOverlay set and a layout manager implementing VisiblePositionProvider. It then asks the
 * provider to visit each section and fills either the section's visible range or a band of
 * sticky-header height, depending on a page config flag. cachedBounds, paddingRect and itemRect
 * are scratch objects shared by every call, so each result must be used before the next
 * computation overwrites it.
 */
package com.meituan.msc.mmpviews.scroll.custom;

import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.RectF;
import android.support.annotation.NonNull;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.meituan.msc.common.support.java.util.function.ValueConsumer;
import com.meituan.msc.config.MSCRenderPageConfig;
import com.meituan.msc.jse.bridge.ReactContext;
import com.meituan.msc.mmpviews.scroll.custom.manager.AlignmentMode;
import com.meituan.msc.mmpviews.scroll.custom.manager.ItemTracker;
import com.meituan.msc.mmpviews.scroll.custom.manager.MSCCustomScrollController.CustomItem;
import com.meituan.msc.mmpviews.scroll.custom.manager.MSCCustomScrollController.ItemInsets;
import com.meituan.msc.mmpviews.scroll.sticky.StickyHeaderHandler;
import com.meituan.msc.mmpviews.scroll.sticky.VisiblePositionProvider;
import com.meituan.msc.mmpviews.shell.background.BackgroundImageDrawable;

/**
 * 自定义ScrollView的ItemDecoration，负责处理间距、对齐和绘制逻辑
 */
public class CustomScrollViewDecoration extends RecyclerView.ItemDecoration {
    // 核心字段
    public int spanCount;
    /**
     * Source of section starts, span indexes, insets and item state for every offset and draw
     * call; with no provider, getItemOffsets leaves outRect untouched.
     */
    public ItemProvider provider;
    
    // 吸顶相关状态
    public boolean isStickyMode;    // 是否为吸顶模式
    
    // 绘制相关配置
    public boolean drawOverlay;   // 是否在 onDraw 中绘制分组背景
    public boolean hasSpacing;
    public boolean drawSticky;
    
    // 背景绘制相关
    public Paint fillPaint;
    /**
     * Scratch result of computeStickyBounds, rewritten on each call, so a Bounds returned from
     * there is only good until the next call.
     */
    public Bounds cachedBounds = new Bounds(Integer.MAX_VALUE, Integer.MAX_VALUE, Integer.MIN_VALUE, Integer.MIN_VALUE);
    /**
     * Reused on every draw pass; holds the parent's four padding values (not coordinates) handed
     * to background drawables as insets.
     */
    public RectF paddingRect;
    /**
     * Reused on every draw pass as the rectangle given to each background drawable.
     */
    public Rect itemRect;


    public CustomScrollViewDecoration(int spanCount,
                                      boolean isStickyMode, boolean drawOverlay, boolean hasSpacing,boolean drawSticky,
                                      ItemProvider provider) {
        this.spanCount = spanCount;
        this.isStickyMode = isStickyMode;
        this.drawOverlay = drawOverlay;
        this.hasSpacing = hasSpacing;
        this.drawSticky = drawSticky;
        this.provider = provider;

        fillPaint = new Paint();
        fillPaint.setStyle(Paint.Style.FILL);
        paddingRect = new RectF();
        itemRect = new Rect();
    }

    @Override
    public void getItemOffsets(@NonNull Rect outRect, @NonNull View view, @NonNull RecyclerView parent,
                               @NonNull RecyclerView.State state) {
        if (provider == null) {
            return;
        }
        // 吸顶模式且需要绘制吸顶相关内容时，使用吸顶偏移逻辑
        if (isStickyMode && (drawOverlay || drawSticky)) {
            applyStickyOffsets(outRect, view, parent, state);
        }else{
            final int support_spanCount = this.spanCount;
            int spanIndex = provider.getSpanIndex(view);
            int itemPosition = parent.getChildAdapterPosition(view);
            boolean isHeader = provider.isSectionStart(itemPosition);
            ItemInsets tip = provider.getItemInfo(itemPosition);
            // The gap between stacked rows: the item's row gap (the one int gap besides columnGap).
            int spacing = tip.rowGap;
            // The column gap fills the horizontal space between neighbouring columns.
            int placeholderSize = tip.columnGap;

            Rect basePadding;
            if (isStickyMode) {
                // 吸顶模式使用组合边距
                basePadding = tip.getTotalInsets();
            } else {
                // 普通模式仅使用 padding
                basePadding = tip.padding != null ? tip.padding : new Rect(0, 0, 0, 0);
            }

            // 列间距总和超过容器宽度时不设置偏移
            if ((support_spanCount - 1) * placeholderSize > parent.getWidth()) {
                return;
            }

            // 计算列宽和间距
            int availableWidth = parent.getWidth() - basePadding.left - basePadding.right;
            // Column width subtracts all gaps before dividing; with width 1000, padding 0,
            // spanCount 3 and column gap 20, itemWidth is (1000 - 40) / 3 = 320, truncated toward zero.
            int itemWidth = (int) ((availableWidth - (support_spanCount - 1) * placeholderSize) / (float) support_spanCount);

            // Each column's share of the padded width before the gap is taken out; its excess over
            // itemWidth is the space a column gives to gaps.
            float baseAverageSpaceWidth = availableWidth / (float) support_spanCount;

            // A section-start item spans the full row, so it only takes the outer padding on the
            // left and right.
            if (isHeader) {
                // 整行项：左右使用基础边距
                outRect.left = basePadding.left;
                outRect.right = basePadding.right;
                if (isStickyMode) {
                    // 吸顶模式：上下使用组合边距
                    outRect.top = basePadding.top;
                    outRect.bottom = basePadding.bottom;
                } else {
                    // 普通模式：首项/尾项使用基础 padding，中间项不加间距
                    outRect.top = isFirstInGroup(1, tip) ? basePadding.top : 0;
                    outRect.bottom = isLastInGroup(1, tip) ? basePadding.bottom : 0;
                }
            } else {
                // 每个列的 position (0 ~ spanCount - 1)
                int spanPos = spanIndex % support_spanCount;
                // leftOffset 指当前元素左侧到其列左边界的间距
                // rightOffset 指当前元素右侧到其列右边界的间距
                int leftOffset, rightOffset;

                // With width 1000, padding 0, spanCount 3 and gap 20, the average share is 333.33
                // and itemWidth is 320, so the first column gets left 0 and right 13.
                if (spanPos == 0) {
                    // 第一列：左侧使用基础边距
                    leftOffset = basePadding.left;
                    rightOffset = (int) (baseAverageSpaceWidth - itemWidth);
                } else if (spanPos == support_spanCount - 1) {
                    // 最后一列：右侧使用基础边距
                    leftOffset = (int) (baseAverageSpaceWidth - itemWidth);
                    rightOffset = basePadding.right;
                } else {
                    // 中间列：左右各有间距 - 平均分配
                    leftOffset = (int) ((placeholderSize + itemWidth - baseAverageSpaceWidth) * spanIndex);
                    rightOffset = (int) (baseAverageSpaceWidth - itemWidth - leftOffset);
                }

                outRect.left = leftOffset;
                outRect.right = rightOffset;

                // Each row takes half the row gap above and below, so two adjacent rows add up to
                // about rowGap; an odd gap of 15 gives 7 + 7 = 14.
                int spacingCount = spacing / 2;
                // 垂直方向：半个间距，首行/末行再加基础边距
                outRect.top = (isFirstInGroup(support_spanCount, tip) ? basePadding.top : 0) + spacingCount;
                outRect.bottom = spacingCount + (isLastInGroup(support_spanCount, tip) ? basePadding.bottom : 0);
            }
        }
    }


    /**
     * 计算吸顶模式下单个元素的间距偏移
     */
    public void applyStickyOffsets(@NonNull Rect outRect, @NonNull View view, @NonNull RecyclerView parent,
                            @NonNull RecyclerView.State state) {
        final int adapterPos = parent.getChildAdapterPosition(view);
        final int spanIndex = provider.getSpanIndex(view);
        boolean isHeader = provider.isSectionStart(adapterPos);
        // 获取该项的状态
        CustomItem state2 = provider.getItemState(adapterPos);
        // Items that are not sticky headers get setStickyTranslation called with zero values
        // whenever sticky drawing is on.
        if (!state2.stickyHeader && drawSticky) {
            StickyHeaderHandler.setStickyTranslation(view, adapterPos, 0, 0f);
        }

        ItemInsets tip = provider.getItemInfo(adapterPos);
        // The item's row gap, the one int gap besides columnGap.
        int spacing = tip.rowGap;
        int placeholderSize = tip.columnGap;

        // 组合边距
        Rect combined = tip.getTotalInsets();

        // This guard checks tip.columnGap, like the non-sticky path, so both paths give up at the
        // same width.
        if ((spanCount - 1) * placeholderSize > parent.getWidth()) {
            return;
        }

        if (isHeader) {
            outRect.left = combined.left;
            outRect.right = combined.right;

            // With sticky drawing on, only the first and last item of the parent get the combined
            // top and bottom insets; otherwise every header gets both.
            if (drawSticky) {
                outRect.top = isFirstInGroup(1, tip) ? combined.top : 0;
                outRect.bottom = isLastInGroup(1, tip) ? combined.bottom : 0;
            } else {
                outRect.top = combined.top;
                outRect.bottom = combined.bottom;
            }
        } else {
            // Missing padding or margin counts as all zeros.
            Rect padding = tip.padding;
            if (padding == null) {
                padding = new Rect();
            }
            Rect margin = tip.margin;
            if (margin == null) {
                margin = new Rect();
            }

            // 仅在该项需要对齐补偿时设置偏移
            if (state2.hasTransition||state2.pinned) {

                // 使用完整的可用宽度计算列宽（确保每列占据相等的宽度）
                int availableWidth = parent.getWidth() - parent.getPaddingLeft() - parent.getPaddingRight();
                // Column width comes from the parent's own padding, not from the item insets;
                // integer division drops any remainder.
                int colWidth = availableWidth / spanCount;

                // The horizontal side to pad is chosen from the raw span index: the first span is
                // START, index spanCount - 1 is END and anything else is MIDDLE.
                AlignmentMode alignHoriz = spanIndex == 0 ? AlignmentMode.START : (spanIndex == spanCount - 1) ? AlignmentMode.END : AlignmentMode.MIDDLE;
                if (alignHoriz == AlignmentMode.START) {
                    // 左对齐：补右侧（左侧考虑 paddingLeft 和 margin.left）
                    outRect.left = padding.left + margin.left;
                    // The leftover column width goes to the right side, but never less than half
                    // the row gap: with colWidth 300, item width 250, left 10 and gap 20, right is
                    // 40; with width 295, consume is -5 and right becomes 10.
                    int consume = colWidth - state2.width - outRect.left;
                    outRect.right = Math.max(spacing / 2, consume);
                } else if (alignHoriz == AlignmentMode.END) {
                    // 右对齐：补左侧（右侧考虑 paddingRight 和 margin.right）
                    outRect.right = padding.right + margin.right;
                    // Mirror of the START case: the leftover width is put on the left, at least
                    // half the row gap.
                    int consume = colWidth - state2.width - outRect.right;
                    outRect.left = Math.max(spacing / 2, consume);
                } else {
                    // 居中：两侧为 margin 加半个间距
                    outRect.left = margin.left + spacing / 2;
                    outRect.right = margin.right + spacing / 2;
                }

                // 垂直对齐
                AlignmentMode alignVert = state2.alignment;
                if (alignVert == AlignmentMode.START) {
                    // 顶部对齐（考虑 padding）
                    outRect.top = padding.top + margin.top;
                    outRect.bottom = margin.bottom;
                } else if (alignVert == AlignmentMode.END) {
                    // 底部对齐（考虑 padding 的 bottom）
                    outRect.top = margin.top + placeholderSize;
                    outRect.bottom = padding.bottom + margin.bottom;
                } else {
                    // 其他：顶部为 margin 加占位尺寸
                    outRect.top = margin.top + placeholderSize;
                    outRect.bottom = margin.bottom;
                }
            }
        }
    }



    /**
     * 绘制自定义 ScrollView 的装饰内容
     * 仅在吸顶模式且开启绘制时绘制分组背景
     */
    @Override
    public void onDraw(@NonNull Canvas c, @NonNull RecyclerView parent, @NonNull RecyclerView.State state) {
        super.onDraw(c, parent, state);
        // 仅在吸顶模式下绘制分组背景
        if (isStickyMode && drawOverlay) {
            // Drawing needs visible-position queries, so a layout manager without
            // VisiblePositionProvider disables the backgrounds.
            RecyclerView.LayoutManager stickyLayoutManager = getStickyLayoutManager(parent);
            if (stickyLayoutManager == null) {
                return;
            }
            drawStickyShadows(c, parent, stickyLayoutManager);
        }
    }

    // ==================== 绘制工具方法 ====================

    /**
     * 对每个分组按可见区间绘制背景
     */
    public final void drawStickyShadows(Canvas canvas, RecyclerView parent, RecyclerView.LayoutManager lm) {
        // The provider drives the loop, calling drawVisibleSections once for each section visitor.
        provider.forEachSection(visitor -> drawVisibleSections(parent, lm, canvas, visitor));
    }

    // ==================== 工具方法 ====================

    /**
     * 获取 RecyclerView 的底部边缘位置
     * 
     * @param parent      RecyclerView 实例
     * @param lm          布局管理器
     * @param bottomChild 底部子项（可为 null）
     * @param visitor     ItemVisitor 实例
     * @return 底部边缘的 Y 坐标
     */
    public final int getBottomEdge(RecyclerView parent, RecyclerView.LayoutManager lm, android.view.View bottomChild,
                              ItemTracker.ItemVisitor visitor) {
        // A null child falls back to the bottom of the parent's padded area; otherwise the child's
        // bottom including decoration insets is used.
        return bottomChild == null
                ? parent.getHeight() - parent.getPaddingBottom()
                : lm.getDecoratedBottom(bottomChild);
    }

    /**
     * 获取 RecyclerView 的顶部边缘位置
     * 
     * @param parent   RecyclerView 实例
     * @param lm       布局管理器
     * @param topChild 顶部子项（可为 null）
     * @param visitor  ItemVisitor 实例
     * @return 顶部边缘的 Y 坐标
     */
    public final int getTopEdge(RecyclerView parent, RecyclerView.LayoutManager lm, android.view.View topChild,
                           ItemTracker.ItemVisitor visitor) {
        // A null child falls back to the top of the parent's padded area.
        return topChild == null ? parent.getPaddingTop() : lm.getDecoratedTop(topChild);
    }

    /**
     * 获取吸顶模式的布局管理器
     * 仅当布局管理器实现了 VisiblePositionProvider 接口时才返回，否则返回 null
     */
    public final RecyclerView.LayoutManager getStickyLayoutManager(RecyclerView parent) {
        RecyclerView.LayoutManager layoutManager = parent.getLayoutManager();
        if (!(layoutManager instanceof VisiblePositionProvider)) {
            return null;
        }
        return layoutManager;
    }

    /**
     * 判断某个 span/列 中的 position 是否是第一个
     * 
     * @param spans spanCount
     * @return 是否为第一个位置
     */
    public boolean isFirstInGroup(int spans, ItemInsets tip) {
        // Single span: only the first child of the parent counts as first.
        if (spans == 1) {
            return tip.positionInParent == 0;
        }
        // Several spans: any position in the first row counts, e.g. positions 0 to 2 with 3 spans;
        // zero or negative spans give false.
        return spans > 1 && tip.positionInParent < spans;
    }

    /**
     * 判断某个 span/列 中的 position 是否是最后一个
     * 
     * @param spans spanCount
     * @return 是否为最后一个位置
     */
    public boolean isLastInGroup(int spans, ItemInsets tip) {
        if (spans == 1) {
            // Single span: only the last child counts as last.
            return tip.positionInParent == tip.parentChildCount - 1;
        }
        // Several spans: positions from parentChildCount - spans upward count, e.g. 3, 4 and 5 of
        // 6 children with 3 spans; zero or negative spans give false.
        return spans > 1 && tip.positionInParent >= tip.parentChildCount - spans;
    }

    /**
     * 边界值，未计算时为 MAX/MIN 初始值
     */
    public static class Bounds {
        public int left, top, right, bottom;

        public Bounds(int left, int top, int right, int bottom) {
            this.left = left;
            this.top = top;
            this.right = right;
            this.bottom = bottom;
        }

        public boolean isValid() {
            // Valid only when all four sides have moved off their sentinels; a single untouched
            // side makes the whole rectangle invalid.
            return left != Integer.MAX_VALUE && top != Integer.MAX_VALUE &&
                    right != Integer.MIN_VALUE && bottom != Integer.MIN_VALUE;
        }
    }


    /**
     * 计算可见区间边界
     */
    public final Bounds computeVisibleBounds(RecyclerView parent, RecyclerView.LayoutManager lm,
                                        ItemTracker.ItemVisitor visitor) {
        // Every early return hands back these sentinel bounds, which isValid rejects, so callers
        // skip drawing.
        Bounds result = new Bounds(Integer.MAX_VALUE, Integer.MAX_VALUE, Integer.MIN_VALUE, Integer.MIN_VALUE);
        if (lm == null || visitor == null)
            return result;

        // 找出 ItemVisitor 中的第一个和最后一个 item
        CustomItem firstItem = visitor.getFirstItem();
        CustomItem lastItem = visitor.getLastItem();

        if (firstItem == null || lastItem == null)
            return result;

        // 使用这些 item 的实际 position 来构造 range
        int firstPos = firstItem.index;
        int lastPos = lastItem.index;

        // lm must implement VisiblePositionProvider, which getStickyLayoutManager checks on the
        // onDraw path; another layout manager passed here throws ClassCastException.
        VisiblePositionProvider vpl = (VisiblePositionProvider) lm;
        int vFirst = vpl.findFirstVisibleItemPosition();
        int vLast = vpl.findLastVisibleItemPosition();

        // Bails out when the section lies wholly above or below the visible range, or its
        // positions are reversed.
        if (lastPos < firstPos || lastPos < vFirst
                || firstPos > vLast) {
            return result;
        }

        // Clamps the section to the visible range: a section at 10..30 with 25..40 visible gives
        // 25..30.
        int adapterStart = Math.max(firstPos, vFirst);
        int adapterEnd = Math.min(lastPos, vLast);
        if (adapterStart > adapterEnd)
            return result;

        View viewStartChild = lm.findViewByPosition(adapterStart);
        View viewEndChild = lm.findViewByPosition(adapterEnd);

        // Either end may still lack a laid-out view, in which case nothing is drawn.
        if (viewStartChild == null || viewEndChild == null)
            return result;

        // Horizontally the band always spans the parent's padded width; only top and bottom follow
        // the items.
        int left = parent.getPaddingLeft();
        int top = getTopEdge(parent, lm, viewStartChild, visitor);
        int right = parent.getWidth() - parent.getPaddingRight();
        int bottom = getBottomEdge(parent, lm, viewEndChild, visitor);

        result.left = left;
        result.top = top;
        result.right = right;
        result.bottom = bottom;
        return result;
    }


    /**
     * 专用于吸顶背景绘制的边界计算，复用 cachedBounds。
     */
    public final Bounds computeStickyBounds(RecyclerView parent, RecyclerView.LayoutManager lm,
                                       ItemTracker.ItemVisitor visitor, int itemSize) {
        // Resets the shared cachedBounds to the sentinels instead of allocating, so earlier
        // results from this method are overwritten.
        Bounds result = cachedBounds;
        result.left = Integer.MAX_VALUE;
        result.top = Integer.MAX_VALUE;
        result.right = Integer.MIN_VALUE;
        result.bottom = Integer.MIN_VALUE;
        if (lm == null || visitor == null)
            return result;

        CustomItem firstItem = visitor.getFirstItem();
        if (firstItem == null)
            return result;

        CustomItem lastItem = visitor.getLastItem();
        if (lastItem == null)
            return result;

        int firstPos = firstItem.index;
        int lastPos = lastItem.index;

        // Same VisiblePositionProvider precondition on lm as computeVisibleBounds.
        VisiblePositionProvider vpl = (VisiblePositionProvider) lm;
        int vFirst = vpl.findFirstVisibleItemPosition();
        int vLast = vpl.findLastVisibleItemPosition();

        if (lastPos < firstPos || lastPos < vFirst
                || firstPos > vLast) {
            return result;
        }

        int left = parent.getPaddingLeft();
        int top;
        int right = parent.getWidth() - parent.getPaddingRight();
        int bottom;
        // Case split: whether the section's first position is on screen, and whether its last
        // position is before the last visible one.
        if (vFirst <= firstPos) {
            // Whole section on screen: the band runs from the first item's top to the last item's
            // bottom.
            if (vLast > lastPos) {
                View first = lm.findViewByPosition(firstPos);
                View last = lm.findViewByPosition(lastPos);
                if (first == null || last == null)
                    return result;
                top = lm.getDecoratedTop(first);
                bottom = lm.getDecoratedBottom(last);
            } else {
                View first = lm.findViewByPosition(firstPos);
                if (first == null)
                    return result;
                top = lm.getDecoratedTop(first);
                // Section start on screen but its end runs past the last visible position: the
                // band is one sticky-height tall from the first item's top.
                bottom = top + itemSize;
            }

        } else {
            if (vLast > lastPos) {
                // Start scrolled off and end on screen: the last row's bottom is the largest
                // decorated bottom among the last spanCount positions.
                bottom = 0;
                for (int p = lastPos; p > lastPos - visitor.spanCount; p--) {
                    android.view.View v = lm.findViewByPosition(p);
                    if (v != null)
                        bottom = Math.max(bottom, lm.getDecoratedBottom(v));
                }
                // A bottom still at 0 is treated as no laid-out view in the last row, so this also
                // rejects rows whose bottoms are all at or above 0.
                if (bottom == 0)
                    return result;
                // The band hangs itemSize above that bottom edge.
                top = bottom - itemSize;
            } else {
                View first = lm.findViewByPosition(vFirst);
                if (first == null)
                    return result;
                top = lm.getDecoratedTop(first);
                // Start scrolled off and end past the screen: steps back one row at a time from
                // the first visible position, subtracting item heights to estimate where the
                // section's top lies above the screen.
                for (int p = vFirst - visitor.spanCount; p >= firstPos; p -= visitor.spanCount) {
                    // The column stays fixed for the whole loop: with firstPos 10, vFirst 16 and 3
                    // spans, colIdx is 0 and the heights of items 13 and 10 in column 0 are
                    // subtracted.
                    int colIdx = (vFirst - firstPos) % visitor.spanCount;
                    CustomItem pState = visitor.sections.get(colIdx).getItem(p);
                    if (pState != null)
                        top -= pState.height;
                }
                bottom = top + itemSize;
            }
        }

        result.left = left;
        result.top = top;
        result.right = right;
        result.bottom = bottom;
        return result;
    }

    /**
     * The section backgrounds of the visitor's section drawn by the decoration (what onDraw does
     * for each section).
     */
    public static void drawItemDecoration(CustomScrollViewDecoration decoration, RecyclerView parent,
            RecyclerView.LayoutManager lm, Canvas canvas, ItemTracker.ItemVisitor visitor) {
        decoration.drawVisibleSections(parent, lm, canvas, visitor);
    }

    // 按分组绘制背景
    private void drawVisibleSections(RecyclerView parent, RecyclerView.LayoutManager lm, Canvas canvas,
            ItemTracker.ItemVisitor visitor) {

        // The sticky band is used only when the parent's context is a ReactContext and the page
        // config enables sticky backgrounds for this config key.
        boolean enableStickyBackground = parent != null && parent.getContext() instanceof ReactContext
                && MSCRenderPageConfig.isStickyBackgroundEnabled((ReactContext) parent.getContext(), CustomScrollConfig.getConfigKey());
        if (enableStickyBackground) {
            if (visitor != null && visitor.sections!=null) {
                int cell_height = 0;
                // The band height is the tallest sticky height among the visitor's first spanCount
                // sections.
                for (int i = 0; i < visitor.spanCount; i++) {
                    cell_height = Math.max(cell_height, visitor.sections.get(i).getStickyHeight());
                }
                Bounds bounds = computeStickyBounds(parent, lm, visitor, cell_height);
                if (bounds != null && bounds.isValid()) {
                    drawSectionBackground(canvas, parent, bounds, visitor.getGridState(), cell_height);
                }
            }

        } else {
            // Non sticky behaviour.
            Bounds bounds = computeVisibleBounds(parent, lm, visitor);
            if (bounds != null && bounds.isValid()) {
                drawSectionBackground(canvas, parent, bounds, visitor.getGridState(), null);
            }

        }


    }

    public final void drawSection(Canvas canvas, Bounds bounds, MSCScrollGridShadowNode.GridLayoutState grid_state) {
        // The fill colour is whatever getIndex returns for this grid state.
        fillPaint.setColor(grid_state.getIndex());
        int radius = grid_state.getSpanCount();
        // A getSpanCount value above zero is used as the corner radius for both axes; zero or less
        // draws square corners.
        if (radius > 0) {
            canvas.drawRoundRect(bounds.left, bounds.top, bounds.right, bounds.bottom, radius, radius, fillPaint);
        } else {
            canvas.drawRect(bounds.left, bounds.top, bounds.right, bounds.bottom, fillPaint);
        }
    }

    public final void drawSectionBackground(Canvas canvas, RecyclerView parent, Bounds bounds,
            MSCScrollGridShadowNode.GridLayoutState gridState, Integer cellHeight) {
        // Missing canvas, parent, bounds or grid state skips drawing.
        if (canvas == null || parent == null || bounds == null || gridState == null) {
            return;
        }
        BackgroundImageDrawable[] backgrounds = gridState.getBackgrounds();
        // With no background drawables, the bounds are filled with a plain colour instead.
        if (backgrounds == null || backgrounds.length <= 0) {
            drawSection(canvas, bounds, gridState);
            return;
        }

        paddingRect.set(parent.getPaddingLeft(), parent.getPaddingTop(),
                parent.getPaddingRight(), parent.getPaddingBottom());

        if (cellHeight != null) {
            // With a cell height, the drawable rectangle starts at 0 and the canvas is moved down
            // to bounds.top, so backgrounds fill one cell-height band instead of the full bounds.
            itemRect.set(bounds.left, 0, bounds.right, cellHeight);
            // The save here is matched by the restore after the loop, so the translation does not
            // leak into later drawing.
            canvas.save();
            canvas.translate(0, bounds.top);
        } else {
            itemRect.set(bounds.left, bounds.top, bounds.right, bounds.bottom);
        }

        // Every non-null drawable receives the same shared rectangle and insets, then draws in
        // array order, later ones on top.
        for (BackgroundImageDrawable drawable : backgrounds) {
            if (drawable != null) {
                drawable.setBounds(itemRect);
                drawable.setInsets(paddingRect);
                drawable.draw(canvas);
            }
        }
        if (cellHeight != null) {
            canvas.restore();
        }
    }

    /**
     * Callback into the owner of the data: the offset paths query it per adapter position, and
     * drawing iterates sections through forEachSection.
     */
    public interface ItemProvider {

        /**
         * True for positions that start a section and take a full-width row.
         */
        boolean isSectionStart(int position);

        /**
         * Column slot of a child view; the sticky path compares it directly with 0 and spanCount -
         * 1.
         */
        int getSpanIndex(View view);

        /**
         * Insets, gaps and position within the parent for an adapter position; both offset paths
         * dereference the result without a null check.
         */
        ItemInsets getItemInfo(int position);

        /**
         * Sticky-path state for a position, read for stickyHeader, hasTransition, pinned, width
         * and alignment.
         */
        CustomItem getItemState(int position);

        /**
         * Calls the consumer once per section visitor; drawStickyShadows draws each one.
         */
        void forEachSection(ValueConsumer<ItemTracker.ItemVisitor> consumer);
    }

}
