package com.meituan.android.qcsc.business.bizmodule.home.preview.car.dlnew.report;

import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;

import com.meituan.android.qcsc.business.bizmodule.home.preview.car.dlnew.AllCarDataManager;
import com.meituan.android.qcsc.business.bizmodule.home.preview.car.dlnew.model.CarCellData;

/**
 * Reports the car types of a car list's rows as they come into view (each once a page, through
 * {@link CarTypeReporter}): after each layout and when a scroll comes to rest.
 */
public class RecommendReporter {

    /** The list's car of a row, or null for a row that holds none. */
    public interface ItemProvider {
        CarCellData getCellData(int position);
    }

    public final RecyclerView recyclerView;
    public final ItemProvider itemProvider;
    public final AllCarDataManager dataManager;
    public final int sourceType;
    public boolean reportEnabled;

    public RecommendReporter(RecyclerView recyclerView, ItemProvider itemProvider, AllCarDataManager dataManager, int sourceType) {
        this.recyclerView = recyclerView;
        this.itemProvider = itemProvider;
        this.dataManager = dataManager;
        this.sourceType = sourceType;
        recyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(RecyclerView view, int newState) {
                if (newState == RecyclerView.SCROLL_STATE_IDLE) {
                    reportVisibleItems();
                }
            }
        });
        recyclerView.addOnLayoutChangeListener((v, left, top, right, bottom, oldLeft, oldTop, oldRight, oldBottom) -> reportVisibleItems());
    }

    public void reportVisibleItems() {
        if (!reportEnabled || !(recyclerView.getLayoutManager() instanceof LinearLayoutManager)) {
            return;
        }
        LinearLayoutManager layoutManager = (LinearLayoutManager) recyclerView.getLayoutManager();
        int first = layoutManager.findFirstVisibleItemPosition();
        int last = layoutManager.findLastVisibleItemPosition();
        if (first == RecyclerView.NO_POSITION) {
            return;
        }
        for (int position = first; position <= last; position++) {
            CarCellData cell = itemProvider.getCellData(position);
            if (cell != null) {
                CarTypeReporter.getInstance().recordExposure(cell.carTypeId);
            }
        }
    }
}
