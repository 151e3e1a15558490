/*
 * Carries the arguments for a single-column picker: the entries as raw Gson JSON elements in
 * array, plus an int current.
 */
package com.meituan.msi.api.component.picker.bean;

import com.google.gson.JsonElement;
import com.meituan.msi.annotations.MsiSupport;
import com.meituan.robust.ChangeQuickRedirect;

import java.util.List;

/**
 * JsonObject单标签选择picker的参数
 */
@MsiSupport
public class SinglePickerParam {
    public static ChangeQuickRedirect changeQuickRedirect;

    public int current;
    public List<JsonElement> array;
}
