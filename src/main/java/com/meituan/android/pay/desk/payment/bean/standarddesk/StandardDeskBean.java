package com.meituan.android.pay.desk.payment.bean.standarddesk;

import com.google.gson.annotations.SerializedName;
import com.meituan.android.pay.common.promotion.bean.Icon;
import com.meituan.android.paybase.utils.JsonBean;

import java.io.Serializable;
import java.util.HashMap;

/**
 * The standard cashier desk as the server sends it: the brand it shows at the top (name, icon,
 * state) and the theme of its payment area.
 */
@JsonBean
public class StandardDeskBean implements Serializable {

    private static final long serialVersionUID = 1L;

    @SerializedName("name")
    public String name;

    @SerializedName("name_suffix")
    public String nameSuffix;

    @SerializedName("show_icon")
    public boolean showIcon;

    @SerializedName("icon")
    public Icon icon;

    @SerializedName("status")
    public int status;

    /** The theme of the desk ("right_img_url", "bg_color"); null when the desk has none. */
    @SerializedName("mtpay_theme")
    public HashMap<String, Object> mtPayThemeBean;

    public String getName() {
        return name;
    }

    public String getNameSuffix() {
        return nameSuffix;
    }

    public boolean isShowIcon() {
        return showIcon;
    }

    public Icon getIcon() {
        return icon;
    }

    public int getStatus() {
        return status;
    }

    public HashMap<String, Object> getMtPayThemeBean() {
        return mtPayThemeBean;
    }
}
