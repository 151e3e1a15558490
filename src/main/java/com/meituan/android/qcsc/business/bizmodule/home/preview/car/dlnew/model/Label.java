/*
 * Label shown on a car cell, mapped by Gson from id, text, icon URL, font color, type and priority
 * level; no logic, just deserialized values.
 */
package com.meituan.android.qcsc.business.bizmodule.home.preview.car.dlnew.model;

import android.support.annotation.Keep;

import com.google.gson.annotations.SerializedName;
import com.meituan.robust.ChangeQuickRedirect;

@Keep
public class Label {
    public static ChangeQuickRedirect changeQuickRedirect;
    public static final int LABEL_TYPE = 7;

    @SerializedName("labelId")
    public int labelId;

    @SerializedName("label")
    public String label;

    @SerializedName("iconUrl")
    public String iconUrl;

    /**
     * 字体颜色
     */
    @SerializedName("color")
    public String color;

    /**
     * 标签类型
     */
    @SerializedName("labelType")
    public int labelType;

    /**
     * 优先级
     */
    @SerializedName("level")
    public int level;

}
