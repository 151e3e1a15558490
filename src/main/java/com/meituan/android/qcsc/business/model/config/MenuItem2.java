/*
 * One menu entry, holding an icon URL, a target URL and a display name, parsed by Gson.
 * ServiceConfig.menuItems holds a list of these, and the fixed serialVersionUID keeps
 * Java-serialized copies loadable.
 */
package com.meituan.android.qcsc.business.model.config;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

/**
 * 菜单项
 */
@SuppressWarnings("unused")
public class MenuItem2 implements Serializable {
    public static final long serialVersionUID = 1L;
    /**
     * 图标URL
     */
    @SerializedName("icon")
    public String icon;
    /**
     * 跳转URL
     */
    @SerializedName("targetUrl")
    public String targetUrl;
    /**
     * 菜单名
     */
    @SerializedName("itemName")
    public String itemName;
}
