/*
 * Carries the arguments for updating a multi-column picker: the ints column and current, and the
 * new entries as raw Gson JSON elements in array.
 */
package com.meituan.msi.api.component.picker.bean;

import com.google.gson.JsonElement;
import com.meituan.msi.annotations.MsiSupport;
import com.meituan.robust.ChangeQuickRedirect;

import java.util.List;

/**
 * 动态更新JsonObject多标签选择picker的参数
 */
@MsiSupport
public class UpdateMultiPickerParam {
    public static ChangeQuickRedirect changeQuickRedirect;

    public int column;
    public int current;
    public List<JsonElement> array;

}
