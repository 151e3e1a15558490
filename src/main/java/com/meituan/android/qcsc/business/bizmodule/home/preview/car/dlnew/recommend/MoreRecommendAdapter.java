/*
 * Shows a capped list of recommended car-type cells and turns taps on them into selection changes
 * in the shared AllCarDataManager. setData stores two parallel lists, one of cell models and one
 * of JSON items, that are read by the same position. getItemCount limits how many rows show, and
 * limitItemCount can only lower that limit. A tap on a plain cell or a group package goes through
 * setItemSelected to the controller. A group package can also open a partner dialog, whose picks
 * applySelection compares with the current state before calling the controller and rebinding the
 * rows.
 */
package com.meituan.android.qcsc.business.bizmodule.home.preview.car.dlnew.recommend;

import android.content.Context;
import android.support.annotation.Nullable;
import android.support.v7.widget.RecyclerView;
import android.util.Pair;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.google.gson.JsonObject;
import com.meituan.android.qcsc.business.ResourceIds;
import com.meituan.android.qcsc.business.bizmodule.home.preview.car.dlnew.AllCarDataManager;
import com.meituan.android.qcsc.business.bizmodule.home.preview.car.dlnew.CarTypeCallback;
import com.meituan.android.qcsc.business.bizmodule.home.preview.car.dlnew.CarTypeCellDLViewHolderNew;
import com.meituan.android.qcsc.business.bizmodule.home.preview.car.dlnew.dialog.RecommendSelectDialog;
import com.meituan.android.qcsc.business.bizmodule.home.preview.car.dlnew.model.CarCellData;
import com.meituan.android.qcsc.business.bizmodule.home.preview.car.dlnew.model.RecommendGroup;
import com.meituan.android.qcsc.business.bizmodule.home.preview.car.dlnew.report.RecommendReporter;
import com.meituan.android.qcsc.util.DensityUtil;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

/**
 * Binds recommended cells through CarTypeCellDLViewHolderNew in RECOMMEND mode, and gives rows by
 * position to the exposure reporter as its ItemProvider.
 */
