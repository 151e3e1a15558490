/*
 * Drives a RecyclerView of car-type rows for one recommendation group, keeping a checked map keyed
 * by carTypeId that is separate from each row's own checked flag. Binding reads that map for a row
 * and for both of its neighbours, so a checked row knows whether it opens or closes a run of
 * checked rows. Selection changes come in through setItemSelected, which keeps a group row and its
 * sub-types in step. showPartnerDialog swaps in a flattened list with each group's sub-types
 * placed after it and carries over the known states. Most methods first let PatchProxy take the
 * call when a redirect is registered, and skip their own body in that case.
 */
package com.meituan.android.qcsc.business.bizmodule.home.preview.car.dlnew.dialog;

import android.support.annotation.Nullable;
import android.support.v7.widget.RecyclerView;
import android.util.Pair;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.google.gson.JsonObject;
import com.meituan.android.qcsc.business.R;
import com.meituan.android.qcsc.business.bizmodule.home.preview.car.dlnew.AllCarDataManager;
import com.meituan.android.qcsc.business.bizmodule.home.preview.car.dlnew.CarTypeCallback;
import com.meituan.android.qcsc.business.bizmodule.home.preview.car.dlnew.CarTypeCellDLViewHolderNew;
import com.meituan.android.qcsc.business.bizmodule.home.preview.car.dlnew.model.CarCellData;
import com.meituan.android.qcsc.business.bizmodule.home.preview.car.dlnew.model.RecommendGroup;
import com.meituan.android.qcsc.business.bizmodule.home.preview.car.dlnew.report.CarTypeReporter;
import com.meituan.android.qcsc.business.bizmodule.home.preview.car.dlnew.report.RecommendReporter;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

