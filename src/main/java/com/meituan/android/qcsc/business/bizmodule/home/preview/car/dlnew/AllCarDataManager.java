package com.meituan.android.qcsc.business.bizmodule.home.preview.car.dlnew;

import android.util.Pair;

import com.google.gson.JsonObject;
import com.meituan.android.qcsc.business.bizmodule.home.preview.car.dlnew.model.CarCellData;
import com.meituan.android.qcsc.business.bizmodule.home.preview.car.dlnew.model.CarTypeGroupModel;
import com.meituan.android.qcsc.business.bizmodule.home.preview.car.dlnew.model.DispatchInfo;
import com.meituan.android.qcsc.business.bizmodule.home.preview.car.dlnew.model.FoldPackageInfo;
import com.meituan.android.qcsc.business.bizmodule.home.preview.car.dlnew.model.FrontCarTypesBean;
import com.meituan.android.qcsc.business.bizmodule.home.preview.car.dlnew.model.PlatformCarTypeDLNew;
import com.meituan.android.qcsc.business.bizmodule.home.preview.car.dlnew.model.PriceInfo;
import com.meituan.android.qcsc.business.bizmodule.home.preview.car.dlnew.model.RecommendDataBean;
import com.meituan.android.qcsc.business.bizmodule.home.preview.car.dlnew.model.RecommendGroup;
import com.meituan.android.qcsc.business.bizmodule.home.preview.car.dlnew.model.UserBenefits;
import com.meituan.robust.ChangeQuickRedirect;

import java.util.ArrayList;
import java.util.LinkedHashSet;
import java.util.List;

/**
 * Data of the preview's car list shared by its views: the dispatch type of the current estimate,
 * reported with the dispatch bar, the estimate's car types and the car types the user picked.
 */
public class AllCarDataManager {

    /** Hears the dispatch line of each new estimate. */
    public interface DispatchInfoListener {
        void onDispatchInfoChanged(DispatchInfo dispatchInfo);
    }

    /** Hears each new estimate (true when it has a special price zone to show). */
    public interface PreviewStateListener {
        void onPreviewStateChanged(boolean specialCost);
    }

    /** Hears the user's first benefit of each new estimate (null for none). */
    public interface UserBenefitsListener {
        void onUserBenefitsChanged(UserBenefits.Benefit benefit);
    }

    /** Hears that the picked car types changed (true when they did). */
    public interface DataChangeListener {
        void onDataChanged(boolean changed);
    }

    public static ChangeQuickRedirect changeQuickRedirect;
    public String dispatchType;
    public PlatformCarTypeDLNew carTypeData;
    public String bubbleId;
    public String recommendId;
    /** The folded package shown above the list, if any. */
    public FoldPackageInfo packageInfo;
    /** The look of a package's cars in its list. */
    public JsonObject subItemConfig;
    /** How many recommended car types the list shows. */
    public int recommendCount;
    /** The picked car types, in the order picked. */
    public final LinkedHashSet<Integer> selectedCarTypes = new LinkedHashSet<>();
    public final List<DispatchInfoListener> dispatchInfoListeners = new ArrayList<>();
    public final List<DataChangeListener> dataChangeListeners = new ArrayList<>();
    public final List<PreviewStateListener> previewStateListeners = new ArrayList<>();
    public UserBenefitsListener userBenefitsListener;
    /** The swipe header has shown a bar for this estimate. */
    public boolean shown;

    public void setCarTypeData(PlatformCarTypeDLNew carTypeData) {
        this.carTypeData = carTypeData;
        this.bubbleId = carTypeData != null ? carTypeData.bubbleId : null;
        this.recommendId = carTypeData != null ? carTypeData.recommendId : null;
        DispatchInfo dispatchInfo = getDispatchInfo();
        for (DispatchInfoListener listener : new ArrayList<>(dispatchInfoListeners)) {
            listener.onDispatchInfoChanged(dispatchInfo);
        }
        if (userBenefitsListener != null) {
            userBenefitsListener.onUserBenefitsChanged(getFirstBenefit());
        }
        boolean specialCost = getSpecialCostInfo() != null;
        for (PreviewStateListener listener : new ArrayList<>(previewStateListeners)) {
            listener.onPreviewStateChanged(specialCost);
        }
    }

    public void addPreviewStateListener(PreviewStateListener listener) {
        if (!previewStateListeners.contains(listener)) {
            previewStateListeners.add(listener);
        }
    }

