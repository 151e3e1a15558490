package com.meituan.android.qcsc.business.bizmodule.home.preview.car.dlnew.allcarmodellist;

import com.meituan.android.qcsc.business.bizmodule.home.preview.car.dlnew.dialog.RecommendSelectDialog;
import com.meituan.android.qcsc.business.bizmodule.home.preview.car.dlnew.model.CarCellData;

import java.util.HashMap;

/**
 * The confirm of a group package's car picker: the list takes the picks of the package's cars.
 */
class PartnerConfirmListener implements RecommendSelectDialog.SelectListener {
    private final AllCarModelListAdapter adapter;
    private final CarCellData primaryCell;

    PartnerConfirmListener(AllCarModelListAdapter adapter, CarCellData primaryCell) {
        this.adapter = adapter;
        this.primaryCell = primaryCell;
    }

    @Override
    public void onSelected(HashMap<Integer, Boolean> selections) {
        AllCarModelListAdapter.applyPartnerSelection(adapter, primaryCell, selections);
    }
}