public class FoldCarTypeListAdapter extends RecyclerView.Adapter
        implements CarTypeCellDLViewHolderNew.CarTypeCellCallback, RecommendReporter.ItemProvider {
    public static ChangeQuickRedirect changeQuickRedirect;
    public CarTypeCallback cellListener;
    /**
     * A copy of the group passed in or built by showPartnerDialog; carList and carJsonList are
     * read at the same index, so they must stay the same length.
     */
    public RecommendGroup dataList;
    /**
     * Copied onto each group row at bind time. In setItemSelected it decides whether sub-types are
     * updated through the group's children objects or through their own rows in carList.
     */
    public boolean folded;
    public AllCarDataManager presenter;
    public RecommendReporter reporter;
    /**
     * Checked state keyed by carTypeId, read by binding instead of CarCellData.checked; each
     * carTypeId shown in carList needs an entry because binding unboxes the lookup directly.
     */
    public HashMap<Integer, Boolean> checkedStates;

    public FoldCarTypeListAdapter(RecommendGroup dataList,
                                  CarTypeCallback cellListener,
                                  AllCarDataManager presenter) {
        Object[] objArr = {dataList, cellListener, presenter};
        ChangeQuickRedirect changeQuickRedirect = FoldCarTypeListAdapter.changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect, false, "eae1078ceb9b5c7aeaa506acaee2cbd3", 4611686018427387904L)) {
            PatchProxy.accessDispatch(objArr, this, changeQuickRedirect, false, "eae1078ceb9b5c7aeaa506acaee2cbd3");
            return;
        }
        // The list starts folded: group rows hide their sub-types until showPartnerDialog expands
        // them.
        folded = true;
        // With a null group or carList, only folded is set and dataList stays null, so
        // getItemCount reports zero.
        if (dataList != null && dataList.carList != null) {
            this.dataList = new RecommendGroup(dataList);
            this.cellListener = cellListener;
            this.presenter = presenter;
            // Seeds the map from each row's own checked flag; a repeated carTypeId keeps the value
            // of the later row.
            this.checkedStates = new HashMap<>(dataList.carList.size());
            for (CarCellData carCellData : dataList.carList) {
                this.checkedStates.put(carCellData.carTypeId, carCellData.checked);
            }
        }
    }

    /**
     * Builds the same combination-mode holder as onCreateViewHolder and passes this adapter, which
     * implements the holder's cell callback, into it.
     */
    public final CarTypeCellDLViewHolderNew createCellHolder(final ViewGroup viewGroup, final int i) {
        Object[] objArr = {viewGroup, Integer.valueOf(i)};
        ChangeQuickRedirect changeQuickRedirect = FoldCarTypeListAdapter.changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect, false, "169ccb32272ca46b2eef18d2d1d42a65", 4611686018427387904L)) {
            return (CarTypeCellDLViewHolderNew) PatchProxy.accessDispatch(objArr, this, changeQuickRedirect, false, "169ccb32272ca46b2eef18d2d1d42a65");
        }
        View inflate = LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.qcsc_layout_cartype_cell_dl_new, viewGroup, false);
        return new CarTypeCellDLViewHolderNew(inflate, this.presenter, this.cellListener, CarTypeCellDLViewHolderNew.CellAddMode.COMBINATION, this);
    }

    /**
     * Runs the same binding steps as onBindViewHolder, but takes the concrete holder type.
     */
    public final void bindCellHolder(final CarTypeCellDLViewHolderNew carTypeCellDLViewHolderNew, final int i) {
        Object[] objArr = {carTypeCellDLViewHolderNew, Integer.valueOf(i)};
        ChangeQuickRedirect changeQuickRedirect = FoldCarTypeListAdapter.changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect, false, "4e1e81fc5cc8ff9a7792eb9735bf74d3", 4611686018427387904L)) {
            PatchProxy.accessDispatch(objArr, this, changeQuickRedirect, false, "4e1e81fc5cc8ff9a7792eb9735bf74d3");
        } else {
            final CarCellData carCellData = this.dataList.carList.get(i);
            final JsonObject jsonObject = this.dataList.carJsonList.get(i);
            if (carCellData != null && jsonObject != null) {
                CarTypeReporter.getInstance().recordExposure(carCellData.carTypeId);
                boolean booleanValue = this.checkedStates.get(carCellData.carTypeId).booleanValue();
                // For checked states [true, true, false], row 1 has a checked row above, so it is
                // not first, and an unchecked row below, so it is last; row 0 gets first=true and
                // last=false.
                boolean z2 = i == 0 || !this.checkedStates.get(Integer.valueOf(this.dataList.carList.get(i - 1).carTypeId)).booleanValue();
                boolean z3 = i < getItemCount() + (-1) && this.checkedStates.get(Integer.valueOf(this.dataList.carList.get(i + 1).carTypeId)).booleanValue();
                boolean z4 = booleanValue && z2;
                boolean z5 = booleanValue && !z3;
                if (carCellData.isGroupPackage()) {
                    carCellData.folded = this.folded;
                }
                carTypeCellDLViewHolderNew.bind(carCellData, jsonObject, i, booleanValue, z4, z5);
            }
        }
    }

    @Override
    public int getItemCount() {
        Object[] objArr = new Object[0];
        ChangeQuickRedirect changeQuickRedirect = FoldCarTypeListAdapter.changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect, false, "c550fbf21208ca1539550f5239f8627b", 4611686018427387904L)) {
            return ((Integer) PatchProxy.accessDispatch(objArr, this, changeQuickRedirect, false, "c550fbf21208ca1539550f5239f8627b")).intValue();
        }
        // Zero when the constructor got no list, so binding never indexes a null carList.
        RecommendGroup recommendGroup = this.dataList;
        if (recommendGroup == null || recommendGroup.carList == null) {
            return 0;
        }
        return this.dataList.carList.size();
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup viewGroup, int i) {
        Object[] objArr = {viewGroup, Integer.valueOf(i)};
        ChangeQuickRedirect changeQuickRedirect = FoldCarTypeListAdapter.changeQuickRedirect;
        return PatchProxy.isSupport(objArr, this, changeQuickRedirect, false, "169ccb32272ca46b2eef18d2d1d42a65", 4611686018427387904L) ? (CarTypeCellDLViewHolderNew) PatchProxy.accessDispatch(objArr, this, changeQuickRedirect, false, "169ccb32272ca46b2eef18d2d1d42a65") : new CarTypeCellDLViewHolderNew(LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.qcsc_layout_cartype_cell_dl_new, viewGroup, false), this.presenter, this.cellListener, CarTypeCellDLViewHolderNew.CellAddMode.COMBINATION, this);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder viewHolder, int i) {
        Object[] objArr = {viewHolder, Integer.valueOf(i)};
        ChangeQuickRedirect changeQuickRedirect = FoldCarTypeListAdapter.changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect, false, "4e1e81fc5cc8ff9a7792eb9735bf74d3", 4611686018427387904L)) {
            PatchProxy.accessDispatch(objArr, this, changeQuickRedirect, false, "4e1e81fc5cc8ff9a7792eb9735bf74d3");
            return;
        }
        // The JSON at the same index travels with the cell; a null in either list leaves the
        // holder unbound.
        final CarCellData carCellData = this.dataList.carList.get(i);
        final JsonObject jsonObject = this.dataList.carJsonList.get(i);
        if (!(carCellData == null || jsonObject == null)) {
            // Called on every bind, including rebinds triggered by notifyItemChanged.
            CarTypeReporter.getInstance().recordExposure(carCellData.carTypeId);
            boolean booleanValue = this.checkedStates.get(carCellData.carTypeId).booleanValue();
            // A checked cell is drawn as the first/last of a checked run depending on its neighbours
            boolean z = i == 0 || !this.checkedStates.get(Integer.valueOf(this.dataList.carList.get(i - 1).carTypeId)).booleanValue();
            // The last row has no neighbour below, so a checked last row always closes its run.
            boolean z2 = i < getItemCount() + (-1) && this.checkedStates.get(Integer.valueOf(this.dataList.carList.get(i + 1).carTypeId)).booleanValue();
            boolean z3 = booleanValue && z;
            boolean z4 = booleanValue && !z2;
            // Group rows take the adapter's folded flag before the holder draws them.
            if (carCellData.isGroupPackage()) {
                carCellData.folded = this.folded;
            }
            ((CarTypeCellDLViewHolderNew) viewHolder).bind(carCellData, jsonObject, i, booleanValue, z3, z4);
        }
    }

    /**
     * Records the new state for row i and then spreads it. A group row pushes it down to its
     * sub-types, and a sub-type row recounts its siblings and updates its parent. Row i and its
     * neighbours are redrawn last.
     */
    @Override
    public final void setItemSelected(int i, boolean z) {
        Object[] objArr = {Integer.valueOf(i), Byte.valueOf(z ? (byte) 1 : 0)};
        ChangeQuickRedirect changeQuickRedirect = FoldCarTypeListAdapter.changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect, false, "249dfd4fb5a8a10b8ff46df712375c0b", 4611686018427387904L)) {
            PatchProxy.accessDispatch(objArr, this, changeQuickRedirect, false, "249dfd4fb5a8a10b8ff46df712375c0b");
            return;
        }
        CarCellData carCellData = this.dataList.carList.get(i);
        this.checkedStates.put(carCellData.carTypeId, Boolean.valueOf(z));
        if (carCellData.isGroupPackage()) {
            // While folded, the sub-types are not rows in carList, so their state goes into the
            // map and into the group's children objects. Once expanded, they are real rows, and
            // each one is updated and redrawn in place.
            if (this.folded) {
                for (Integer intValue : carCellData.subCarTypeIds) {
                    this.checkedStates.put(Integer.valueOf(intValue.intValue()), Boolean.valueOf(z));
                }
                for (CarCellData next : carCellData.children) {
                    if (z) {
                        // selectSource is set to 2 only when selecting; unchecking leaves the
                        // earlier source as it was.
                        next.selectSource = 2;
                    }
                    next.checked = z;
                }
            } else {
                // The set gives a constant-time membership test while every row is scanned.
                HashSet hashSet = new HashSet(carCellData.subCarTypeIds);
                for (int i2 = 0; i2 < this.dataList.carList.size(); i2++) {
                    CarCellData carCellData2 = this.dataList.carList.get(i2);
                    if (hashSet.contains(carCellData2.carTypeId)) {
                        carCellData2.checked = z;
                        if (z) {
                            carCellData2.selectSource = 2;
                        }
                        this.checkedStates.put(carCellData2.carTypeId, Boolean.valueOf(z));
                        notifyItemChanged(i2);
                    }
                }
            }
            // Selecting the group counts all of its sub-types as selected partners; for example, 3
            // sub-ids give 3. Unselecting resets the count to 0.
            if (z) {
                carCellData.selectedPartnerCount = carCellData.subCarTypeIds.size();
            } else {
                carCellData.selectedPartnerCount = 0;
            }
            carCellData.refresh(this.presenter, true);
        } else if (carCellData.inGroupPackage) {
            if (z) {
                carCellData.selectSource = 2;
            }
            int i3 = carCellData.parentCarTypeId;
            int checkedCount = 0;
            boolean z3 = z;
            int i4 = -1;
            CarCellData carCellData3 = null;
            // One pass counts the checked rows that share this parent and also finds the parent
            // row's index. For example, checking the first of three unchecked siblings gives
            // checkedCount 1 and makes the parent checked.
            for (int i5 = 0; i5 < this.dataList.carList.size(); i5++) {
                CarCellData carCellData4 = this.dataList.carList.get(i5);
                if (carCellData4.inGroupPackage && i3 == carCellData4.parentCarTypeId) {
                    boolean booleanValue = this.checkedStates.get(carCellData4.carTypeId).booleanValue();
                    if (booleanValue) {
                        checkedCount++;
                    }
                    // The parent stays checked if this row or any sibling is checked. For example,
                    // unchecking one of two checked siblings leaves the parent checked with
                    // selectedPartnerCount 1.
                    z3 = z3 || booleanValue;
                }
                if (carCellData4.carTypeId == carCellData.parentCarTypeId) {
                    i4 = i5;
                    carCellData3 = carCellData4;
                }
            }
            if (carCellData3 != null) {
                if (carCellData3.selectedPartnerCount != checkedCount) {
                    carCellData3.selectedPartnerCount = checkedCount;
                }
                // Keeps the parent's own child object in step with the map.
                CarCellData subItem = carCellData3.findSubItem(carCellData.carTypeId);
                if (subItem != null) {
                    subItem.checked = z;
                }
                // The parent's map entry is rewritten only when it differs from the derived state.
                if (this.checkedStates.get(Integer.valueOf(carCellData.parentCarTypeId)).booleanValue() != z3) {
                    this.checkedStates.put(carCellData3.carTypeId, Boolean.valueOf(z3));
                }
                carCellData3.refresh(this.presenter, true);
                // The row above the parent is redrawn too, because its last-of-run flag reads the
                // parent's state.
                notifyItemChanged(i4);
                if (i4 > 0) {
                    notifyItemChanged(i4 - 1);
                }
            }
        }
        // Each kind of row ends here. Both neighbours are redrawn because their first/last-of-run
        // flags read row i's state.
        notifyItemChanged(i);
        if (i > 0) {
            notifyItemChanged(i - 1);
        }
        if (i < getItemCount() - 1) {
            notifyItemChanged(i + 1);
        }
    }

    @Override
    public final void showPartnerDialog(CarCellData carCellData) {
        Object[] objArr = {carCellData};
        ChangeQuickRedirect changeQuickRedirect = FoldCarTypeListAdapter.changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect, false, "dff28c959e2c3ed8dafbef8620ced347", 4611686018427387904L)) {
            PatchProxy.accessDispatch(objArr, this, changeQuickRedirect, false, "dff28c959e2c3ed8dafbef8620ced347");
            return;
        }
        AllCarDataManager presenter = this.presenter;
        Object[] objArr1 = new Object[0];
        ChangeQuickRedirect changeQuickRedirect1 = AllCarDataManager.changeQuickRedirect;
        RecommendGroup recommendGroup;
        if (PatchProxy.isSupport(objArr1, presenter, changeQuickRedirect1, false, "fb2e457d0521aee25e3bdc23d2d8f96f", 4611686018427387904L)) {
            recommendGroup = (RecommendGroup) PatchProxy.accessDispatch(objArr1, presenter, changeQuickRedirect1, false, "fb2e457d0521aee25e3bdc23d2d8f96f");
        } else if (presenter.hasPackage()) {
            // Flatten the recommended cars, each group followed by its sub-items
            List list = new ArrayList<>();
            List list1 = new ArrayList<>();
            // The package's own carList and carJsonList are overwritten below, so the presenter's
            // package also ends up holding the flattened lists.
            recommendGroup = presenter.carTypeData.recommendPackage;
            // i always equals the current list length, so add(i, ...) appends, and i1 runs past
            // the group to append its sub-types. For ids [10, 20], where 10 is a group with subs
            // [11, 12], the list becomes 10, 11, 12, 20.
            int i = 0;
            for (Integer integer : recommendGroup.carTypeIds) {
                Pair pair = presenter.findCarPair(integer.intValue());
                // Ids that findCarPair cannot resolve are skipped, both at the top level and among
                // sub-types.
                if (pair != null) {
                    list.add(i, pair.first);
                    int i1 = i + 1;
                    list1.add(i, pair.second);
                    CarCellData groupData = (CarCellData) pair.first;
                    if (groupData.isGroupPackage()) {
                        // Children are cleared first, so calling this again does not add the same
                        // sub-types twice.
                        groupData.clearChildren();
                        for (Integer subId : groupData.subCarTypeIds) {
                            Pair subPair = presenter.findCarPair(subId.intValue());
                            if (subPair != null) {
                                CarCellData subData = (CarCellData) subPair.first;
                                subData.subItemConfig = presenter.subItemConfig;
                                // Marking each sub-type with its parent lets setItemSelected route
                                // a change on that row to the parent row.
                                subData.inGroupPackage = true;
                                subData.parentCarTypeId = groupData.carTypeId;
                                list.add(i1, subPair.first);
                                list1.add(i1, subPair.second);
                                groupData.addChild(subData);
                                i1++;
                            }
                        }
                    }
                    i = i1;
                }
            }
            recommendGroup.carList = list;
            recommendGroup.carJsonList = list1;
        } else {
            recommendGroup = null;
        }
        Object[] objArr2 = new Object[0];
        ChangeQuickRedirect changeQuickRedirect2 = RecommendGroup.changeQuickRedirect;
        // The fallback check accepts the group only when both lists exist and have the same size,
        // which binding relies on for its paired get(i) calls.
        if (recommendGroup != null && (PatchProxy.isSupport(objArr2, recommendGroup, changeQuickRedirect2, false, "6ab842f9255860ce5247dd3813421c7d", 4611686018427387904L)
                ? ((Boolean) PatchProxy.accessDispatch(objArr2, recommendGroup, changeQuickRedirect2, false, "6ab842f9255860ce5247dd3813421c7d")).booleanValue()
                : recommendGroup.carList != null && recommendGroup.carJsonList != null && recommendGroup.carJsonList.size() == recommendGroup.carList.size())) {
            this.dataList = new RecommendGroup(recommendGroup);
            carCellData.folded = false;
            // The adapter switches to the expanded state only after that check passes.
            this.folded = false;
            int size = this.dataList.carList.size();
            HashMap<Integer, Boolean> hashMap = new HashMap<>(size);
            HashSet hashSet = new HashSet(carCellData.subCarTypeIds);
            // The tapped group's state as tracked in the map, which is compared below with the
            // group's own checked flag.
            boolean booleanValue = this.checkedStates.get(carCellData.carTypeId).booleanValue();
            for (CarCellData next : this.dataList.carList) {
                // Rows already tracked keep their state. A new row takes its own checked flag if
                // it is not a sub-type of the tapped group, or if the group's map state matches
                // the group's flag. Otherwise a new sub-type inherits the group's map state; for
                // example, when the map says checked but the flag is false, its sub-types come in
                // checked.
                if (this.checkedStates.containsKey(next.carTypeId)) {
                    hashMap.put(next.carTypeId, Boolean.valueOf(this.checkedStates.get(next.carTypeId).booleanValue()));
                } else if (!hashSet.contains(next.carTypeId) || booleanValue == carCellData.checked) {
                    hashMap.put(next.carTypeId, next.checked);
                } else {
                    hashMap.put(next.carTypeId, Boolean.valueOf(booleanValue));
                }
            }
            this.checkedStates = hashMap;
            carCellData.refresh(this.presenter, true);
            // A full redraw is needed because the row count and order have changed.
            notifyDataSetChanged();
        }
    }

    /**
     * Hands out the live map rather than a copy, so callers see later changes and any writes they
     * make show up at the next bind.
     */
    public final HashMap<Integer, Boolean> getCheckedStates() {
        return this.checkedStates;
    }

    @Override
    public void onAttachedToRecyclerView(RecyclerView recyclerView) {
        Object[] objArr = {recyclerView};
        ChangeQuickRedirect changeQuickRedirect = FoldCarTypeListAdapter.changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect, false, "294b6750a20e1ff59b93a5235f8b2205", 4611686018427387904L)) {
            PatchProxy.accessDispatch(objArr, this, changeQuickRedirect, false, "294b6750a20e1ff59b93a5235f8b2205");
            return;
        }
        // The exposure reporter is rebuilt on each attach, bound to the new RecyclerView, and it
        // pulls rows through getCellData.
        this.reporter = new RecommendReporter(recyclerView, this, this.presenter, CarTypeCellDLViewHolderNew.getSourceType(CarTypeCellDLViewHolderNew.CellAddMode.COMBINATION));
        // Reporting is switched on as soon as the reporter exists.
        this.reporter.reportEnabled = true;
    }

    @Override
    @Nullable
    public final CarCellData getCellData(int i) {
        Object[] objArr = {Integer.valueOf(i)};
        ChangeQuickRedirect changeQuickRedirect = FoldCarTypeListAdapter.changeQuickRedirect;
        return PatchProxy.isSupport(objArr, this, changeQuickRedirect, false, "ab85098e50c973b9305357b762b6af37", 4611686018427387904L) ? (CarCellData) PatchProxy.accessDispatch(objArr, this, changeQuickRedirect, false, "ab85098e50c973b9305357b762b6af37") : (i < 0 || i >= getItemCount()) ? null : this.dataList.carList.get(i);
    }
}
