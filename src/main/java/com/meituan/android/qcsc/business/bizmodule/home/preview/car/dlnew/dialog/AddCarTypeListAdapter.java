/*
 * Shows car-type cells in a RecyclerView with multi-select checkboxes, keeping checked state by
 * position and by carTypeId. The constructor seeds that state from each cell's selected flag.
 * Binding reads checkedMap to tell each selected cell whether it starts or ends a run of adjacent
 * selected cells. Cells report taps back through setItemSelected, which updates both stores,
 * redraws the cell and its neighbours, then informs the SelectionListener. Every method except
 * setSelectionListener, getCheckedMap and showPartnerDialog first asks PatchProxy whether a
 * replacement is registered under its string key; if so, the call is routed there and the method's
 * own body is skipped.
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
import com.meituan.android.qcsc.business.bizmodule.home.preview.car.dlnew.report.CarTypeReporter;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;

/**
 * Keeps the checked state three ways: checkedStates by position, checkedMap by carTypeId, and
 * checkedIds only at construction time. setItemSelected updates the first two but never checkedIds.
 */
public class AddCarTypeListAdapter extends RecyclerView.Adapter implements CarTypeCellDLViewHolderNew.CarTypeCellCallback {
    /**
     * Static hook shared by all instances and handed to every PatchProxy.isSupport and
     * accessDispatch call.
     */
    public static ChangeQuickRedirect changeQuickRedirect;
    /**
     * Indexed by adapter position. Binding reads extras with the same index, so extras must be at
     * least as long as items.
     */
    public List<CarCellData> items;
    public List<JsonObject> extras;
    public CarTypeCallback callback;
    /**
     * The live list passed to SelectionListener, so listeners see later changes unless they copy
     * it.
     */
    public List<Boolean> checkedStates;
    public HashSet<Integer> checkedIds;
    /**
     * The only store binding reads. If two cells share a carTypeId, the later cell's selected flag
     * is the one kept at construction.
     */
    public HashMap<Integer, Boolean> checkedMap;
    public SelectionListener listener;
    public AllCarDataManager handler;
    /**
     * Picks the cell mode in onCreateViewHolder: true gives ADDCAR, false gives MRNADDCAR.
     */
    public boolean addCarMode;

    /**
     * With null items nothing is assigned, so every field stays null. getItemCount then returns 0,
     * but setItemSelected and getCheckedMap see null.
     */
    public AddCarTypeListAdapter(List<CarCellData> items, List<JsonObject> extras, CarTypeCallback callback,
                                 AllCarDataManager handler, boolean addCarMode) {
        Object[] args = new Object[]{items, extras, callback, handler, addCarMode ? (byte) 1 : (byte) 0};
        ChangeQuickRedirect redirect = changeQuickRedirect;
        if(PatchProxy.isSupport(args, this, redirect, false, "4cd7026c60fb3504d4723e18a9792ff6", 4611686018427387904L)) {
            PatchProxy.accessDispatch(args, this, redirect, false, "4cd7026c60fb3504d4723e18a9792ff6");
        } else if(items != null) {
            this.items = items;
            this.extras = extras;
            this.callback = callback;
            this.handler = handler;
            // All three stores are presized to the item count, since each cell adds at most one
            // entry to each.
            this.checkedIds = new HashSet<>(items.size());
            this.checkedStates = new ArrayList<>(items.size());
            this.checkedMap = new HashMap<>(items.size());

            for(CarCellData data : items) {
                // Every cell is forced to showScene 5 and checkState 1 no matter what it came
                // with. Only setItemSelected later raises checkState to 2.
                data.showScene = 5;
                data.checkState = 1;
                if(data.selected) {
                    this.checkedIds.add(data.carTypeId);
                }

                this.checkedStates.add(data.selected);
                this.checkedMap.put(data.carTypeId, data.selected);
            }

            this.addCarMode = addCarMode;
        }
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        CarTypeCellDLViewHolderNew h = (CarTypeCellDLViewHolderNew)holder;
        Object[] args = new Object[]{h, Integer.valueOf(position)};
        ChangeQuickRedirect redirect = changeQuickRedirect;
        if(PatchProxy.isSupport(args, this, redirect, false, "715024ce228a0dea46fe7698e8d56b1b", 4611686018427387904L)) {
            PatchProxy.accessDispatch(args, this, redirect, false, "715024ce228a0dea46fe7698e8d56b1b");
        } else {
            // A row whose cell or extra is null is left unbound, so its holder keeps whatever it
            // showed before.
            CarCellData item = this.items.get(position);
            JsonObject extra = this.extras.get(position);
            if(item != null && extra != null) {
                CarTypeReporter.getInstance().recordExposure(item.carTypeId);
                // Unboxing assumes the cell's carTypeId has a map entry, which the constructor
                // puts for every cell.
                boolean selected = this.checkedMap.get(Integer.valueOf(item.carTypeId)).booleanValue();
                // Example: checked flags [F, T, T, F]. At position 1 the previous cell is
                // unchecked, so first is true; at position 2 the previous cell is checked, so
                // first is false.
                boolean first = position == 0?true:!this.checkedMap.get(Integer.valueOf(this.items.get(position - 1).carTypeId)).booleanValue();
                // With the same flags, position 1 has a checked next cell, so end is false, and
                // position 2 has an unchecked next cell, so end is true. The last position is
                // always treated as an end.
                boolean end = position < this.getItemCount() - 1 && this.checkedMap
                        .get(Integer.valueOf(this.items.get(position + 1).carTypeId)).booleanValue()?false:true;
                // Run flags are combined with selected, so unchecked cells never get start or end
                // marks.
                h.bind(item, extra, position, selected, selected && first, selected && end);
            }
        }
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        Object[] args = new Object[]{parent, Integer.valueOf(viewType)};
        ChangeQuickRedirect redirect = changeQuickRedirect;
        if(PatchProxy.isSupport(args, this, redirect, false, "d5bfe7948c1149b8fade2cde38c5dce1", 4611686018427387904L)) {
            return (CarTypeCellDLViewHolderNew)PatchProxy.accessDispatch(args, this, redirect, false, "d5bfe7948c1149b8fade2cde38c5dce1");
        } else {
            // attachToRoot is false because RecyclerView attaches the view itself.
            View itemView = LayoutInflater.from(parent.getContext()).inflate(
                    ResourceIds.layout.qcsc_layout_cartype_cell_dl_new, parent, false);
            // The adapter passes itself as the cell callback, which is how a cell's checkbox
            // reaches setItemSelected.
            CarTypeCellDLViewHolderNew viewHolder = new CarTypeCellDLViewHolderNew(itemView, this.handler, this.callback,
                    this.addCarMode ? CarTypeCellDLViewHolderNew.CellAddMode.ADDCAR : CarTypeCellDLViewHolderNew.CellAddMode.MRNADDCAR, this);
            return viewHolder;
        }
    }

