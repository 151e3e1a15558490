/*
 * Shows a multi-choice dialog over a group package's cars, each row named from its JSON detail and
 * pre-checked from the car's current pick. The user's checks live in one boolean array shared by
 * the row listener and the confirm button. On confirm, the car type callback hears each car whose
 * check changed, and then the select listener gets a map of every car type to its check. Set the
 * group data and title before show; cancel drops the checks.
 */
package com.meituan.android.qcsc.business.bizmodule.home.preview.car.dlnew.dialog;

import android.app.AlertDialog;
import android.content.Context;

import com.google.gson.JsonObject;
import com.meituan.android.qcsc.business.bizmodule.home.preview.car.dlnew.AllCarDataManager;
import com.meituan.android.qcsc.business.bizmodule.home.preview.car.dlnew.CarTypeCallback;
import com.meituan.android.qcsc.business.bizmodule.home.preview.car.dlnew.CarTypeCellDLViewHolderNew;
import com.meituan.android.qcsc.business.bizmodule.home.preview.car.dlnew.model.CarCellData;
import com.meituan.android.qcsc.business.bizmodule.home.preview.car.dlnew.model.RecommendGroup;

import java.util.HashMap;

/**
 * Lets the user pick the cars of a group package: each car of the group with a check, picked
 * as it is now; the confirm button hands the listener the check of each car type.
 */
public class RecommendSelectDialog {

    public interface SelectListener {
        void onSelected(HashMap<Integer, Boolean> selections);
    }

    public final Context context;
    public final AllCarDataManager dataManager;
    public final CarTypeCallback carTypeCallback;
    public RecommendGroup groupData;
    public String dialogTitle;
    public SelectListener selectListener;
    /**
     * The last dialog built by show; null until show has built one.
     */
    public AlertDialog dialog;

    public RecommendSelectDialog(Context context, AllCarDataManager dataManager, CarTypeCallback carTypeCallback) {
        this.context = context;
        this.dataManager = dataManager;
        this.carTypeCallback = carTypeCallback;
    }

    public void setGroupData(RecommendGroup groupData) {
        this.groupData = groupData;
    }

    public void setDialogTitle(String dialogTitle) {
        this.dialogTitle = dialogTitle;
    }

    public void show() {
        // With no group or no cars, nothing is shown and no listener is ever called.
        if (groupData == null || groupData.carList == null || groupData.carList.isEmpty()) {
            return;
        }
        int size = groupData.carList.size();
        String[] names = new String[size];
        final boolean[] checks = new boolean[size];
        for (int i = 0; i < size; i++) {
            // The detail list may be missing or shorter than the car list; those cars get a null
            // detail.
            JsonObject detail = groupData.carJsonList != null && i < groupData.carJsonList.size() ? groupData.carJsonList.get(i) : null;
            String name = CarTypeCellDLViewHolderNew.getCarTypeName(detail);
            // When the lookup gives no name, the car type id stands as the text, e.g. id 12 shows
            // "12".
            names[i] = name != null ? name : String.valueOf(groupData.carList.get(i).carTypeId);
            checks[i] = groupData.carList.get(i).selected;
        }
        // Each row toggle writes into checks, so confirm reads the user's final state; the
        // negative button has no listener and changes nothing.
        dialog = new AlertDialog.Builder(context)
                .setTitle(dialogTitle)
                .setMultiChoiceItems(names, checks, (d, which, isChecked) -> checks[which] = isChecked)
                .setPositiveButton(android.R.string.ok, (d, which) -> onConfirm(checks))
                .setNegativeButton(android.R.string.cancel, null)
                .show();
    }

    private void onConfirm(boolean[] checks) {
        HashMap<Integer, Boolean> selections = new HashMap<>();
        for (int i = 0; i < checks.length; i++) {
            CarCellData car = groupData.carList.get(i);
            // Keyed by car type id, so two cars with the same id leave the last one's check.
            selections.put(car.carTypeId, checks[i]);
            // Only changes reach the callback: a car picked before and left checked is skipped,
            // and one unchecked gets onCarTypeSelected(car, false).
            if (carTypeCallback != null && car.selected != checks[i]) {
                carTypeCallback.onCarTypeSelected(car, checks[i]);
            }
        }
        // The listener runs after all callback calls for the changed cars.
        if (selectListener != null) {
            selectListener.onSelected(selections);
        }
    }
}
