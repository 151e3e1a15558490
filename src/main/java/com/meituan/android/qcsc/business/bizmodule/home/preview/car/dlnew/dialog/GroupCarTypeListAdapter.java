/*
 * Adapter for the cells of one car-type group. It keeps two copies of each cell's selection:
 * selectedStates by position and selectedMap by carTypeId. Both are seeded from the cells' own
 * selected flags when the adapter is built. Binding pairs each cell with the JSON at the same
 * position and works out whether the cell opens or closes a run of adjacent selected cells. The
 * adapter passes itself to each holder as its cell callback. A holder's call to setItemSelected
 * updates both records and redraws the cell and its neighbours, because their run edges depend on
 * it.
 */
package com.meituan.android.qcsc.business.bizmodule.home.preview.car.dlnew.dialog;

import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.google.gson.JsonObject;
import com.meituan.android.qcsc.business.ResourceIds;
import com.meituan.android.qcsc.business.bizmodule.home.preview.car.dlnew.AllCarDataManager;
import com.meituan.android.qcsc.business.bizmodule.home.preview.car.dlnew.CarTypeCallback;
import com.meituan.android.qcsc.business.bizmodule.home.preview.car.dlnew.CarTypeCellDLViewHolderNew;
import com.meituan.android.qcsc.business.bizmodule.home.preview.car.dlnew.model.CarCellData;
import com.meituan.android.qcsc.business.bizmodule.home.preview.car.dlnew.model.CarTypeGroupModel;
import com.meituan.android.qcsc.business.bizmodule.home.preview.car.dlnew.report.CarTypeReporter;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class GroupCarTypeListAdapter extends RecyclerView.Adapter implements CarTypeCellDLViewHolderNew.CarTypeCellCallback {
    public static ChangeQuickRedirect changeQuickRedirect;
    public CarTypeGroupModel carTypeGroupModel;
    public AllCarDataManager allCarDataManager;
    /**
     * Index-aligned with carTypeGroupModel.carCellDataList. If the cell list is replaced without
     * rebuilding this, the binding code indexes past its end or reads another cell's state.
     */
    public List<Boolean> selectedStates;
    /**
     * Keyed by carTypeId, so if two cells share an id, the later one's state overwrites the
     * earlier. The map can then hold fewer entries than selectedStates.
     */
    public HashMap<Integer, Boolean> selectedMap;
    public CarTypeCallback carTypeCallback;

    /**
     * If the model or its cell list is null, both selection records stay null. getItemCount then
     * returns 0, so binding never reads them. Every cell in the list must be non-null here,
     * because its fields are read directly.
     */
    public GroupCarTypeListAdapter(CarTypeGroupModel carTypeGroupModel, CarTypeCallback carTypeCallback, AllCarDataManager allCarDataManager) {
        Object[] objArr = {carTypeGroupModel, carTypeCallback, allCarDataManager};
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        // When PatchProxy reports a redirect for this method, the call is forwarded and all the
        // field setup below is skipped.
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect2, false, "0d1a199ea4ec6405c9692dd9b2352338", 4611686018427387904L)) {
            PatchProxy.accessDispatch(objArr, this, changeQuickRedirect2, false, "0d1a199ea4ec6405c9692dd9b2352338");
            return;
        }
        this.carTypeGroupModel = carTypeGroupModel;
        this.carTypeCallback = carTypeCallback;
        this.allCarDataManager = allCarDataManager;
        if (carTypeGroupModel != null && carTypeGroupModel.carCellDataList != null) {
            this.selectedStates = new ArrayList(carTypeGroupModel.carCellDataList.size());
            this.selectedMap = new HashMap<>(carTypeGroupModel.carCellDataList.size());
            for (CarCellData carCellData : carTypeGroupModel.carCellDataList) {
                this.selectedStates.add(carCellData.selected);
                this.selectedMap.put(carCellData.carTypeId, carCellData.selected);
            }
        }
    }

    /**
     * There is a single view type, so viewType is not used. The layout is inflated without
     * attaching it, because RecyclerView attaches the holder's view itself. Passing this as the
     * cell callback routes the holder's selection changes into setItemSelected.
     */
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        Object[] objArr = {parent, Integer.valueOf(viewType)};
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect2, false, "620098445f04cfa2293257d949c2f27a", 4611686018427387904L)) {
            return (CarTypeCellDLViewHolderNew) PatchProxy.accessDispatch(objArr, this, changeQuickRedirect2, false, "620098445f04cfa2293257d949c2f27a");
        }
        return new CarTypeCellDLViewHolderNew(LayoutInflater.from(parent.getContext()).inflate(ResourceIds.layout.qcsc_layout_cartype_cell_dl_new, parent, false), this.allCarDataManager, this.carTypeCallback, CarTypeCellDLViewHolderNew.CellAddMode.GROUP, this);
    }

    /**
     * Builds the same holder as onCreateViewHolder but returns it typed, so callers need no cast.
     */
    public final CarTypeCellDLViewHolderNew createCellViewHolder(ViewGroup parent, int viewType) {
        Object[] objArr = {parent, Integer.valueOf(viewType)};
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect2, false, "620098445f04cfa2293257d949c2f27a", 4611686018427387904L)) {
            return (CarTypeCellDLViewHolderNew) PatchProxy.accessDispatch(objArr, this, changeQuickRedirect2, false, "620098445f04cfa2293257d949c2f27a");
        }
        View view = LayoutInflater.from(parent.getContext()).inflate(ResourceIds.layout.qcsc_layout_cartype_cell_dl_new, parent, false);
        return new CarTypeCellDLViewHolderNew(view, this.allCarDataManager, this.carTypeCallback, CarTypeCellDLViewHolderNew.CellAddMode.GROUP, this);
    }

    /**
     * Only carCellDataList sets the count. A null model or a null list gives 0 rows.
     */
    @Override
    public int getItemCount() {
        Object[] objArr = new Object[0];
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        return PatchProxy.isSupport(objArr, this, changeQuickRedirect2, false, "39699c4a624c26034d45cb226ffe1e59", 4611686018427387904L) ? ((Integer) PatchProxy.accessDispatch(objArr, this, changeQuickRedirect2, false, "39699c4a624c26034d45cb226ffe1e59")).intValue() : (this.carTypeGroupModel == null || this.carTypeGroupModel.carCellDataList == null) ? 0 : this.carTypeGroupModel.carCellDataList.size();
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        CarTypeCellDLViewHolderNew carTypeCellDLViewHolderNew = (CarTypeCellDLViewHolderNew) holder;
        Object[] objArr = {carTypeCellDLViewHolderNew, Integer.valueOf(position)};
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect2, false, "32d7f31445e5109b15bccfe17dfea945", 4611686018427387904L)) {
            PatchProxy.accessDispatch(objArr, this, changeQuickRedirect2, false, "32d7f31445e5109b15bccfe17dfea945");
            return;
        }
        // flexBoxCarCellDataList is read at the same position, so it has to be at least as long as
        // carCellDataList. A cell whose data or JSON is null is left unbound and shows whatever the
        // recycled holder last held.
        CarCellData carCellData = this.carTypeGroupModel.carCellDataList.get(position);
        JsonObject jsonObject = this.carTypeGroupModel.flexBoxCarCellDataList.get(position);
        if (carCellData != null && jsonObject != null) {
            // This runs on every bind, including the rebinds that setItemSelected's
            // notifyItemChanged calls cause, so one cell can be recorded more than once.
            CarTypeReporter.getInstance().recordExposure(carCellData.carTypeId);
            // a selected cell starts / ends a run of adjacent selected cells
            boolean isGroupStart = this.selectedStates.get(position).booleanValue() && (position == 0 || !this.selectedStates.get(position - 1).booleanValue());
            // Example: with states [false, true, true, false], position 1 gets start=true and
            // end=false, and position 2 gets start=false and end=true. A lone selected cell gets
            // both true. An unselected cell gets both false.
            boolean isGroupEnd = this.selectedStates.get(position).booleanValue() && (position >= getItemCount() - 1 || !this.selectedStates.get(position + 1).booleanValue());
            carTypeCellDLViewHolderNew.bind(carCellData, jsonObject, position, this.selectedStates.get(position).booleanValue(), isGroupStart, isGroupEnd);
        }
    }

    /**
     * Follows the same steps as onBindViewHolder, but takes the holder already typed.
     */
    public final void bindCellViewHolder(CarTypeCellDLViewHolderNew carTypeCellDLViewHolderNew, int position) {
        Object[] objArr = {carTypeCellDLViewHolderNew, Integer.valueOf(position)};
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect2, false, "32d7f31445e5109b15bccfe17dfea945", 4611686018427387904L)) {
            PatchProxy.accessDispatch(objArr, this, changeQuickRedirect2, false, "32d7f31445e5109b15bccfe17dfea945");
            return;
        }
        CarCellData carCellData = this.carTypeGroupModel.carCellDataList.get(position);
        JsonObject jsonObject = this.carTypeGroupModel.flexBoxCarCellDataList.get(position);
        if (carCellData != null && jsonObject != null) {
            CarTypeReporter.getInstance().recordExposure(carCellData.carTypeId);
            boolean isGroupStart = this.selectedStates.get(position).booleanValue() && (position == 0 || !this.selectedStates.get(position - 1).booleanValue());
            boolean isGroupEnd = this.selectedStates.get(position).booleanValue() && (position >= getItemCount() - 1 || !this.selectedStates.get(position + 1).booleanValue());
            carTypeCellDLViewHolderNew.bind(carCellData, jsonObject, position, this.selectedStates.get(position).booleanValue(), isGroupStart, isGroupEnd);
        }
    }

    /**
     * Positions at or beyond the list size are ignored, but a negative position is not checked and
     * fails in List.set. Deselecting leaves checkState as it was. Only selecting writes 2.
     */
    @Override
    public final void setItemSelected(int position, boolean selected) {
        Object[] objArr = {Integer.valueOf(position), Byte.valueOf(selected ? (byte) 1 : 0)};
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect2, false, "12535100b3a8289772d2c3ac91f627f8", 4611686018427387904L)) {
            PatchProxy.accessDispatch(objArr, this, changeQuickRedirect2, false, "12535100b3a8289772d2c3ac91f627f8");
        } else if (this.selectedStates != null && this.selectedStates.size() > position) {
            this.selectedStates.set(position, Boolean.valueOf(selected));
            CarCellData carCellData = this.carTypeGroupModel.carCellDataList.get(position);
            if (selected) {
                carCellData.checkState = 2;
            }
            // The cell's own selected field is not changed. Only the adapter's two records, plus
            // checkState when selecting, are updated.
            this.selectedMap.put(carCellData.carTypeId, Boolean.valueOf(selected));
            notifyItemChanged(position);
            // The neighbours are redrawn because their start and end flags read this position.
            // Example: with [false, true, false], selecting position 2 gives [false, true, true].
            // Position 1 is then no longer a run end, and position 2 becomes one.
            if (position > 0) {
                notifyItemChanged(position - 1);
            }
            if (position < this.selectedStates.size() - 1) {
                notifyItemChanged(position + 1);
            }
        }
    }

    /**
     * Both getters return the live collections, not copies, so a caller's changes alter what the
     * next bind shows. Both are null if the adapter was built without cells.
     */
    public final List<Boolean> getSelectedStates() {
        return this.selectedStates;
    }

    public final HashMap<Integer, Boolean> getSelectedMap() {
        return this.selectedMap;
    }

    @Override // com.meituan.android.qcsc.business.bizmodule.home.preview.car.dlnew.CarTypeCellDLViewHolderNew.CarTypeCellCallback
    public final void showPartnerDialog(CarCellData carCellData) {
    }
}