    /**
     * Same body and same dispatch key as onCreateViewHolder, so a registered replacement serves
     * both.
     */
    public final CarTypeCellDLViewHolderNew createCellViewHolder(ViewGroup parent, int viewType) {
        Object[] args = new Object[]{parent, Integer.valueOf(viewType)};
        ChangeQuickRedirect redirect = changeQuickRedirect;
        if(PatchProxy.isSupport(args, this, redirect, false, "d5bfe7948c1149b8fade2cde38c5dce1", 4611686018427387904L)) {
            return (CarTypeCellDLViewHolderNew)PatchProxy.accessDispatch(args, this, redirect, false, "d5bfe7948c1149b8fade2cde38c5dce1");
        } else {
            View itemView = LayoutInflater.from(parent.getContext()).inflate(
                    ResourceIds.layout.qcsc_layout_cartype_cell_dl_new, parent, false);
            CarTypeCellDLViewHolderNew viewHolder = new CarTypeCellDLViewHolderNew(itemView, this.handler, this.callback,
                    this.addCarMode ? CarTypeCellDLViewHolderNew.CellAddMode.ADDCAR : CarTypeCellDLViewHolderNew.CellAddMode.MRNADDCAR, this);
            return viewHolder;
        }
    }

    /**
     * Same body and same dispatch key as onBindViewHolder, for callers that bind a holder
     * directly.
     */
    public final void bindCellViewHolder(CarTypeCellDLViewHolderNew h, int position) {
        Object[] args = new Object[]{h, Integer.valueOf(position)};
        ChangeQuickRedirect redirect = changeQuickRedirect;
        if(PatchProxy.isSupport(args, this, redirect, false, "715024ce228a0dea46fe7698e8d56b1b", 4611686018427387904L)) {
            PatchProxy.accessDispatch(args, this, redirect, false, "715024ce228a0dea46fe7698e8d56b1b");
        } else {
            CarCellData item = this.items.get(position);
            JsonObject extra = this.extras.get(position);
            if(item != null && extra != null) {
                CarTypeReporter.getInstance().recordExposure(item.carTypeId);
                boolean selected = this.checkedMap.get(Integer.valueOf(item.carTypeId)).booleanValue();
                boolean first = position == 0?true:!this.checkedMap.get(Integer.valueOf(this.items.get(position - 1).carTypeId)).booleanValue();
                boolean end = position < this.getItemCount() - 1 && this.checkedMap
                        .get(Integer.valueOf(this.items.get(position + 1).carTypeId)).booleanValue()?false:true;
                h.bind(item, extra, position, selected, selected && first, selected && end);
            }
        }
    }