    public void removePreviewStateListener(PreviewStateListener listener) {
        previewStateListeners.remove(listener);
    }

    /** The estimate's price zone to show: the one of several car types, else the first. */
    public PriceInfo getSpecialCostInfo() {
        if (carTypeData == null) {
            return null;
        }
        if (carTypeData.multiplePriceZoneItem != null) {
            return carTypeData.multiplePriceZoneItem;
        }
        return carTypeData.priceZoneItems != null && !carTypeData.priceZoneItems.isEmpty() ? carTypeData.priceZoneItems.get(0) : null;
    }

    /** The estimate's dispatch and price texts, or null before an estimate. */
    public DispatchInfo getDispatchInfo() {
        return carTypeData != null ? new DispatchInfo(carTypeData.dispatchComponentText, carTypeData.priceComponentText) : null;
    }

    /** The user's first benefit of the estimate, or null for none. */
    public UserBenefits.Benefit getFirstBenefit() {
        UserBenefits benefits = carTypeData != null ? carTypeData.userBenefits : null;
        return benefits != null && benefits.benefits != null && !benefits.benefits.isEmpty() ? benefits.benefits.get(0) : null;
    }

    public void addDispatchInfoListener(DispatchInfoListener listener) {
        if (!dispatchInfoListeners.contains(listener)) {
            dispatchInfoListeners.add(listener);
        }
    }

    public void removeDispatchInfoListener(DispatchInfoListener listener) {
        dispatchInfoListeners.remove(listener);
    }

    public void addDataChangeListener(DataChangeListener listener) {
        if (!dataChangeListeners.contains(listener)) {
            dataChangeListeners.add(listener);
        }
    }

    public void notifyCarTypesChanged(boolean changed) {
        for (DataChangeListener listener : new ArrayList<>(dataChangeListeners)) {
            listener.onDataChanged(changed);
        }
    }

    /** The estimate's car types grouped as the all-car list shows them. */
    public List<FrontCarTypesBean> getFrontCarTypes() {
        return carTypeData != null ? carTypeData.frontCarTypes : null;
    }

    /**
     * Picks the car types; unless kept, the earlier picks are dropped first.
     */
    public void selectCarTypes(List<Integer> carTypeIds, boolean keepOthers) {
        if (!keepOthers) {
            removeSelectedCarTypes(new ArrayList<>(selectedCarTypes));
        }
        addSelectedCarTypes(carTypeIds);
    }

    public void addSelectedCarTypes(List<Integer> carTypeIds) {
        for (Integer carTypeId : carTypeIds) {
            selectedCarTypes.add(carTypeId);
            markSelected(carTypeId, true);
        }
    }

    public void removeSelectedCarTypes(List<Integer> carTypeIds) {
        for (Integer carTypeId : carTypeIds) {
            selectedCarTypes.remove(carTypeId);
            markSelected(carTypeId, false);
        }
    }

    private void markSelected(int carTypeId, boolean selected) {
        CarCellData cell = carTypeData != null && carTypeData.carTypes != null ? carTypeData.carTypes.get(carTypeId) : null;
        if (cell != null) {
            cell.selected = selected;
        }
    }

    /**
     * The cars of a group package (with their details), or null for a plain cell.
     */
    public RecommendGroup findGroup(CarCellData carCellData) {
        CarTypeGroupModel model = carTypeData != null ? carTypeData.getGroupCarPackage(carCellData) : null;
        if (model == null) {
            return null;
        }
        RecommendGroup group = new RecommendGroup();
        group.carList = model.carCellDataList;
        group.carJsonList = model.flexBoxCarCellDataList;
        return group;
    }

    /** A car type of the estimate with its detail, or null for one it does not have. */
    public Pair<CarCellData, JsonObject> findCarPair(int carTypeId) {
        return carTypeData != null ? carTypeData.getCarCellData(carTypeId) : null;
    }

    public boolean hasPackage() {
        return carTypeData != null && carTypeData.recommendPackage != null;
    }

    public boolean isPackageExpanded() {
        return carTypeData != null && carTypeData.unfolderRecommendPackage != null;
    }

    public FoldPackageInfo getPackageInfo() {
        return packageInfo;
    }

    public void setRecommendCount(int recommendCount) {
        this.recommendCount = recommendCount;
    }

    public RecommendDataBean getRecommendData() {
        return carTypeData != null ? carTypeData.recommendList : null;
    }
}
