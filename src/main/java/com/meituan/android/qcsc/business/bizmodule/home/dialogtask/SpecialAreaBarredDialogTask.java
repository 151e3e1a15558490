package com.meituan.android.qcsc.business.bizmodule.home.dialogtask;

import com.meituan.android.qcsc.business.bizmodule.lbs.map.business.aoi.AoiSelectHelper;

/**
 * The panel telling that a special area is barred; confirm answers as accepted, with no area.
 */
public class SpecialAreaBarredDialogTask extends SpecialAreaDialogTask {

    public SpecialAreaBarredDialogTask(String title, String content, String confirmText, AoiSelectHelper.Callback callback) {
        super(title, content, confirmText, callback);
    }

    @Override
    protected void onConfirm() {
        callback.onSelected(null);
    }
}
