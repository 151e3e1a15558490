/*
 * Holds the three text strings of a password verification page (page_title, page_tip and
 * page_subtip) as Gson reads them from the block that PageInfo maps from verify_pay_password. Each
 * accessor only reads or replaces one string, and keys absent from the JSON leave their strings
 * null.
 */
package com.meituan.android.cashier.model.bean;

import com.google.gson.annotations.SerializedName;
import com.meituan.android.paybase.utils.JsonBean;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

import java.io.Serializable;

@JsonBean
public class PasswordConfiguration implements Serializable {
    /**
     * Robust hook that PatchProxy checks in the constructor; when a replacement is registered, the
     * constructor's call goes to it.
     */
    public static ChangeQuickRedirect changeQuickRedirect;
    /**
     * Changing this value makes Java serialization refuse instances stored under the old value.
     */
    private static final long serialVersionUID = -6055148256271326699L;
    @SerializedName("page_subtip")
    private String pageSubtip;
    @SerializedName("page_tip")
    private String pageTip;
    @SerializedName("page_title")
    private String pageTitle;

    public PasswordConfiguration() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, "6ed92893d13e18f5afc55a32251f61d2", 4611686018427387904L, new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, "6ed92893d13e18f5afc55a32251f61d2", new Class[0], Void.TYPE);
        }
    }

    public String getPageTitle() {
        return this.pageTitle;
    }

    public void setPageTitle(String pageTitle) {
        this.pageTitle = pageTitle;
    }

    public String getPageTip() {
        return this.pageTip;
    }

    public void setPageTip(String pageTip) {
        this.pageTip = pageTip;
    }

    public String getPageSubtip() {
        return this.pageSubtip;
    }

    public void setPageSubtip(String pageSubtip) {
        this.pageSubtip = pageSubtip;
    }
}
