/*
 * Holds the values a promotion page needs: the final amount as text, the page title and a window
 * timeout. Each accessor reads or writes its field directly, with no conversion or checks, and
 * toString lists all three.
 */
package com.meituan.android.pay.model.bean;

import com.meituan.android.paybase.utils.JsonBean;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

import java.io.Serializable;

@JsonBean
public class PromotionIndispensableInfo implements Serializable {
    public static ChangeQuickRedirect changeQuickRedirect;

    private static final long serialVersionUID = -57486216740411887L;

    private String finalMoney;
    private String pageTitle;
    /**
     * A primitive int, so it reads 0 when the JSON omits it, never null. Nothing here fixes its
     * unit, so callers must agree on one.
     */
    private int windowTimeout;

    public PromotionIndispensableInfo() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, "eb533358712618e1351f43def62694d2", 4611686018427387904L, new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, "eb533358712618e1351f43def62694d2", new Class[0], Void.TYPE);
        }
    }

    public int getWindowTimeout() {
        return windowTimeout;
    }

    /**
     * Accepts any int, including zero or negative values, without validation.
     */
    public void setWindowTimeout(int windowTimeout) {
        this.windowTimeout = windowTimeout;
    }

    /**
     * Returned as received text; a null here means the JSON had no such value.
     */
    public String getFinalMoney() {
        return finalMoney;
    }

    public void setFinalMoney(String finalMoney) {
        this.finalMoney = finalMoney;
    }

    public String getPageTitle() {
        return pageTitle;
    }

    public void setPageTitle(String pageTitle) {
        this.pageTitle = pageTitle;
    }

    @Override
    public String toString() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, "a1673c83a057abe2dfa5480ae6562ed4", 4611686018427387904L, new Class[0], String.class)) {
            return (String) PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, "a1673c83a057abe2dfa5480ae6562ed4", new Class[0], String.class);
        }
        // finalMoney and pageTitle are quoted and windowTimeout is not, since it is a number.
        return "PromotionIndispensableInfo{" +
                "finalMoney='" + finalMoney + '\'' +
                ", pageTitle='" + pageTitle + '\'' +
                ", windowTimeout=" + windowTimeout +
                '}';
    }
}
