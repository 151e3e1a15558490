package com.meituan.android.qcsc.business.bizmodule.home.dialogtask;

import android.view.View;

import com.meituan.android.qcsc.business.R;
import com.meituan.android.qcsc.business.bizmodule.lbs.map.business.aoi.AoiSelectHelper;
import com.meituan.android.qcsc.business.model.location.AoiCity;
import com.meituan.android.qcsc.business.widget.wheelpicker.WheelPicker;

import java.util.List;

/**
 * The guide panel of a special area: the rider picks the area they are in from a wheel of area
 * names (the cities' entries in the same order); confirm answers with the picked one. The area
 * type and region code it is given change nothing shown: nothing in the tree says what they would.
 */
public class SpecialAreaGuideDialogTask extends SpecialAreaDialogTask {
    public final List<String> aoiNames;
    public final List<AoiCity> cities;
    public WheelPicker picker;

    public SpecialAreaGuideDialogTask(String confirmText, List<String> aoiNames, int areaType, String title,
                                      String content, String regionCode, AoiSelectHelper.Callback callback,
                                      List<AoiCity> cities) {
        super(title, content, confirmText, callback);
        this.aoiNames = aoiNames;
        this.cities = cities;
    }

    @Override
    protected void bindContent(View contentView) {
        picker = (WheelPicker) contentView.findViewById(R.id.qcsc_special_area_picker);
        picker.setVisibility(View.VISIBLE);
        picker.setData(aoiNames);
        picker.setSelectedItemPosition(0);
    }

    @Override
    protected void onConfirm() {
        callback.onSelected(cities.get(picker.getCurrentItemPosition()));
    }
}
