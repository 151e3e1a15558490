package com.meituan.msi.api.component.picker;

import com.google.gson.JsonObject;
import com.meituan.msi.annotations.MsiParamChecker;
import com.meituan.msi.annotations.MsiSupport;

/**
 * A picker call: its mode ("selector", "multiSelector", "date", "time") and the mode's data
 * (SinglePickerParam, current/array columns, DatePickerParam, TimePickerParam; for an update,
 * UpdateMultiPickerParam).
 */
@MsiSupport
public class PickerParam {
    @MsiParamChecker(required = true)
    public String mode;
    public JsonObject data;
}
