/*
 * Wraps a single WxNoPassPay setting in a Serializable bean, which is read and replaced only
 * through its getter and setter.
 */
package com.meituan.android.barcodecashier.setting;

import com.meituan.android.paybase.utils.JsonBean;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

import java.io.Serializable;

@JsonBean
public class PaySettingInfo implements Serializable {
    public static ChangeQuickRedirect changeQuickRedirect;
    private static final long serialVersionUID = -746839376074739378L;
    private WxNoPassPay wxNoPassPay;

    public PaySettingInfo() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, "d7479751f6d04b3325e351cb5dcecfd9", 4611686018427387904L, new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, "d7479751f6d04b3325e351cb5dcecfd9", new Class[0], Void.TYPE);
        }
    }

    public WxNoPassPay getWxNoPassPay() {
        return this.wxNoPassPay;
    }

    public void setWxNoPassPay(WxNoPassPay wxNoPassPay) {
        this.wxNoPassPay = wxNoPassPay;
    }
}