    @Override
    public int getItemViewType(int position) {
        Object[] args = new Object[]{Integer.valueOf(position)};
        ChangeQuickRedirect redirect = changeQuickRedirect;
        // Without a replacement this defers to the base adapter, so all rows share one view type.
        return PatchProxy.isSupport(args, this, redirect, false, "e67071ffa09e251541e92b671d5f469e", 4611686018427387904L)?((Integer)PatchProxy.accessDispatch(args, this, redirect, false, "e67071ffa09e251541e92b671d5f469e")).intValue():super.getItemViewType(position);
    }

    @Override
    public int getItemCount() {
        Object[] args = new Object[0];
        ChangeQuickRedirect redirect = changeQuickRedirect;
        // A null list, left by a constructor that received null items, counts as empty.
        return PatchProxy.isSupport(args, this, redirect, false, "cdac9313c46849d5ebd6566c3e151926", 4611686018427387904L)?((Integer)PatchProxy.accessDispatch(args, this, redirect, false, "cdac9313c46849d5ebd6566c3e151926")).intValue():(this.items == null?0:this.items.size());
    }

    public final void setSelectionListener(SelectionListener listener) {
        this.listener = listener;
    }

    @Override
    public final void setItemSelected(int pos, boolean value) {
        Object[] args = new Object[]{Integer.valueOf(pos), value ? (byte) 1 : (byte) 0};
        ChangeQuickRedirect redirect = changeQuickRedirect;
        if(PatchProxy.isSupport(args, this, redirect, false, "90905494713df4725cc3f0c6a2857e36", 4611686018427387904L)) {
            PatchProxy.accessDispatch(args, this, redirect, false, "90905494713df4725cc3f0c6a2857e36");
        } else {
            // Positions at or beyond the list size are ignored, leaving state, views and listener
            // untouched.
            if(this.checkedStates != null && this.checkedStates.size() > pos) {
                this.checkedStates.set(pos, Boolean.valueOf(value));
                CarCellData item = this.items.get(pos);
                // checkedMap is updated too because binding reads the map, not checkedStates.
                this.checkedMap.put(item.carTypeId, Boolean.valueOf(value));
                if(value) {
                    // Checking promotes checkState to 2. Unchecking returns it to 1, so
                    // isItemSelected follows the current state for that id.
                    item.checkState = 2;
                    item.showScene = 5;
                } else {
                    item.checkState = 1;
                }

                // Neighbours are refreshed because their start and end flags depend on this cell.
                // Toggling position 2 in four rows redraws rows 1, 2 and 3.
                this.notifyItemChanged(pos);
                if(pos > 0) {
                    this.notifyItemChanged(pos - 1);
                }

                if(pos < this.checkedStates.size() - 1) {
                    this.notifyItemChanged(pos + 1);
                }

                // The listener is optional, and it hears only changes made through this method.
                if(this.listener != null) {
                    this.listener.onSelectionChanged(this.checkedStates);
                }
            }

        }
    }

    public final HashMap<Integer, Boolean> getCheckedMap() {
        // Returns the adapter's own map, so callers' writes change what later binds show.
        return this.checkedMap;
    }

    public final void putChecked(int type, boolean value) {
        Object[] args = new Object[]{Integer.valueOf(type), value ? (byte) 1 : (byte) 0};
        ChangeQuickRedirect redirect = changeQuickRedirect;
        if(PatchProxy.isSupport(args, this, redirect, false, "65068c742eb271d77d0dc9bcfc8671d4", 4611686018427387904L)) {
            PatchProxy.accessDispatch(args, this, redirect, false, "65068c742eb271d77d0dc9bcfc8671d4");
        } else {
            // Only the map changes. checkedStates, the cell's checkState and the views are not
            // touched, so the rows show the new value only on their next bind.
            this.checkedMap.put(Integer.valueOf(type), Boolean.valueOf(value));
        }
    }

    /**
     * The argument is matched against carTypeId, not against a list position.
     */
    public final boolean isItemSelected(int pos) {
        Object[] args = new Object[]{Integer.valueOf(pos)};
        ChangeQuickRedirect redirect = changeQuickRedirect;
        if(PatchProxy.isSupport(args, this, redirect, false, "effa5c3a3629f3db75d8dbc54d477c91", 4611686018427387904L)) {
            return ((Boolean)PatchProxy.accessDispatch(args, this, redirect, false, "effa5c3a3629f3db75d8dbc54d477c91")).booleanValue();
        } else {
            // Scans every cell and answers true on the first matching id whose checkState is 2, so
            // the result reflects setItemSelected calls and ignores putChecked.
            for(CarCellData cell : this.items) {
                if(cell.carTypeId == pos && cell.checkState == 2) {
                    return true;
                }
            }

            return false;
        }
    }

    @Override
    public final void showPartnerDialog(CarCellData cell) {
    }

    public interface SelectionListener {
        void onSelectionChanged(List<Boolean> states);
    }
}
