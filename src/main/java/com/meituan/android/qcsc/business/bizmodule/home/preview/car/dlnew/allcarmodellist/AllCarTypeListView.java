/*
 * A list of car types with a sticky category header pinned over its top and a "back to selection"
 * bubble near its bottom. The three children are stacked in a RelativeLayout: the RecyclerView
 * fills the layout, the 45dp header sits over its top, and the bubble is centred at the bottom. On
 * each scroll, the header shows the nearest category row above the first visible row, and the next
 * section row pushes it upward. The bubble is shown while the last selected car cell lies below
 * the visible rows, and tapping it scrolls back to that cell. Clicks, bubble exposure and reaching
 * the end of the list are reported through EventReporter.
 */
package com.meituan.android.qcsc.business.bizmodule.home.preview.car.dlnew.allcarmodellist;

import android.content.Context;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.meituan.android.qcsc.basesdk.reporter.EventReporter;
import com.meituan.android.qcsc.business.ResourceIds;
import com.meituan.android.qcsc.business.bizmodule.home.preview.car.dlnew.AllCarDataManager;
import com.meituan.android.qcsc.business.bizmodule.home.preview.car.dlnew.model.CarCellData;
import com.meituan.android.qcsc.business.bizmodule.home.preview.car.dlnew.model.FrontCarTypesBean;
import com.meituan.android.qcsc.business.bizmodule.home.preview.car.dlnew.widget.PreviewBottomSwipeLayout;
import com.meituan.android.qcsc.business.widget.iconfont.IconFontTextView;
import com.meituan.android.qcsc.util.DensityUtil;
import com.meituan.qcs.c.android.app.log.CrashLogger;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class AllCarTypeListView extends RelativeLayout implements AllCarModelListAdapter.CategoryListener {

    /**
     * Reported in place of the bubble and recommend ids when no data manager is set, and in place
     * of the "num" value of bubble events.
     */
    private static final String DEFAULT_ID = "-999";

    public ViewGroup startItemView;
    public TextView titleView;
    public FrameLayout selectedWrapper;
    public IconFontTextView selectedIcon;
    public AllCarTypeRecyclerView recyclerView;
    public AllCarModelListAdapter adapter;
    public View bubbleView;

    /**
     * The category row the sticky header currently mirrors; it stays null until the first scroll
     * finds a view-type 1 row.
     */
    public AllCarModelListAdapter.CarListItem selectedItem = null;
    public AllCarDataManager dataManager;

    public AllCarTypeListView(@NonNull Context context) {
        super(context);
        initViews(context);
    }

    public AllCarTypeListView(@NonNull Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        initViews(context);
    }

    public AllCarTypeListView(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initViews(context);
    }


    /**
     * Every change reported as true by the manager re-evaluates the bubble, because the selected
     * set and so the last selected index may have moved. Passing null only clears the field; no
     * listener is registered.
     */
    public void setDataManager(AllCarDataManager mDataManager) {
        this.dataManager = mDataManager;
        if (dataManager != null) {
            dataManager.addDataChangeListener(changed -> {
                if (changed) {
                    updateBubbleVisibility();
                }
            });
        }

    }

    private void initViews(Context context) {
        recyclerView = new AllCarTypeRecyclerView(context);
        this.addView(recyclerView, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));

        // Inflated with attachToRoot false so the layout params below, a fixed 45dp height, decide
        // its size. It is added after the RecyclerView, so it is drawn on top of the list.
        startItemView = (ViewGroup) LayoutInflater.from(context).inflate(ResourceIds.layout.qcsc_preview_all_car_item_strart, this, false);
        titleView = startItemView.findViewById(ResourceIds.id.tv_left_category_title);
        selectedWrapper = startItemView.findViewById(ResourceIds.id.fl_all_selected_wrapper);
        FrameLayout mBgView = startItemView.findViewById(ResourceIds.id.fl_preview_all_car_item_start_background);
        mBgView.setBackgroundColor(context.getResources().getColor(ResourceIds.color.qcsc_new_home_swipe_container_bg));

        selectedIcon = startItemView.findViewById(ResourceIds.id.iv_all_selected);

        LayoutParams lpStartItem = new LayoutParams(LayoutParams.MATCH_PARENT, DensityUtil.dp2px(context, 45));
        lpStartItem.setMargins(0, 0, 0, 0);
        this.addView(startItemView, lpStartItem);

        bubbleView = LayoutInflater.from(context).inflate(ResourceIds.layout.qcsc_layout_bubble_unviewed_car, this, false);
        LayoutParams lpBubble = new LayoutParams(LayoutParams.WRAP_CONTENT, DensityUtil.dp2px(getContext(), 34.5f));
        lpBubble.addRule(ALIGN_PARENT_BOTTOM);
        lpBubble.addRule(CENTER_HORIZONTAL);
        lpBubble.bottomMargin = DensityUtil.dp2px(getContext(), 9);
        this.addView(bubbleView, lpBubble);

        // Toggles the whole category shown in the header. If every partner is already selected it
        // deselects them and reports type 2; otherwise it selects them all and reports type 1.
        // Nothing happens before the header has a category.
        selectedWrapper.setOnClickListener(view -> {
            if (selectedItem != null) {
                int type = 2;
                if (selectedItem.allSelected) {
                    if (dataManager != null) {
                        dataManager.removeSelectedCarTypes(selectedItem.partners);
                    }
                } else {
                    if (dataManager != null) {
                        dataManager.selectCarTypes(selectedItem.partners, true);
                    }
                    type = 1;
                }

                Map<String, Object> event = new HashMap<>();
                event.put("bubble_id", dataManager != null ? dataManager.bubbleId : DEFAULT_ID);
                event.put("recommend_id", dataManager != null ? dataManager.recommendId
                        : DEFAULT_ID);
                event.put("title", selectedItem.carTypeName);
                event.put("type", type);
                EventReporter.reportClick("", "", event);
            }
        });

        bubbleView.setOnClickListener(v -> resetToLastSelected());

        // The adapter field is only assigned inside updateStartItemPosition. Bubble logic and
        // resetToLastSelected therefore do nothing useful until the list has scrolled at least
        // once.
        recyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                super.onScrolled(recyclerView, dx, dy);
                try {
                    if (recyclerView.getAdapter() == null
                            || recyclerView.getLayoutManager() == null) {
                        return;
                    }
                    updateStartItemPosition(recyclerView);
                    updateBubbleVisibility();

                    // Fires on every scroll callback while the list sits at its bottom, not once
                    // per arrival. Unlike the click events, empty ids are also replaced by
                    // DEFAULT_ID here.
                    if (!recyclerView.canScrollVertically(1)) {
                        Map<String, Object> event = new HashMap<>();
                        String bubbleId = dataManager != null ? dataManager.bubbleId : DEFAULT_ID;
                        event.put("bubble_id", TextUtils.isEmpty(bubbleId) ? DEFAULT_ID : bubbleId);
                        String recommendId = dataManager != null ? dataManager.recommendId : DEFAULT_ID;
                        event.put("recommend_id", TextUtils.isEmpty(recommendId) ? DEFAULT_ID : recommendId);
                        event.put("type", 4);
                        EventReporter.reportClick("", "", event);
                    }
                } catch (Exception e) {
                    CrashLogger.Instance.reportException(e,
                            "com.meituan.android.qcsc.business.bizmodule.home.preview.car.dlnew.allcarmodellist.AllCarTypeListView$1",
                            "com.meituan.android.qcsc.business.bizmodule.home.preview.car.dlnew.allcarmodellist.AllCarTypeListView$1.onScrolled(android.support.v7.widget.RecyclerView,int,int)");
                    e.printStackTrace();
                }
            }

            @Override
            public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
                updateBubbleVisibility();
            }
        });

        bubbleView.setVisibility(View.GONE);
    }

    /**
     * Scrolls to the adapter position of the last selected car cell. The click is still reported
     * when no selected cell is found and no scroll happens.
     */
    private void resetToLastSelected() {
        if (recyclerView == null || adapter == null) return;

        int selectedItemPosition = getLastSelectedIndex();
        if (selectedItemPosition >= 0) {
            recyclerView.smoothScrollTo(selectedItemPosition, false);
        }

        Map<String, Object> event = new HashMap<>();
        event.put("num", DEFAULT_ID);
        event.put("recommend_id", (dataManager != null ? dataManager.recommendId : DEFAULT_ID));
        EventReporter.reportClick("", "", event);
    }

    /**
     * When no cell is selected, the selected index is -1. The visible index is then normally at
     * least -1, so the bubble stays hidden.
     */
    public void updateBubbleVisibility() {
        if (getLastVisibleItemIndex() >= getLastSelectedIndex()) {
            hideBubble();
        } else {
            showBubble();
        }
    }

    /**
     * An item that is at most half on screen is not counted. For example, with the list bottom at
     * 800, an item top at 760 and a height of 100, the offset is 40. Since 40 is at most 50, the
     * previous position is returned.
     */
    private int getLastVisibleItemIndex() {
        int itemIndex = -1;
        if (recyclerView != null) {
            LinearLayoutManager layoutManager = (LinearLayoutManager) recyclerView.getLayoutManager();
            itemIndex = layoutManager.findLastVisibleItemPosition();
            View itemView = recyclerView.getLayoutManager().findViewByPosition(itemIndex);
            if (itemView != null) {
                int bottomOffset = recyclerView.getBottom() - itemView.getTop();
                if (bottomOffset <= itemView.getHeight() * 0.5) {
                    itemIndex--;
                }
            }
        }
        return itemIndex;
    }

    /**
     * Walks the groups and their cells from the end, so the first selected cell found is the last
     * one in list order. It is then mapped to its adapter position. The result is -1 without a
     * manager, groups or adapter, or when nothing is selected.
     */
    private int getLastSelectedIndex() {
        if (dataManager == null || dataManager.getFrontCarTypes() == null || adapter == null)
            return -1;
        List<FrontCarTypesBean> frontCarTypes = dataManager.getFrontCarTypes();
        for (int i = frontCarTypes.size() - 1; i >= 0; i--) {
            if (frontCarTypes.get(i) == null || frontCarTypes.get(i).carCellDataList == null) {
                continue;
            }
            List<CarCellData> cellDatas = frontCarTypes.get(i).carCellDataList;
            for (int j = cellDatas.size() - 1; j >= 0; j--) {
                CarCellData cellData = cellDatas.get(j);
                if (cellData != null && cellData.selected) {
                    return adapter.indexOfCarCell(cellData);
                }
            }
        }
        return -1;
    }

    /**
     * The header is first hidden and reset to y 0. It becomes visible again only if a category row
     * is found, so it disappears above the first category.
     */
    private void updateStartItemPosition(RecyclerView recyclerView) {
        startItemView.setVisibility(INVISIBLE);
        startItemView.setY(0);

        LinearLayoutManager manager = (LinearLayoutManager) recyclerView.getLayoutManager();
        adapter = (AllCarModelListAdapter) recyclerView.getAdapter();
        // Registers this view once, so rebinding a category row can refresh the header through
        // onCategoryBound.
        if (adapter.categoryListener == null) adapter.categoryListener = this;

        int firstCompletelyVisiblePosition = manager.findFirstVisibleItemPosition();
        int totalCount = adapter.getItemCount();
        // The header height is the distance at which a following section row starts pushing the
        // header.
        int targetY = startItemView.getHeight();
        // the sticky item shows the nearest item of view type 1 at or above the first visible position
        if (0 <= firstCompletelyVisiblePosition) {
            for (int i = firstCompletelyVisiblePosition; i >= 0; i--) {
                int viewType = adapter.getItemViewType(i);
                if (viewType == 1) {
                    AllCarModelListAdapter.CarListItem item = adapter.getItemData(i);
                    if (null != item) {
                        selectedItem = item;
                        startItemView.setVisibility(VISIBLE);
                        refreshTitleAndSelection();
                    }
                    break;
                }
            }
        }
        // the next item of view type 3 pushes the sticky item up once it reaches it
        for (int i = firstCompletelyVisiblePosition; i < totalCount; i++) {
            int viewType = adapter.getItemViewType(i);
            if (viewType == 3) {
                View itemView = manager.findViewByPosition(i);
                // Assumes the type-3 row found is laid out. findViewByPosition returns null for a
                // position with no attached view.
                int topDelta = itemView.getTop();
                if (topDelta < targetY) {
                    // For example, with a header height of 135 and a row top of 100, the header is
                    // moved to y -35, so its bottom meets the row.
                    final float translationY = topDelta - targetY;
                    startItemView.setY(translationY);
                }
                break;
            }
        }
    }

    public RecyclerView getRecyclerView() {
        return recyclerView;
    }

    /**
     * Only a rebound row with the same carTypeId as the header replaces selectedItem. This keeps
     * the header's allSelected state in step with the freshly bound data; other categories are
     * ignored.
     */
    @Override
    public final void onCategoryBound(AllCarModelListAdapter.CarListItem item) {
        if (null == selectedItem || (selectedItem.carTypeId != item.carTypeId)) {
            return;
        }
        selectedItem = item;
        refreshTitleAndSelection();
    }

    /**
     * The visibility check makes exposure reports fire only on a hidden-to-shown change, not on
     * every scroll frame; hideBubble does the same for the opposite change.
     */
    private void showBubble() {
        if (bubbleView.getVisibility() != View.VISIBLE) {
            bubbleView.setVisibility(View.VISIBLE);

            Map<String, Object> result = new HashMap<>();
            result.put("num", DEFAULT_ID);
            result.put("recommend_id", dataManager != null ? dataManager.recommendId : DEFAULT_ID);
            EventReporter.reportView(bubbleView, "", result, "");
        }
    }

    private void hideBubble() {
        if (bubbleView.getVisibility() != View.GONE) {
            bubbleView.setVisibility(View.GONE);

            Map<String, Object> result = new HashMap<>();
            result.put("num", DEFAULT_ID);
            result.put("recommend_id", dataManager != null ? dataManager.recommendId : DEFAULT_ID);
            EventReporter.reportView(bubbleView, "", result, "");
        }
    }

    /**
     * The icon's selected state mirrors whether every car type of the header's category is
     * selected.
     */
    private void refreshTitleAndSelection() {
        titleView.setText(selectedItem.carTypeName);
        selectedIcon.setSelected(selectedItem.allSelected);
    }

    /**
     * Only an upward swipe of the bottom panel re-checks the bubble, since the visible rows may
     * have changed without a list scroll.
     */
    public final void onSwipeToTop(PreviewBottomSwipeLayout.SwipeDirection horizontalDirection) {
        if (horizontalDirection == PreviewBottomSwipeLayout.SwipeDirection.TOP) {
            updateBubbleVisibility();
        }
    }

}
