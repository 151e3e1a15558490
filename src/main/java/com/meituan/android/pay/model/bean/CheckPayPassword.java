package com.meituan.android.pay.model.bean;

import com.google.gson.annotations.SerializedName;
import com.meituan.android.paybase.utils.JsonBean;

import java.io.Serializable;

/**
 * Texts of a pay password check page: its title, its tip and the line under it, each null when its
 * key is missing.
 */
@JsonBean
public class CheckPayPassword implements Serializable {
    private static final long serialVersionUID = 1L;
    @SerializedName("page_title")
    private String pageTitle;
    @SerializedName("page_tip")
    private String pageTip;
    @SerializedName("page_subtip")
    private String pageSubtip;

    public String getPageTitle() {
        return pageTitle;
    }

    public String getPageTip() {
        return pageTip;
    }

    public String getPageSubtip() {
        return pageSubtip;
    }
}
