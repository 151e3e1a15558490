/*
 * Flattens a list of car-type category beans into the rows of a sectioned RecyclerView and renders
 * them. The rows are a header, an optional price-range bar, then for each non-empty category a
 * title row, its car cells and a closing row, and finally a list-end row. setCarTypes builds the
 * CarListItem rows, which getItemViewType, onCreateViewHolder and onBindViewHolder dispatch on by
 * viewType. Selection changes from cells, category toggles, the partner dialog and the price bar
 * are all forwarded to the shared AllCarDataManager. Scrolling and the category tabs stay in step
 * through the isAutoScrolling, isTabSyncing and isTopSwiped flags, which programmatic scrolls and
 * swipe events set and an idle scroll state clears.
 */
package com.meituan.android.qcsc.business.bizmodule.home.preview.car.dlnew.allcarmodellist;

import android.content.Context;
import android.graphics.Color;
import android.support.annotation.Nullable;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.util.Pair;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.google.gson.JsonObject;
import com.meituan.android.qcsc.basesdk.reporter.EventReporter;
import com.meituan.android.qcsc.business.ResourceIds;
import com.meituan.android.qcsc.business.bizmodule.home.preview.car.dlnew.AllCarDataManager;
import com.meituan.android.qcsc.business.bizmodule.home.preview.car.dlnew.CarTypeCallback;
import com.meituan.android.qcsc.business.bizmodule.home.preview.car.dlnew.CarTypeCellDLViewHolderNew;
import com.meituan.android.qcsc.business.bizmodule.home.preview.car.dlnew.DisplayUtils;
import com.meituan.android.qcsc.business.bizmodule.home.preview.car.dlnew.dialog.RecommendSelectDialog;
import com.meituan.android.qcsc.business.bizmodule.home.preview.car.dlnew.model.CarCellData;
import com.meituan.android.qcsc.business.bizmodule.home.preview.car.dlnew.model.DispatchInfo;
import com.meituan.android.qcsc.business.bizmodule.home.preview.car.dlnew.model.FrontCarTypesBean;
import com.meituan.android.qcsc.business.bizmodule.home.preview.car.dlnew.model.RecommendGroup;
import com.meituan.android.qcsc.business.bizmodule.home.preview.car.dlnew.report.RecommendReporter;
import com.meituan.android.qcsc.business.bizmodule.home.preview.car.dlnew.topbar.tab.TabLayout;
import com.meituan.android.qcsc.business.bizmodule.home.preview.car.dlnew.widget.PreviewBottomSwipeLayout;
import com.meituan.android.qcsc.business.bizmodule.home.preview.car.dlnew.widget.ConfigItemView;
import com.meituan.android.qcsc.business.config.BusinessConfig;
import com.meituan.android.qcsc.business.config.RemoteConfig;
import com.meituan.android.qcsc.business.util.RichTextUtils;
import com.meituan.android.qcsc.business.util.ToastHelper;
import com.meituan.android.qcsc.business.widget.DoubleSeekBarLayout;
import com.meituan.android.qcsc.business.widget.LCardView;
import com.meituan.android.qcsc.business.widget.iconfont.IconFontTextView;
import com.meituan.android.qcsc.util.DensityUtil;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Acts as the cell callback for every car cell holder and as the item provider for
 * RecommendReporter. getCellData exposes each row's CarCellData by adapter position.
 */
