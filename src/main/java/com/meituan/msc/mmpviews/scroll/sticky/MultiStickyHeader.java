package com.meituan.msc.mmpviews.scroll.sticky;

import android.graphics.Rect;
import android.support.v7.widget.RecyclerView;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.annotations.Expose;
import com.meituan.msc.mmpviews.scroll.custom.manager.MSCCustomScrollController;

/**
 * One sticky header of a custom scroll view's sticky tree (a sticky-header node), and the base of
 * {@link StickyHeaderGroup} (a sticky section): where its item sits in the list, the bounds the
 * sticky layout gives it, whether it is visible and stuck, and the holders that show it while
 * stuck. The two handlers name the same state two ways: {@code isVisible}/{@code isActive}/
 * {@code isEnabled}, {@code isSticky}/{@code hasPendingLayout} with {@code setSticky}/
 * {@code setFixed}, {@code getFixedHeight}/{@code countHeaders}, {@code setBounds(top, bottom)}/
 * {@code setRange}.
 * Guesses: the third constructor argument (the header node's sticky offset) is the lowest top it
 * sticks at ({@code minTop}), the fourth whether it tells stick-on-top changes; a header's fixed
 * height is its height while visible, whichever end it stacks from.
 */
public class MultiStickyHeader {

    public enum StickyState {
        NONE, STICKY_ON_TOP, NOT_STICKY_ON_TOP
    }

    // 只序列化 @Expose 的字段
    public static final Gson gson = new GsonBuilder().excludeFieldsWithoutExposeAnnotation().create();

    /**
     * 所在的分组，根分组为 null
     */
    public StickyHeaderGroup stickyGroup;

    @Expose
    public int tag;

    /**
     * 对应 item 的位置，未知为 Integer.MIN_VALUE
     */
    @Expose
    public int index = Integer.MIN_VALUE;

    @Expose
    public int minTop;

    public int stickyId;
    public int contentId;

    // 分组：最后一个 item 的 tag 和位置
    public int lastTag;
    public int lastIndex = Integer.MIN_VALUE;

    // 分组：常驻，Section
    public boolean resident;
    public boolean section;
    public int sectionId;

    // 分组：剩余的吸顶区域
    public int rangeTop;
    public int rangeBottom;

    public boolean gridEnabled;
    public int gridTag = -1;

    public boolean notifyStickyChange;
    public boolean hideOnReset;
    public boolean needsUpdate;
    public boolean removed;
    public boolean attached;
    public boolean onTop;
    public int viewType = -1;
    public int previousViewType = -1;
    public StickyState stickyState = StickyState.NONE;

    // 最近一次布局的 item
    public MSCCustomScrollController.CustomItem item;

    public RecyclerView.ViewHolder stickyHolder;
    public RecyclerView.ViewHolder itemHolder;
    public RecyclerView.ViewHolder viewHolder;

    private final Rect bounds = new Rect();
    @Expose
    private boolean shown;
    @Expose
    private boolean pinned;

    public MultiStickyHeader(StickyHeaderGroup stickyGroup, int tag, int minTop, boolean notifyStickyChange) {
        this.stickyGroup = stickyGroup;
        this.tag = tag;
        this.minTop = minTop;
        this.notifyStickyChange = notifyStickyChange;
    }

    public boolean isVisible() {
        return shown;
    }

    public void setVisible(boolean visible) {
        shown = visible;
    }

    public boolean isActive() {
        return isVisible();
    }

    public boolean isEnabled() {
        return isVisible();
    }

    public void setHidden(boolean hidden) {
        shown = !hidden;
    }

    public boolean isSticky() {
        return pinned;
    }

    public void setSticky(boolean sticky) {
        pinned = sticky;
    }

    public boolean hasPendingLayout() {
        return isSticky();
    }

    public void setFixed(boolean fixed) {
        pinned = fixed;
    }

    public int countHeaders(boolean visible) {
        return isVisible() ? getHeight() : 0;
    }

    public int getFixedHeight(boolean top) {
        return countHeaders(top);
    }

    public int getTop() {
        return bounds.top;
    }

    public int getBottom() {
        return bounds.bottom;
    }

    public int getLeft() {
        return bounds.left;
    }

    public int getWidth() {
        return bounds.width();
    }

    public int getHeight() {
        return bounds.height();
    }

    public void setBounds(int left, int top, int right, int bottom) {
        bounds.set(left, top, right, bottom);
    }

    /**
     * 只更新上下边界
     */
    public void setBounds(int top, int bottom) {
        bounds.top = top;
        bounds.bottom = bottom;
    }

    public void setRange(int top, int bottom) {
        setBounds(top, bottom);
    }

    public void setGrid(boolean enabled, int tag) {
        gridEnabled = enabled;
        gridTag = tag;
    }

    /**
     * 继承另一份数据中同一 header 的显示状态：吸顶的 holder、状态和位置
     */
    public void updateFrom(MultiStickyHeader header) {
        stickyHolder = header.stickyHolder;
        itemHolder = header.itemHolder;
        viewHolder = header.viewHolder;
        attached = header.attached;
        stickyState = header.stickyState;
        onTop = header.onTop;
        viewType = header.viewType;
        previousViewType = header.previousViewType;
        shown = header.shown;
        pinned = header.pinned;
        bounds.set(header.bounds);
    }
}
