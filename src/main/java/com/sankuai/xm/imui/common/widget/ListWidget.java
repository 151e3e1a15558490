/*
 * Connects a widget hosted by a WidgetContainer.ListHost to the Android ListView that host
 * exposes, giving subclasses data-relative positions, capped selection, deferred scrolling and
 * item counts. The list accessors go back through getHost() on each call, and getListView yields
 * null when there is no host or its view is not a ListView, so those callers fall back to 0 or do
 * nothing.
 */
package com.sankuai.xm.imui.common.widget;

import android.view.View;
import android.widget.ListView;

import com.sankuai.xm.base.trace.FirstFrameFilter;
import com.sankuai.xm.base.util.CollectionUtils;

/**
 * {@link WidgetContainer.ListHost} based widget component
 *
 * @param <D> type of list data
 */
public abstract class ListWidget<D> extends Widget<WidgetContainer.ListHost<D>> {

    public static final int DEFAULT_MAX_POSITION = 30;

    /**
     * Upper bound applied by selectItem; starts at 30 and can be changed through setMaxPosition.
     */
    public int maxPosition;

    public ListWidget() {
        maxPosition = DEFAULT_MAX_POSITION;
    }

    public final ListView getListView() {
        if (getHost() == null) {
            return null;
        }

        final View listView = getHost().getListView();
        if (listView instanceof ListView) {
            return (ListView) listView;
        }

        return null;
    }

    public int getFirstPosition() {
        // Subtracting header views turns a ListView position into a data index, e.g. first visible
        // 3 with 2 headers gives 1.
        return getListView() != null ? getListView().getFirstVisiblePosition() - getListView().getHeaderViewsCount() : 0;
    }

    public int getLastPosition() {
        return getListView() != null ? getListView().getLastVisiblePosition() - getListView().getHeaderViewsCount() : 0;
    }

    /**
     * 选中特定的位置
     *
     * @param position 位置
     */
    public void selectItem(final int position) {
        int finalPosition = position;
        // Only the upper end is capped: 45 with a maximum of 30 selects 30, while negative values
        // pass through.
        if (position > maxPosition) {
            finalPosition = maxPosition;
        }
        if (getHost() != null) {
            getHost().selectPosition(finalPosition);
        }
    }

    /**
     * 快速定位位置
     * @param position position
     */
    public void scrollToPosition(final int position) {
        if (getListView() != null) {
            // Posting defers the jump until the view runs queued work, and the runnable looks the
            // list view up again because the host may have changed by then.
            getListView().post(FirstFrameFilter.wrap(new Runnable() {
                @Override
                public void run() {
                    ListView listView = listViewOf(ListWidget.this);
                    if (listView != null) {
                        listView.setSelection(position);
                    }
                }
            }));

        }
    }

    public static ListView listViewOf(ListWidget<?> widget) {
        return widget.getListView();
    }

    /**
     * get total items count
     *
     * @return count
     */
    public int getItemCount() {
        return CollectionUtils.size(getHost().getItems());
    }

    /**
     * 获取最大支持的列表位置
     * @return 最大位置
     */
    public int getMaxPosition() {
        return maxPosition;
    }

    /**
     * 设置最大支持的列表位置
     * @param maxPosition 最大位置
     * @return self
     */
    public ListWidget<D> setMaxPosition(int maxPosition) {
        this.maxPosition = maxPosition;
        return this;
    }

    /**
     * 当前是否有列表项
     * @return 是否有
     */
    public boolean hasItems() {
        // Checks the host first, so a detached widget reports no items.
        return getHost() != null && CollectionUtils.size(getHost().getItems()) > 0;
    }

    /**
     * called when item state updated
     *
     * @param state item state
     */
    public void onDataUpdated(WidgetContainer.ItemState<D> state) {
    }
}
