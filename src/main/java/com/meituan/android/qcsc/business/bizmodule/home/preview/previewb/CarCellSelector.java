package com.meituan.android.qcsc.business.bizmodule.home.preview.previewb;

import android.util.SparseArray;

import java.util.ArrayList;
import java.util.List;

/**
 * The picked cells of the preview's car type pages, shared by the car type bar (its count badges)
 * and the pages (their selection marks). The picks are kept by group key (a tab of the bar) as the
 * ids of the picked cells; the views that show them register to hear when they change.
 */
public class CarCellSelector {
    private static final CarCellSelector INSTANCE = new CarCellSelector();

    private SparseArray<List<Integer>> selectedCarTypes = new SparseArray<>();
    private final List<CarPreviewListener> listeners = new ArrayList<>();
    private boolean muted;

    public interface CarPreviewListener {
        void onRefresh();
    }

    public static CarCellSelector getInstance() {
        return INSTANCE;
    }

    public void register(CarPreviewListener listener) {
        if (listener != null && !listeners.contains(listener)) {
            listeners.add(listener);
        }
    }

    public void unregister(CarPreviewListener listener) {
        listeners.remove(listener);
    }

    /**
     * While muted the pages don't play their first-cell animation.
     */
    public boolean isMuted() {
        return muted;
    }

    /**
     * Replaces the picks (group key to the ids of its picked cells) and tells the views.
     */
    public void setSelectedCarTypes(SparseArray<List<Integer>> selected) {
        selectedCarTypes = selected != null ? selected : new SparseArray<List<Integer>>();
        notifyRefresh();
    }

    public void clear() {
        selectedCarTypes = new SparseArray<>();
        notifyRefresh();
    }

    /**
     * The number of picked cells of a group, 0 for a group with none.
     */
    public int getCount(int group) {
        List<Integer> ids = selectedCarTypes.get(group);
        return ids != null ? ids.size() : 0;
    }

    public boolean isSelected(int group, int id) {
        List<Integer> ids = selectedCarTypes.get(group);
        return ids != null && ids.contains(id);
    }

    /**
     * Whether a cell of the all-car list is shown expanded. Nothing in the build expands one (the
     * list's opener is missing), so none is.
     */
    public boolean isCellExpanded(int productType, int carTypeId) {
        return false;
    }

    private void notifyRefresh() {
        for (CarPreviewListener listener : new ArrayList<>(listeners)) {
            listener.onRefresh();
        }
    }
}