public class AllCarModelListAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder>
        implements CarTypeCellDLViewHolderNew.CarTypeCellCallback, RecommendReporter.ItemProvider {
    /**
     * Row kinds stored in CarListItem.viewType. TYPE_HEADER doubles as the fallback for a null
     * item in getItemViewType and as the default branch in onCreateViewHolder.
     */
    public static final int TYPE_HEADER   = 0;
    public static final int TYPE_CATEGORY =  1;
    public static final int TYPE_CAR_CELL =  2;
    public static final int TYPE_END_RADIUS =  3;
    public static final int TYPE_LIST_END = 4;
    public static final int TYPE_PRICE_BAR = 5;
    /**
     * Header heights in dp. The expanded height applies when priceFilterOn is set, because the
     * header then shows the tab strip instead of the single subtitle line.
     */
    public static final int EXPANDED_HEIGHT_DP  = 99;
    public static final int COLLAPSED_HEIGHT_DP = 49;

    /**
     * Told about each category row in setCarTypes, after that row's allSelected flag has been
     * computed.
     */
    public CategoryListener         categoryListener;
    public CarTypeLocator           infoProvider;
    /**
     * The single price bar holder. It is created once and then handed back on every later request
     * for a price bar view, so the user's dragged range survives rebinding.
     */
    public PriceBarViewHolder priceBarHolder;
    public Context                  context;
    public AllCarDataManager        cellAction;
    public RecommendSelectDialog    partnerDialog;
    public CarTypeCallback          selectionHandler;
    public PositionListener         positionListener;
    public OnScrollListener         scrollListener;
    public List<CarListItem>        items;
    /**
     * The most recently created header holder. applyHeaderFade changes its alpha and height.
     */
    public HeaderViewHolder         headerHolder;
    /**
     * The category holder bound at position 1, whose background fades together with the header.
     * Position 1 is a category row only when no price bar row was added.
     */
    public CategoryViewHolder       categoryHolder;
    public RecommendReporter        reporter;
    /**
     * Set in setCarTypes. It makes the header show five tabs and use the expanded height.
     */
    public boolean                  priceFilterOn;
    /**
     * Set after a user scroll has reported the visible category to positionListener. While it is
     * set, scrollToCategory does nothing, so the tab update cannot scroll the list back.
     */
    public boolean                  isTabSyncing;
    /**
     * Set while the list moves by code (tab click or scrollToCategory). While it is set,
     * reportFirstVisibleItem does nothing, so the tabs do not step through every category passed.
     */
    public boolean                  isAutoScrolling;
    /**
     * True while the swipe layout is at its top. scrollToCategory then aims at row 1 instead of
     * the header row.
     */
    public boolean                  isTopSwiped;

    /**
     * Items start empty, so getItemCount is 0 until setCarTypes runs. The caller must attach
     * getScrollListener() to the RecyclerView for the flag reset and position reporting to happen.
     */
    public AllCarModelListAdapter(Context context, PositionListener positionListener,
                                  AllCarDataManager cellAction,
                                  CarTypeCallback selectionHandler, CarTypeLocator infoProvider) {
        this.context          = context;
        this.cellAction       = cellAction;
        this.positionListener = positionListener;
        this.selectionHandler = selectionHandler;
        this.scrollListener   = new OnScrollListener();
        this.items            = new ArrayList<>();
        this.infoProvider     = infoProvider;
    }

    /**
     * Reaching the top ends any sync or auto scroll in progress. It also re-enables exposure
     * reporting and reports the rows visible now.
     */
    public final void onSwipeStateChanged(PreviewBottomSwipeLayout.SwipeDirection swipeDirection) {
        if (swipeDirection == PreviewBottomSwipeLayout.SwipeDirection.TOP) {
            isAutoScrolling = false;
            isTabSyncing = false;
            isTopSwiped = true;
            refreshReporter();
        } else {
            isTopSwiped = false;
        }
    }

    public final boolean isPriceFilterEnabled() {
        return priceFilterOn;
    }

    public final OnScrollListener getScrollListener() {
        return scrollListener;
    }

    /**
     * With null or empty input the previous rows are kept, but the flags are still cleared and the
     * list is redrawn. Example: two non-empty categories with 2 and 3 cells give header, [price
     * bar], title, 2 cells, closing row, title, 3 cells, closing row, list end, which is 12 rows,
     * or 13 with the price bar.
     */
    public final void setCarTypes(List<FrontCarTypesBean> allCarTypes) {
        if (allCarTypes != null && allCarTypes.size() > 0) {
            items = new ArrayList<>();

            // This counts every bean, including null or empty ones. The price-filter threshold and
            // the list-end row's categoryIndex both use this raw count.
            final int totalCategories = allCarTypes.size();

            CarListItem headerItem = new CarListItem();
            headerItem.viewType = TYPE_HEADER;
            headerItem.categoryIndex = 0;
            // The header takes the first bean's carTypeId. That is the id the price entrance card
            // asks infoProvider to locate.
            headerItem.carTypeId = allCarTypes.get(0).carTypeId;

            // The price bar row is aggregated in full before the code decides whether to add it.
            CarListItem priceItem = new CarListItem();
            priceItem.viewType = TYPE_PRICE_BAR;
            priceItem.categoryIndex = 0;
            priceItem.minCheckedPrice = 0;
            priceItem.maxCheckedPrice = 0;
            priceItem.feeAvailableCount = 0;

            // First pass: it only totals counts and price bounds over the non-empty categories.
            for (int catIndex = 0; catIndex < totalCategories; catIndex++) {
                final FrontCarTypesBean carType = allCarTypes.get(catIndex);
                if (carType == null || carType.carCellDataList == null || carType.carCellDataList.size() <= 0) {
                    continue;
                }

                headerItem.totalCount += carType.carCellDataList.size();
                priceItem.selectCount += carType.getSelectCount();
                // Category id 1 sets hasTaxi. hasCheckedTaxi reflects the last id-1 category seen.
                if (carType.carTypeId == 1) {
                    priceItem.hasTaxi = true;
                    priceItem.hasCheckedTaxi = carType.getSelectCount() > 0;
                }
                priceItem.feeAvailableCount += carType.getFeeAvailableCount();
                // A value of 0 means no bound yet, and only positive values can lower the bound
                // afterwards. Example: category minimums 1500, 0 and 1200 give 1500, then still
                // 1500, then 1200.
                if (priceItem.minPrice == 0 || (priceItem.minPrice > carType.getMinPrice() && carType.getMinPrice() > 0)) {
                    priceItem.minPrice = carType.getMinPrice();
                }
                // Same rule for the upper bound, but it only grows. Example: maximums 3000, 0 and
                // 4200 give 3000, then 3000, then 4200.
                if (priceItem.maxPrice == 0 || (priceItem.maxPrice < carType.getMaxPrice() && carType.getMaxPrice() > 0)) {
                    priceItem.maxPrice = carType.getMaxPrice();
                }
                if (priceItem.minCheckedPrice == 0 || (priceItem.minCheckedPrice > carType.getMinCheckedPrice() && carType.getMinCheckedPrice() > 0)) {
                    priceItem.minCheckedPrice = carType.getMinCheckedPrice();
                }
                if (priceItem.maxCheckedPrice == 0 || (priceItem.maxCheckedPrice < carType.getMaxCheckedPrice() && carType.getMaxCheckedPrice() > 0)) {
                    priceItem.maxCheckedPrice = carType.getMaxCheckedPrice();
                }
            }

            // Tabs need screen type 4, the remote switch and at least five beans. renderCarTypes
            // reads beans 0 to 4 without further checks and relies on this.
            final boolean filterEnabled = RemoteConfig.getInstance().allCarTabConfig.isEnabled();
            priceFilterOn = DisplayUtils.getScreenType(context) == 4 && filterEnabled && totalCategories >= 5;
            headerItem.allCarTypes = allCarTypes;
            items.add(headerItem);

            // The price bar is added only when it is enabled, more than three cells have a fee,
            // and the range is not empty. For example, 4 fee cells spanning 1200 to 3500 qualify.
            // The header's showRecommend mirrors whether the bar is present.
            if (BusinessConfig.isPriceBarEnabled() && priceItem.feeAvailableCount > 3 && priceItem.maxPrice > priceItem.minPrice) {
                priceItem.priceComponentText = cellAction.carTypeData.priceComponentText;
                priceItem.allCarTypes = allCarTypes;
                items.add(priceItem);
                headerItem.showRecommend = true;
            } else {
                headerItem.showRecommend = false;
            }

            // Second pass: it builds the visible rows. It uses the same skip test as the first
            // pass, so the totals and the rows cover the same categories.
            for (int catIndex = 0; catIndex < totalCategories; catIndex++) {
                final FrontCarTypesBean carType = allCarTypes.get(catIndex);
                if (carType == null || carType.carCellDataList == null || carType.carCellDataList.size() <= 0) {
                    continue;
                }

                CarListItem catItem = new CarListItem();
                catItem.viewType = TYPE_CATEGORY;
                catItem.carTypeId = carType.carTypeId;
                catItem.carTypeName = carType.carTypeName;
                // categoryIndex is the bean's index in allCarTypes, not its rank among non-empty
                // categories. Skipped beans leave gaps, and findPositionForCategory must be given
                // the raw index.
                catItem.categoryIndex = catIndex;
                catItem.partners = carType.partners;
                items.add(catItem);

                final int dataCount = carType.carCellDataList.size();
                int selectedCount = 0;
                for (int dataIdx = 0; dataIdx < dataCount; dataIdx++) {
                    final CarCellData cellData = carType.carCellDataList.get(dataIdx);
                    // The flex-box list is read at the same index as carCellDataList, so it must
                    // be at least as long.
                    final com.google.gson.JsonObject flexBoxData = carType.flexBoxCarCellDataList.get(dataIdx);

                    CarListItem dataItem = new CarListItem();
                    dataItem.viewType = TYPE_CAR_CELL;
                    dataItem.carTypeId = carType.carTypeId;
                    dataItem.carTypeName = carType.carTypeName;
                    dataItem.carCell = cellData;
                    dataItem.flexBoxData = flexBoxData;
                    dataItem.categoryIndex = catIndex;
                    if (cellData.selected) {
                        selectedCount++;
                    }
                    items.add(dataItem);
                }
                // This decides the category check icon and whether tapping the toggle selects or
                // removes the category's partners.
                catItem.allSelected = selectedCount == dataCount;
                // The listener runs before the category's closing row is appended.
                if (categoryListener != null) {
                    categoryListener.onCategoryBound(catItem);
                }

                CarListItem radiusItem = new CarListItem();
                radiusItem.viewType = TYPE_END_RADIUS;
                radiusItem.categoryIndex = catIndex;
                items.add(radiusItem);
            }

            CarListItem endItem = new CarListItem();
            endItem.viewType = TYPE_LIST_END;
            // The list-end row carries the last raw index, so scrolling to the bottom reports the
            // last category.
            endItem.categoryIndex = totalCategories - 1;
            items.add(endItem);
        }

        // Row positions may have changed, so any pending sync or auto scroll is dropped before the
        // redraw.
        isAutoScrolling = false;
        isTabSyncing = false;
        notifyDataSetChanged();
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        LayoutInflater inflater = LayoutInflater.from(parent.getContext());
        RecyclerView.ViewHolder holder;
        switch (viewType) {
            case TYPE_CATEGORY:
                View categoryView = inflater.inflate(ResourceIds.layout.qcsc_preview_all_car_item_strart, parent, false);
                holder = new CategoryViewHolder(categoryView, cellAction);
                break;
            case TYPE_CAR_CELL:
                View cellView = inflater.inflate(ResourceIds.layout.qcsc_layout_cartype_cell_dl_new_all_car, parent, false);
                holder = new CarTypeCellDLViewHolderNew(cellView, cellAction, selectionHandler,
                        CarTypeCellDLViewHolderNew.CellAddMode.ALL, this);
                break;
            case TYPE_END_RADIUS:
                View radiusView = inflater.inflate(ResourceIds.layout.qcsc_preview_all_car_item_end, parent, false);
                holder = new EndRadiusViewHolder(radiusView, cellAction);
                break;

            case TYPE_LIST_END:
                View listEndView = inflater.inflate(ResourceIds.layout.qcsc_preview_all_car_list_end, parent, false);
                holder = new ListEndViewHolder(listEndView, cellAction);
                break;
            case TYPE_PRICE_BAR:
                View priceView = inflater.inflate(ResourceIds.layout.qcsc_preview_all_car_item_pricebar, parent, false);
                // Only the first inflated price bar view is wrapped. Later calls return that same
                // holder, so its data-manager listener is registered only once.
                if (priceBarHolder == null) {
                    priceBarHolder = new PriceBarViewHolder(priceView, cellAction);
                }
                holder = priceBarHolder;
                HashMap<String, Object> priceBarParams = new HashMap<>();
                priceBarParams.put("recommend_id", cellAction.recommendId);
                // An exposure event with the recommend id is sent on every request for a price bar
                // holder.
                EventReporter.reportExposure(holder, "", priceBarParams, "");
                break;
            default:
                View headerView = inflater.inflate(ResourceIds.layout.qcsc_preview_all_car_item_head, parent, false);
                holder = new HeaderViewHolder(headerView, cellAction);
                // Keeps the newest header holder so applyHeaderFade targets the header currently
                // in use.
                headerHolder = (HeaderViewHolder) holder;
                break;
        }
        return holder;
    }

    @Override
    public int getItemViewType(int position) {
        // A null row is treated as the header type instead of failing.
        CarListItem item = items.get(position);
        return item != null ? item.viewType : TYPE_HEADER;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        if (holder instanceof CategoryViewHolder) {
            CategoryViewHolder categoryHolder = (CategoryViewHolder) holder;
            categoryHolder.bind(items.get(position));
            // Only the category row at position 1 is remembered for fading. Every other category
            // row gets a fully transparent background, so a recycled holder does not keep a faded
            // or opaque state.
            if (position == 1) {
                this.categoryHolder = categoryHolder;
            } else if (categoryHolder.backgroundLayout != null) {
                categoryHolder.backgroundLayout.getBackground().setAlpha(0);
            }
        } else if (holder instanceof EndRadiusViewHolder) {
            EndRadiusViewHolder radiusHolder = (EndRadiusViewHolder) holder;
            CarListItem item = items.get(position);
        } else if (holder instanceof CarTypeCellDLViewHolderNew) {
            // For a selected cell, isTop and isBottom mark the ends of a run of consecutive
            // selected cells. Example: cells at 3, 4 and 5 are selected, row 2 is a title row and
            // cell 6 is unselected. Then 3 is top, 5 is bottom and 4 is neither, and a lone
            // selected cell is both.
            final CarCellData cellData = items.get(position).carCell;
            final JsonObject flexBoxData = items.get(position).flexBoxData;
            boolean isTop = false;
            boolean isBottom = false;
            if (cellData.selected) {
                boolean previousNotSelected = true;
                if (position != 0) {
                    final int prevPosition = position - 1;
                    // Any neighbour that is not a car cell breaks the run. The view type is
                    // checked first, so carCell is read only on cell rows.
                    previousNotSelected = getItemViewType(prevPosition) != TYPE_CAR_CELL || !items.get(prevPosition).carCell.selected;
                }
                isTop = previousNotSelected;
            }
            if (cellData.selected) {
                boolean nextNotSelected = true;
                // The last row has no next neighbour, so the cell counts as the bottom of its run.
                if (position < getItemCount() - 1) {
                    final int nextPosition = position + 1;
                    nextNotSelected = getItemViewType(nextPosition) != TYPE_CAR_CELL || !items.get(nextPosition).carCell.selected;
                }
                isBottom = nextNotSelected;
            }
            final CarTypeCellDLViewHolderNew cellHolder = (CarTypeCellDLViewHolderNew) holder;
            cellHolder.bind(cellData, flexBoxData, position, cellData.selected, isTop, isBottom);
        } else if (holder instanceof HeaderViewHolder) {
            ((HeaderViewHolder) holder).bind(items.get(position));
        } else if (holder instanceof PriceBarViewHolder) {
            ((PriceBarViewHolder) holder).bind(items.get(position));
        }
    }

    @Override
    public int getItemCount() {
        return items != null ? items.size() : 0;
    }

    @Override
    public final void setItemSelected(int position, boolean isSelected) {
        if (items.get(position) == null) {
            return;
        }
        CarCellData carCellDataNowRec = items.get(position).carCell;
        if (carCellDataNowRec == null || cellAction == null) {
            return;
        }

        List<Integer> selectedTypeIds = new ArrayList<>();
        selectedTypeIds.add(carCellDataNowRec.carTypeId);
        if (carCellDataNowRec.isGroupPackage()) {
            selectedTypeIds.addAll(carCellDataNowRec.subCarTypeIds);

            if (isSelected) {
                carCellDataNowRec.selectedPartnerCount = carCellDataNowRec.subCarTypeIds.size();
            } else {
                carCellDataNowRec.selectedPartnerCount = 0;
            }
        }

        // The user's dragged price range is dropped, so the next price bar bind takes its range
        // from the new selection.
        if (priceBarHolder != null) {
            priceBarHolder.resetPriceRange();
        }

        if (isSelected) {
            cellAction.selectCarTypes(selectedTypeIds, true);
        } else {
            cellAction.removeSelectedCarTypes(selectedTypeIds);
        }
        notifyItemChanged(position);
    }

    @Override
    public final void showPartnerDialog(CarCellData carCellData) {
        if (!carCellData.isGroupPackage()) {
            return;
        }
        if (partnerDialog == null) {
            partnerDialog = new RecommendSelectDialog(context, cellAction, selectionHandler);
        }
        partnerDialog.setGroupData(cellAction.findGroup(carCellData));
        partnerDialog.setDialogTitle(context.getResources().getString(ResourceIds.string.qcsc_group_car_select_partner_title));
        partnerDialog.selectListener = new PartnerConfirmListener(this, carCellData);
        partnerDialog.show();
    }

    /**
     * Applies the partner dialog's result. The changes are split into additions and removals
     * against the current selection and sent to the data manager. The cell's partner count and
     * selected state are then recomputed, and the whole list is redrawn.
     */
    public static void applyPartnerSelection(AllCarModelListAdapter adapter, CarCellData primaryCell, HashMap<Integer, Boolean> selectionChanges) {
        Pair<List<Integer>, List<Integer>> diff = adapter.computeSelectionDiff(adapter.cellAction.findGroup(primaryCell), selectionChanges);

        if (!diff.first.isEmpty()) {
            adapter.cellAction.addSelectedCarTypes(diff.first);
        }
        if (!diff.second.isEmpty()) {
            adapter.cellAction.removeSelectedCarTypes(diff.second);
        }

        primaryCell.updatePartnerCount();
        primaryCell.updateSelectedState();
        adapter.notifyDataSetChanged();
    }

    /**
     * Compares each group member's current selection with its entry in changedMap. Every member's
     * carTypeId must have an entry, because the Boolean is unboxed. Example: A is selected and B
     * is not, and the map says A false, B true. The result is add [B], remove [A]. Unchanged
     * members appear in neither list.
     */
    private Pair<List<Integer>, List<Integer>> computeSelectionDiff(RecommendGroup recommendGroup, HashMap<Integer, Boolean> changedMap) {
        List<Integer> selectList = new ArrayList<>();
        List<Integer> deselectList = new ArrayList<>();
        for (CarCellData cellItem : recommendGroup.carList) {
            boolean newSelection = changedMap.get(cellItem.carTypeId);
            if (cellItem.selected && !newSelection) {
                deselectList.add(cellItem.carTypeId);
            } else if (!cellItem.selected && newSelection) {
                selectList.add(cellItem.carTypeId);
            }
        }
        return new Pair<>(selectList, deselectList);
    }

    /**
     * Reports the category of the first visible row so the tabs can follow a user scroll. It is
     * skipped during auto scroll. isTabSyncing is set before the listener runs, so a
     * scrollToCategory call that the listener triggers returns at once.
     */
    public final void reportFirstVisibleItem(RecyclerView recyclerView, AllCarModelListAdapter adapter) {
        if (adapter.isAutoScrolling) {
            return;
        }
        RecyclerView.LayoutManager layoutManager = recyclerView.getLayoutManager();
        if (!(layoutManager instanceof LinearLayoutManager)) {
            return;
        }
        int firstVisiblePos = ((LinearLayoutManager) layoutManager).findFirstVisibleItemPosition();
        if (items == null || firstVisiblePos < 0 || firstVisiblePos >= items.size()) {
            return;
        }
        CarListItem carItem = items.get(firstVisiblePos);
        if (carItem == null || positionListener == null) {
            return;
        }
        adapter.isTabSyncing = true;
        positionListener.onPositionVisible(carItem.categoryIndex);
    }

    /**
     * Smooth-scrolls so that the category's first row reaches the top. It does nothing while a
     * user scroll is being synced to the tabs.
     */
    public final void scrollToCategory(RecyclerView recyclerView, int categoryIndex) {
        if (isTabSyncing) {
            return;
        }
        if (recyclerView == null || !(recyclerView.getLayoutManager() instanceof LinearLayoutManager)) {
            return;
        }
        LinearLayoutManager mgr = (LinearLayoutManager) recyclerView.getLayoutManager();
        int targetPos = findPositionForCategory(categoryIndex);
        // With the sheet swiped to the top, the header row is skipped and row 1 becomes the
        // target.
        if (isTopSwiped && targetPos == 0) {
            targetPos = 1;
        }
        View targetView = mgr.findViewByPosition(targetPos);
        // It scrolls only when the target is off screen or not at the top. It returns without
        // scrolling when the list cannot move further down and the target is already visible at or
        // below the top.
        if (targetView == null || targetView.getTop() != 0) {
            if (!recyclerView.canScrollVertically(1) && targetView != null && targetView.getTop() >= 0) {
                return;
            }
            // OnScrollListener clears this flag when scrolling becomes idle. A running smooth
            // scroll is stopped first so the new target takes over.
            isAutoScrolling = true;
            if (mgr.isSmoothScrolling()) {
                recyclerView.stopScroll();
            }
            recyclerView.smoothScrollToPosition(targetPos);
        }
    }

    /**
     * Returns the first header, price bar or title row with that categoryIndex. Index 0 therefore
     * finds the header at position 0. An index with no rows, such as a skipped empty category,
     * also gives 0.
     */
    public int findPositionForCategory(int categoryIndex) {
        if (items != null) {
            for (int i = 0; i < items.size(); i++) {
                CarListItem item = items.get(i);
                if (item != null && item.categoryIndex == categoryIndex
                        && (item.viewType == TYPE_CATEGORY || item.viewType == TYPE_HEADER || item.viewType == TYPE_PRICE_BAR)) {
                    return i;
                }
            }
        }
        return 0;
    }

    /**
     * Returns null for any position outside the list instead of throwing.
     */
    public final CarListItem getItemData(int position) {
        return (position >= 0 && position < items.size()) ? items.get(position) : null;
    }

    @Override
    public void onAttachedToRecyclerView(RecyclerView recyclerView) {
        reporter = new RecommendReporter(recyclerView, this, cellAction,
                CarTypeCellDLViewHolderNew.getSourceType(CarTypeCellDLViewHolderNew.CellAddMode.ALL));
    }

    /**
     * Turns reporting on and reports the currently visible items at once. It does nothing before
     * the adapter has been attached.
     */
    public final void refreshReporter() {
        if (reporter != null) {
            reporter.reportEnabled = true;
            reporter.reportVisibleItems();
        }
    }

    @Nullable
    @Override
    public final CarCellData getCellData(int position) {
        if (position >= 0 && position < getItemCount()) {
            CarListItem carListItem = getItemData(position);
            if (carListItem != null) {
                return carListItem.carCell;
            }
        }
        return null;
    }

    /**
     * ratio 0 shows the header fully and ratio 1 hides it. Example: ratio 0.25 with a 98px header
     * gives alpha 0.75 and height (int)(0.75×98+1) = 74. The first category's background alpha
     * becomes (int)(0.75×255) = 191. The +1 keeps the header at least one pixel tall.
     */
    public final void applyHeaderFade(float ratio) {
        if (headerHolder != null) {
            View view = headerHolder.itemView;
            float alpha = 1.0F - ratio;
            view.setAlpha(alpha);
            ViewGroup.LayoutParams layoutParams = view.getLayoutParams();
            if (layoutParams == null) {
                layoutParams = new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
            }
            layoutParams.height = (int) (alpha * (float) getHeaderHeight() + 1.0F);
            view.setLayoutParams(layoutParams);
        }

        if (categoryHolder != null) {
            CategoryViewHolder categoryViewHolder = categoryHolder;
            categoryViewHolder.backgroundLayout.getBackground().setAlpha((int) ((1.0F - ratio) * 255.0F));
        }
    }

    /**
     * Converts the dp height to pixels for the current density. It depends on priceFilterOn, which
     * setCarTypes sets.
     */
    public final int getHeaderHeight() {
        return DensityUtil.dp2px(context, priceFilterOn ? EXPANDED_HEIGHT_DP : COLLAPSED_HEIGHT_DP);
    }

    public interface CategoryListener {
        void onCategoryBound(CarListItem categoryItem);
    }

    /**
     * Matches by carTypeId rather than by object identity and returns the first matching cell row,
     * or -1 for null or no match.
     */
    public final int indexOfCarCell(CarCellData target) {
        if (target == null) {
            return -1;
        }
        if (items != null) {
            for (int i = 0; i < items.size(); i++) {
                CarListItem listItem = items.get(i);
                if (listItem != null && listItem.carCell != null && listItem.carCell.carTypeId == target.carTypeId) {
                    return i;
                }
            }
        }
        return -1;
    }

    /**
     * Receives the raw category index of the first visible row during user scrolls.
     */
    public interface PositionListener {
        void onPositionVisible(int categoryIndex);
    }

    /**
     * Base holder for every row type except the car cell. It keeps the shared data manager so rows
     * can change the selection.
     */
    abstract static class AbstractAllCarCellViewHolder extends RecyclerView.ViewHolder {
        public AllCarDataManager actionCallback;

        public AbstractAllCarCellViewHolder(View view, AllCarDataManager actionCallback) {
            super(view);
            this.actionCallback = actionCallback;
        }

        public abstract void bind(CarListItem allCarItemData);
    }

    static class EndRadiusViewHolder extends AbstractAllCarCellViewHolder {
        public EndRadiusViewHolder(View view, AllCarDataManager actionCallback) {
            super(view, actionCallback);
        }

        @Override
        public final void bind(CarListItem allCarItemData) {
        }
    }

    static class ListEndViewHolder extends AbstractAllCarCellViewHolder {
        public ListEndViewHolder(View view, AllCarDataManager actionCallback) {
            super(view, actionCallback);
        }

        @Override
        public final void bind(CarListItem allCarItemData) {
        }
    }

    /**
     * One class serves all row types. Which fields mean anything depends on viewType: cell rows
     * use carCell and flexBoxData, title rows use partners and allSelected, and the header and
     * price bar rows use the totals and price bounds.
     */
    public static final class CarListItem {
        public int    viewType;
        public int    categoryIndex;
        public int    carTypeId;
        public String carTypeName;
        public boolean  allSelected;
        public List<Integer>    partners;
        public CarCellData      carCell;
        public JsonObject       flexBoxData;
        public List<FrontCarTypesBean> allCarTypes;
        public int              minPrice;
        public int              maxPrice;
        public int              minCheckedPrice;
        public int              maxCheckedPrice;
        public boolean          hasTaxi;
        public boolean          hasCheckedTaxi;
        public int              selectCount;
        public int              feeAvailableCount;
        public int              totalCount;
        public String           priceComponentText;
        public boolean          showRecommend;

        public CarListItem() {
            this.minCheckedPrice = 0;
            this.maxCheckedPrice = 0;
        }
    }

    /**
     * Shows the selected-car count, a pricing note and a two-thumb price slider. Fee values are
     * divided by 100 for the slider and multiplied by 100 when compared. Fields holding -1 mean no
     * value has been taken yet.
     */
    class PriceBarViewHolder extends AbstractAllCarCellViewHolder implements AllCarDataManager.DispatchInfoListener, ConfigItemView {
        public RelativeLayout priceRoot;
        public TextView tipsText1;
        public TextView tipsText2;
        public DoubleSeekBarLayout seekBarLayout;
        public CarListItem itemData;
        public boolean hasTaxi;
        public boolean isPriceBarTouched;
        public boolean isUpdatedFromPriceBar;
        public int checkedMinPrice;
        public int checkedMaxPrice;
        public int lastSelectCount;
        public int userCheckedCarNum;
        public int userMinPrice;
        public int userMaxPrice;
        public String priceComponentText;

        /**
         * Registers for dispatch info updates before looking up its views, so a later subText can
         * replace the pricing note.
         */
        public PriceBarViewHolder(View view, AllCarDataManager cellAction) {
            super(view, cellAction);
            checkedMinPrice = -1;
            checkedMaxPrice = -1;
            userCheckedCarNum = -1;
            lastSelectCount = -1;
            userMinPrice = -1;
            userMaxPrice = -1;
            actionCallback.addDispatchInfoListener(this);
            priceRoot = view.findViewById(ResourceIds.id.price_root);
            tipsText1 = priceRoot.findViewById(ResourceIds.id.price_tips1);
            tipsText2 = priceRoot.findViewById(ResourceIds.id.price_tips2);
            seekBarLayout = view.findViewById(ResourceIds.id.doubleSeekBarLayout);
            seekBarLayout.setContainerView((RelativeLayout) view);
        }

        @Override
        public final void bind(CarListItem allCarItemData) {
            bindItem(allCarItemData, true);
        }

        /**
         * Keeps a user-dragged range only while the selection still comes from the bar. Otherwise
         * it follows the selection's checked price bounds. It then pushes everything to the
         * slider.
         */
        public final void bindItem(CarListItem carListItem, boolean isCheckPrice) {
            if (carListItem == null) {
                return;
            }
            itemData = carListItem;

            // A count that differs from the one the last drag produced means the selection changed
            // elsewhere, so the range no longer comes from the bar.
            if (userCheckedCarNum < 0 || userCheckedCarNum != carListItem.selectCount) {
                isUpdatedFromPriceBar = false;
            }

            final String selectText = AllCarModelListAdapter.this.context.getResources().getString(ResourceIds.string.qcsc_price_tips1, String.valueOf(carListItem.selectCount));
            tipsText1.setText(RichTextUtils.buildHashHighlight(selectText, ""));

            new StringBuilder("updateUi allCarItemData.selectCount: ").append(carListItem.selectCount).append("  mUserCheckedCarNum:  ")
                    .append(userCheckedCarNum).append("  mIsUpdatedFromPriceBar:  ").append(isUpdatedFromPriceBar);

            // Warns once when a bar-driven update leaves nothing selected, provided something was
            // selected before or the bar was touched. Clearing isPriceBarTouched stops the toast
            // from repeating on the next bind.
            if (carListItem.selectCount <= 0 && (lastSelectCount > 0 || isPriceBarTouched) && isUpdatedFromPriceBar) {
                ToastHelper.getInstance().showToast(AllCarModelListAdapter.this.context.getResources().getString(ResourceIds.string.qcsc_no_car_selected_tips));
                isPriceBarTouched = false;
            }

            lastSelectCount = carListItem.selectCount;

            // For the pricing note, the row's text comes first, then the last dispatch subText,
            // then the default string.
            if (!TextUtils.isEmpty(carListItem.priceComponentText)) {
                tipsText2.setText(RichTextUtils.buildHashHighlight(carListItem.priceComponentText, ""));
            } else if (!TextUtils.isEmpty(priceComponentText)) {
                tipsText2.setText(RichTextUtils.buildHashHighlight(priceComponentText, ""));
            } else {
                tipsText2.setText(AllCarModelListAdapter.this.context.getResources().getString(ResourceIds.string.qcsc_price_tips2));
            }

            // Minimums are rounded down and maximums up, so the displayed range covers every fee.
            // Example: 1250 gives 12 and 3401 gives 35.
            final int displayMinPrice = (int) Math.floor(carListItem.minPrice / 100.0F);
            final int displayMaxPrice = (int) Math.ceil(carListItem.maxPrice / 100.0F);
            final int newCheckedMin = (int) Math.floor(carListItem.minCheckedPrice / 100.0F);
            final int newCheckedMax = (int) Math.ceil(carListItem.maxCheckedPrice / 100.0F);

            // The user range is replaced when it is unset or when the checked bound changed
            // because of something other than the bar.
            if (userMinPrice < 0 || (checkedMinPrice != newCheckedMin && !isUpdatedFromPriceBar)) {
                userMinPrice = newCheckedMin;
            }
            if (userMaxPrice < 0 || (checkedMaxPrice != newCheckedMax && !isUpdatedFromPriceBar)) {
                userMaxPrice = newCheckedMax;
            }
            checkedMinPrice = newCheckedMin;
            checkedMaxPrice = newCheckedMax;

            new StringBuilder("updateUi hasTaxi: ").append(carListItem.hasTaxi).append("  minPrice:  ").append(displayMinPrice)
                    .append("  maxPrice:  ").append(displayMaxPrice).append("  minCheckedPrice:  ").append(checkedMinPrice)
                    .append("  maxCheckedPriceF:   ").append(checkedMaxPrice);
            new StringBuilder("updateUi hasCheckedTaxi: ").append(carListItem.hasCheckedTaxi).append("  mIsUpdatedFromPriceBar:  ").append(isUpdatedFromPriceBar)
                    .append("  mMinUserCheckedPrice:  ").append(userMinPrice).append("  mMaxUserCheckedPrice:  ").append(userMaxPrice);

            // The slider gets this holder as its listener, so a drag comes back through
            // onRangeChanged.
            seekBarLayout.setData(carListItem.hasTaxi, carListItem.hasCheckedTaxi, isUpdatedFromPriceBar, displayMinPrice, displayMaxPrice,
                    userMinPrice, userMaxPrice, this, actionCallback.recommendId);
        }

        @Override
        public final void onDispatchInfoChanged(DispatchInfo dispatchInfo) {
            if (dispatchInfo != null && !TextUtils.isEmpty(dispatchInfo.subText)
                    && !dispatchInfo.subText.equalsIgnoreCase(priceComponentText)) {
                new StringBuilder("OnDispatchInfoChange mPriceComponentText: ").append(priceComponentText);
                priceComponentText = dispatchInfo.subText;
                tipsText2.setVisibility(View.VISIBLE);
                tipsText2.setText(RichTextUtils.buildHashHighlight(priceComponentText, ""));
            }
        }

        /**
         * Called before a selection change made from a cell, so the next bind takes its range from
         * the selection again.
         */
        public final void resetPriceRange() {
            userMinPrice = -1;
            userMaxPrice = -1;
            isUpdatedFromPriceBar = false;
        }

        @Override
        public final void onRangeChanged(boolean isChecked, int minCheckedPrice, int maxCheckedPrice) {
            new StringBuilder("updateCheckedPriceScope from priceBar hasTaxi: ").append(isChecked)
                    .append("  minCheckedPrice:  ").append(minCheckedPrice).append("  maxCheckedPriceF:   ").append(maxCheckedPrice);

            this.isPriceBarTouched = true;
            // The touch is recorded even if nothing follows. A repeat of the same taxi flag and
            // range is ignored.
            if (itemData == null || itemData.allCarTypes == null) {
                return;
            } else if (isChecked == hasTaxi && minCheckedPrice == userMinPrice && userMaxPrice == maxCheckedPrice) {
                return;
            } else {
                userMinPrice = minCheckedPrice;
                userMaxPrice = maxCheckedPrice;
                hasTaxi = isChecked;
                // The selected count is rebuilt from the categories while the cells are
                // reselected.
                itemData.selectCount = 0;
                new StringBuilder("mAllCarItemData.allCarTypes == ").append(itemData.allCarTypes);

                for (FrontCarTypesBean carType : itemData.allCarTypes) {
                    if (carType.carCellDataList == null || carType.carCellDataList.size() == 0) {
                        continue;
                    }
                    for (CarCellData carCellDataNowRec : carType.carCellDataList) {
                        if (carCellDataNowRec.fee != null && carCellDataNowRec.isAvailable() && carCellDataNowRec.fee.price > 0) {
                            if (carCellDataNowRec.fee.price >= minCheckedPrice * 100 && carCellDataNowRec.fee.price <= maxCheckedPrice * 100) {
                                carCellDataNowRec.selected = true;
                            } else {
                                carCellDataNowRec.selected = false;
                            }

                            if (carType.carTypeId == 1) {
                                carCellDataNowRec.selected = isChecked;
                            }
                        } else if (carType.carTypeId != 1 && carCellDataNowRec.priceMode != 1) {
                            carCellDataNowRec.selected = false;
                        } else {
                            carCellDataNowRec.selected = isChecked;
                        }
                    }

                    // Only categories other than id 1 feed the checked price bounds, using the
                    // same rule as setCarTypes where 0 means unset.
                    if (carType.carTypeId != 1) {
                        if (itemData.minCheckedPrice == 0 || (itemData.minCheckedPrice > carType.getMinCheckedPrice() && carType.getMinCheckedPrice() > 0)) {
                            itemData.minCheckedPrice = carType.getMinCheckedPrice();
                        }

                        if (itemData.maxCheckedPrice == 0 || (itemData.maxCheckedPrice < carType.getMaxCheckedPrice() && carType.getMaxCheckedPrice() > 0)) {
                            itemData.maxCheckedPrice = carType.getMaxCheckedPrice();
                        }
                    }

                    itemData.selectCount += carType.getSelectCount();
                }

                checkedMinPrice = (int) Math.floor(itemData.minCheckedPrice / 100.0F);
                checkedMaxPrice = (int) Math.ceil(itemData.maxCheckedPrice / 100.0F);
                // Remembers the count this drag produced, so the following bind can tell that the
                // selection still comes from the bar.
                userCheckedCarNum = itemData.selectCount;
                new StringBuilder("updateCheckedPriceScope result to refresh :  minCheckedPrice:  ").append(checkedMinPrice)
                        .append("  maxCheckedPrice:   ").append(checkedMaxPrice);
                isUpdatedFromPriceBar = true;
                // The data manager is told the car types changed, which leads to the list being
                // rebound.
                actionCallback.notifyCarTypesChanged(true);
            }
        }

        @Override
        public final void setData(boolean hasTaxi, boolean hasCheckedTaxi, boolean isUpdatedFromPriceBar, int minPrice, int maxPrice, int checkedMinPrice, int checkedMaxPrice, ConfigItemView listener, String recommendId) {
        }
    }

    /**
     * Shows the title with the total cell count, an optional price entrance card, and either five
     * category tabs or a subtitle listing all category names.
     */
    public class HeaderViewHolder extends AbstractAllCarCellViewHolder {
        public LCardView priceEntranceCard;
        public TabLayout tabLayout;
        public TextView subtitleText;
        public TextView titleText;
        public CarListItem itemData;

        public HeaderViewHolder(View view, AllCarDataManager actionCallback) {
            super(view, actionCallback);
            titleText = view.findViewById(ResourceIds.id.tv_more_recommend_list_title);
            subtitleText = view.findViewById(ResourceIds.id.tv_subtitle);
            tabLayout = view.findViewById(ResourceIds.id.tab_label);
            priceEntranceCard = view.findViewById(ResourceIds.id.price_bar_entrance_root);
            // The click is reported with the recommend id, or "-999" when that id is null. It then
            // asks infoProvider to locate the header's carTypeId, which is the first bean's id.
            priceEntranceCard.setOnClickListener(new View.OnClickListener() {
                @Override
                public final void onClick(View view) {
                    if (HeaderViewHolder.this.itemData != null && AllCarModelListAdapter.this.infoProvider != null) {
                        Map<String, Object> params = new HashMap<>();
                        params.put("recommend_id", HeaderViewHolder.this.actionCallback.recommendId != null ? HeaderViewHolder.this.actionCallback.recommendId : "-999");
                        EventReporter.reportClick("", "", params);
                        AllCarModelListAdapter.this.infoProvider.locateCarType(HeaderViewHolder.this.itemData.carTypeId);
                    }
                }
            });
            tabLayout.setOnTabClicked(new TabClickListener(this));
        }

        /**
         * The tab tag holds a carTypeId. isAutoScrolling is set before locating, so the scroll
         * that follows does not push intermediate categories back to the tabs.
         */
        public static void onTabClicked(HeaderViewHolder holder, TabLayout.TabItem tabItem) {
            Object tag = tabItem.tag;
            if (tag != null && holder.outerAdapter().infoProvider != null) {
                int carTypeId = (Integer) tag;
                holder.outerAdapter().isAutoScrolling = true;
                holder.outerAdapter().infoProvider.locateCarType(carTypeId);
            }
        }

        /**
         * The card is shown and an exposure is reported only when a price bar row exists.
         */
        @Override
        public final void bind(CarListItem allCarItemData) {
            itemData = allCarItemData;
            if (allCarItemData.showRecommend) {
                priceEntranceCard.setVisibility(View.VISIBLE);
                HashMap<String, Object> params = new HashMap<>();
                params.put("recommend_id", actionCallback.recommendId);
                EventReporter.reportExposure(this, "", params, "");
            } else {
                priceEntranceCard.setVisibility(View.GONE);
            }

            final String title = titleText.getContext().getResources().getString(ResourceIds.string.qcsc_all_car_model_list);
            // The title string is a format pattern that receives the total number of car cells.
            titleText.setText(String.format(title, allCarItemData.totalCount));
            renderCarTypes(allCarItemData.allCarTypes);
        }

        /**
         * When priceFilterOn is set, tabs are built from the first five beans. A name longer than
         * five characters is cut at index 4. Otherwise the subtitle is built from every bean's
         * name.
         */
        public final void renderCarTypes(List<FrontCarTypesBean> types) {
            tabLayout.setVisibility(View.GONE);
            subtitleText.setVisibility(View.GONE);
            if (AllCarModelListAdapter.this.priceFilterOn) {
                tabLayout.setVisibility(View.VISIBLE);
                tabLayout.removeAllTabs();
                for (int i = 0; i < 5; i++) {
                    TabLayout.TabItem tabItem = tabLayout.newTab();
                    FrontCarTypesBean type = types.get(i);
                    tabItem.tag = type.carTypeId;
                    String name = type.carTypeName;
                    if (name != null && name.length() > 5) {
                        name = name.substring(0, 4) + "";
                    }
                    String desc = type.carTypeDesc;
                    tabItem.setTitle(name);
                    tabItem.setDescription(desc);
                    tabLayout.addTab(tabItem);
                }
                return;
            }

            subtitleText.setVisibility(View.VISIBLE);
            StringBuilder sb = new StringBuilder("");
            for (int i = 0; i < types.size(); i++) {
                sb.append(types.get(i).carTypeName);
                sb.append("");
            }
            sb.deleteCharAt(sb.length() - 1);
            subtitleText.setText(sb);
        }

        /**
         * Gives the static onTabClicked access to the enclosing adapter.
         */
        private AllCarModelListAdapter outerAdapter() {
            return AllCarModelListAdapter.this;
        }
    }

    /**
     * Shows a category title and a check icon. Tapping the wrapper selects or removes the
     * category's partner ids as a whole.
     */
    public static class CategoryViewHolder extends AbstractAllCarCellViewHolder implements View.OnClickListener {
        public FrameLayout backgroundLayout;
        public IconFontTextView checkIcon;

        public TextView titleText;
        public View allSelectedWrapper;
        public CarListItem itemData;

        public CategoryViewHolder(View view, AllCarDataManager cellAction) {
            super(view, cellAction);
            backgroundLayout = view.findViewById(ResourceIds.id.fl_preview_all_car_item_start_background);
            backgroundLayout.setBackgroundColor(Color.WHITE);
            titleText = view.findViewById(ResourceIds.id.tv_left_category_title);
            checkIcon = view.findViewById(ResourceIds.id.iv_all_selected);
            allSelectedWrapper = view.findViewById(ResourceIds.id.fl_all_selected_wrapper);
            allSelectedWrapper.setOnClickListener(this);
        }

        @Override
        public final void bind(CarListItem categoryItem) {
            this.itemData = categoryItem;
            if (categoryItem != null) {
                titleText.setText(categoryItem.carTypeName);
                checkIcon.setSelected(categoryItem.allSelected);
            }
        }

        @Override
        public void onClick(View view) {
            if (view.getId() == allSelectedWrapper.getId() && itemData != null) {
                int selectType = 1;
                if (itemData.allSelected) {
                    actionCallback.removeSelectedCarTypes(itemData.partners);
                    selectType = 2;
                } else {
                    actionCallback.selectCarTypes(itemData.partners, true);
                }

                Map<String, Object> bubbleParams = new HashMap<>();
                bubbleParams.put("bubble_id", actionCallback.bubbleId != null ? actionCallback.bubbleId : "-999");
                bubbleParams.put("recommend_id", actionCallback.recommendId != null ? actionCallback.recommendId : "-999");
                bubbleParams.put("title", itemData.carTypeName);
                bubbleParams.put("type", selectType);
                EventReporter.reportClick("", "", bubbleParams);
            }
        }
    }

    /**
     * Shared by the list. It finds its adapter through the RecyclerView, so it affects only an
     * AllCarModelListAdapter.
     */
    public static class OnScrollListener extends RecyclerView.OnScrollListener {
        @Override
        public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
            super.onScrollStateChanged(recyclerView, newState);
            RecyclerView.Adapter adapter = recyclerView.getAdapter();
            if (adapter instanceof AllCarModelListAdapter) {
                AllCarModelListAdapter listAdapter = (AllCarModelListAdapter) adapter;
                // Idle marks the end of any programmatic or synced scroll, so both flags are
                // cleared here.
                if (newState == RecyclerView.SCROLL_STATE_IDLE) {
                    listAdapter.isAutoScrolling = false;
                    listAdapter.isTabSyncing = false;
                }
            }
        }

        @Override
        public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
            super.onScrolled(recyclerView, dx, dy);
            // Callbacks with no movement are skipped, so only real scrolling reports the first
            // visible category.
            if (dx == 0 && dy == 0) {
                return;
            }
            RecyclerView.Adapter adapter = recyclerView.getAdapter();
            if (adapter instanceof AllCarModelListAdapter) {
                AllCarModelListAdapter allCarAdapter = (AllCarModelListAdapter) adapter;
                allCarAdapter.reportFirstVisibleItem(recyclerView, allCarAdapter);
            }
        }
    }
}