public class MoreRecommendAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder>
        implements CarTypeCellDLViewHolderNew.CarTypeCellCallback, RecommendReporter.ItemProvider {
    public static ChangeQuickRedirect changeQuickRedirect;
    /**
     * cellModels and jsonItems are read by the same index, so jsonItems must be at least as long
     * as the number of visible rows.
     */
    public List<CarCellData> cellModels;
    public List<JsonObject> jsonItems;
    public AllCarDataManager controller;
    public Context context;
    /**
     * Upper bound on visible rows. It starts at 4 and limitItemCount only ever lowers it.
     */
    public int maxItemCount;
    /**
     * Rebuilt on each attach to a RecyclerView, so it follows the most recent host list.
     */
    public RecommendReporter exposureReporter;

    public CarTypeCallback cellCallback;
    /**
     * Created on the first partner request and then reused, with its data, title and listener
     * reset before each show.
     */
    public RecommendSelectDialog partnerDialog;

    public MoreRecommendAdapter(AllCarDataManager controller, CarTypeCallback cellCallback, Context context) {
        Object[] objArr = {controller, cellCallback, context};
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        // Every method starts with this PatchProxy check. When it is supported, the call is
        // dispatched there and the body below is skipped.
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect2, false, "86ad2c91df5e771212e55d8d44e04c21", 4611686018427387904L)) {
            PatchProxy.accessDispatch(objArr, this, changeQuickRedirect2, false, "86ad2c91df5e771212e55d8d44e04c21");
            return;
        }
        // The default cap is 4 visible rows until limitItemCount lowers it.
        this.maxItemCount = 4;
        this.controller = controller;
        this.cellCallback = cellCallback;
        this.context = context;
    }

    public final void setData(List<CarCellData> list, List<JsonObject> list2) {
        Object[] objArr = {list, list2};
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect2, false, "c14a1b93e1c47c0c09a6915372fd2954", 4611686018427387904L)) {
            PatchProxy.accessDispatch(objArr, this, changeQuickRedirect2, false, "c14a1b93e1c47c0c09a6915372fd2954");
            return;
        }
        // If either list is null, both are cleared, so the adapter never holds one list without
        // the other. getItemCount then returns 0.
        if (list == null || list2 == null) {
            this.cellModels = null;
            this.jsonItems = null;
        } else {
            this.cellModels = list;
            this.jsonItems = list2;
        }
        notifyDataSetChanged();
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup viewGroup, int i) {
        Object[] objArr = {viewGroup, Integer.valueOf(i)};
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect2, false, "a6c94dee9742c348aa3f87c2ce135d70", 4611686018427387904L)) {
            return (RecyclerView.ViewHolder) PatchProxy.accessDispatch(objArr, this, changeQuickRedirect2, false, "a6c94dee9742c348aa3f87c2ce135d70");
        }
        Context context2 = viewGroup.getContext();
        // Inflated with attachToRoot false because RecyclerView adds the row itself. The minimum
        // height of 51dp keeps short cells at a fixed height.
        View inflate = LayoutInflater.from(context2).inflate(ResourceIds.layout.qcsc_layout_cartype_cell_dl_new, viewGroup, false);
        float f = (float) 51;
        inflate.setMinimumHeight(DensityUtil.dp2px(context2, f));
        return new CarTypeCellDLViewHolderNew(inflate, this.controller, this.cellCallback, CarTypeCellDLViewHolderNew.CellAddMode.RECOMMEND, this);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder viewHolder, int i) {
        Object[] objArr = {viewHolder, Integer.valueOf(i)};
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect2, false, "4cfde1650b5ef3632fda9c657575faa0", 4611686018427387904L)) {
            PatchProxy.accessDispatch(objArr, this, changeQuickRedirect2, false, "4cfde1650b5ef3632fda9c657575faa0");
        } else if (viewHolder instanceof CarTypeCellDLViewHolderNew) {
            CarCellData carCellData = this.cellModels.get(i);
            JsonObject jsonObject = this.jsonItems.get(i);
            // first and last cell of a run of selected cells
            boolean z = carCellData.selected && (i == 0 || !this.cellModels.get(i - 1).selected);
            // The end is measured against the capped count, so the last visible selected row
            // counts as a run end even if a hidden row after it is selected.
            boolean z2 = carCellData.selected && (i >= getItemCount() - 1 || !this.cellModels.get(i + 1).selected);
            CarTypeCellDLViewHolderNew carTypeCellDLViewHolderNew = (CarTypeCellDLViewHolderNew) viewHolder;
            carTypeCellDLViewHolderNew.bind(carCellData, jsonObject, i, carCellData.selected, z, z2);
        }
    }

    public final void limitItemCount(int i) {
        Object[] objArr = {Integer.valueOf(i)};
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect2, false, "ac53a2176969cd6d2ef6dc335e9cff87", 4611686018427387904L)) {
            PatchProxy.accessDispatch(objArr, this, changeQuickRedirect2, false, "ac53a2176969cd6d2ef6dc335e9cff87");
        } else if (i < this.maxItemCount) {
            this.maxItemCount = i;
            notifyDataSetChanged();
        }
    }

    @Override
    public int getItemCount() {
        Object[] objArr = new Object[0];
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect2, false, "abdfcfa1b185b24c0e946583f228ecf7", 4611686018427387904L)) {
            return ((Integer) PatchProxy.accessDispatch(objArr, this, changeQuickRedirect2, false, "abdfcfa1b185b24c0e946583f228ecf7")).intValue();
        } else if (this.cellModels != null) {
            // With 6 cells and a cap of 4, this returns 4. With 2 cells it returns 2.
            return Math.min(this.cellModels.size(), this.maxItemCount);
        } else {
            return 0;
        }
    }

    @Override
    public final void setItemSelected(int i, boolean z) {
        Object[] objArr = {Integer.valueOf(i), Byte.valueOf(z ? (byte) 1 : (byte) 0)};
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect2, false, "3ab69e0ba420e5012b9c7cb104b52e4f", 4611686018427387904L)) {
            PatchProxy.accessDispatch(objArr, this, changeQuickRedirect2, false, "3ab69e0ba420e5012b9c7cb104b52e4f");
        } else if (this.controller != null && this.cellModels != null) {
            CarCellData carCellData = this.cellModels.get(i);
            if (carCellData != null) {
                // A group package selects or deselects its own id together with every sub car type
                // id. Its partner count becomes either the full sub-id count or 0.
                ArrayList arrayList = new ArrayList();
                arrayList.add(Integer.valueOf(carCellData.carTypeId));
                if (carCellData.isGroupPackage()) {
                    arrayList.addAll(carCellData.subCarTypeIds);
                    if (z) {
                        carCellData.selectedPartnerCount = carCellData.subCarTypeIds.size();
                    } else {
                        carCellData.selectedPartnerCount = 0;
                    }
                }
                // The controller gets the whole id list in one call. No rebind happens here.
                if (z) {
                    this.controller.selectCarTypes((List<Integer>) arrayList, true);
                } else {
                    this.controller.removeSelectedCarTypes(arrayList);
                }
            }
        }
    }

    @Override
    public final void showPartnerDialog(CarCellData carCellData) {
        Object[] objArr = {carCellData};
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect2, false, "8e4af07a19465a49f7e9e06ec2fdc6e7", 4611686018427387904L)) {
            PatchProxy.accessDispatch(objArr, this, changeQuickRedirect2, false, "8e4af07a19465a49f7e9e06ec2fdc6e7");
        } else if (carCellData.isGroupPackage()) {
            if (this.partnerDialog == null) {
                this.partnerDialog = new RecommendSelectDialog(this.context, this.controller, this.cellCallback);
            }
            // The dialog is reloaded with this cell's group each time, because one instance is
            // shared across cells.
            this.partnerDialog.setGroupData(this.controller.findGroup(carCellData));
            this.partnerDialog.setDialogTitle(this.context.getResources().getString(ResourceIds.string.qcsc_group_car_select_partner_title));
            // The listener is replaced on every show, so the picks apply to the cell that opened
            // the dialog most recently.
            this.partnerDialog.selectListener = map -> applySelection(this, carCellData, map);
            this.partnerDialog.show();
        }
    }

    public static void applySelection(MoreRecommendAdapter moreRecommendAdapter, CarCellData carCellData, HashMap hashMap) {
        Object[] objArr = {moreRecommendAdapter, carCellData, hashMap};
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, null, changeQuickRedirect2, true, "43cd25365c9728c17214f86f69370256", 4611686018427387904L)) {
            PatchProxy.accessDispatch(objArr, null, changeQuickRedirect2, true, "43cd25365c9728c17214f86f69370256");
            return;
        }
        RecommendGroup recommendGroup = moreRecommendAdapter.controller.findGroup(carCellData);
        Object[] objArr2 = {recommendGroup, hashMap};
        ChangeQuickRedirect changeQuickRedirect3 = changeQuickRedirect;
        // This is the same PatchProxy check as in diffSelections, evaluated inline, and it yields
        // the ids to add (first) and the ids to remove (second).
        Pair pair = PatchProxy.isSupport(objArr2, moreRecommendAdapter, changeQuickRedirect3, false, "b965baa124778a437edc73f3272dc58f", 4611686018427387904L) ? (Pair) PatchProxy.accessDispatch(objArr2, moreRecommendAdapter, changeQuickRedirect3, false, "b965baa124778a437edc73f3272dc58f") : moreRecommendAdapter.diffSelections(recommendGroup, hashMap);
        Pair pair2 = pair;
        // Empty lists are skipped so the controller is called only when a pick actually changed
        // something.
        if (!((List) pair2.first).isEmpty()) {
            moreRecommendAdapter.controller.addSelectedCarTypes((List) pair2.first);
        }
        if (!((List) pair2.second).isEmpty()) {
            moreRecommendAdapter.controller.removeSelectedCarTypes((List) pair2.second);
        }
        moreRecommendAdapter.controller.findGroup(carCellData);
        // The cell's partner count and selected flag are recomputed from the new group state, and
        // then every row is rebound.
        carCellData.updatePartnerCount();
        carCellData.updateSelectedState();
        moreRecommendAdapter.notifyDataSetChanged();
    }

    @Override
    public void onAttachedToRecyclerView(RecyclerView recyclerView) {
        Object[] objArr = {recyclerView};
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect2, false, "a2c41d0917e45661079e1deb3863e95a", 4611686018427387904L)) {
            PatchProxy.accessDispatch(objArr, this, changeQuickRedirect2, false, "a2c41d0917e45661079e1deb3863e95a");
            return;
        }
        // The reporter is built with the RECOMMEND source type, so its exposures are tagged like
        // the cells created in onCreateViewHolder.
        this.exposureReporter = new RecommendReporter(recyclerView, this, this.controller, CarTypeCellDLViewHolderNew.getSourceType(CarTypeCellDLViewHolderNew.CellAddMode.RECOMMEND));
        this.exposureReporter.reportEnabled = true;
    }

    @Override
    @Nullable
    public final CarCellData getCellData(int i) {
        Object[] objArr = {Integer.valueOf(i)};
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect2, false, "7e5f3efabdd1d3bc9d4667ddcfc53145", 4611686018427387904L)) {
            return (CarCellData) PatchProxy.accessDispatch(objArr, this, changeQuickRedirect2, false, "7e5f3efabdd1d3bc9d4667ddcfc53145");
        } else if (this.cellModels == null || i < 0 || i >= this.cellModels.size()) {
            return null;
        } else {
            return this.cellModels.get(i);
        }
    }

    // first: ids to select, second: ids to deselect
    private Pair<List<Integer>, List<Integer>> diffSelections(RecommendGroup recommendGroup, HashMap<Integer, Boolean> hashMap) {
        Object[] objArr = {recommendGroup, hashMap};
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect2, false, "b965baa124778a437edc73f3272dc58f", 4611686018427387904L)) {
            return (Pair) PatchProxy.accessDispatch(objArr, this, changeQuickRedirect2, false, "b965baa124778a437edc73f3272dc58f");
        }
        ArrayList arrayList = new ArrayList();
        ArrayList arrayList2 = new ArrayList();
        // Say the group has A (selected), B (unselected) and C (selected), and the map holds
        // A→false, B→true, C→true. Then first=[B] and second=[A], and C is unchanged. The map
        // needs an entry for each car id in the group.
        for (CarCellData carCellData : recommendGroup.carList) {
            boolean booleanValue = hashMap.get(Integer.valueOf(carCellData.carTypeId)).booleanValue();
            if (!carCellData.selected || booleanValue) {
                if (!carCellData.selected && booleanValue) {
                    arrayList.add(Integer.valueOf(carCellData.carTypeId));
                }
            } else {
                arrayList2.add(Integer.valueOf(carCellData.carTypeId));
            }
        }
        return new Pair<>(arrayList, arrayList2);
    }
}
