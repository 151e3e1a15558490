/*
 * Describes a WeChat no-password pay option with a show flag plus title and tip text, and is held
 * inside PaySettingInfo.
 */
package com.meituan.android.barcodecashier.setting;

import com.meituan.android.paybase.utils.JsonBean;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

import java.io.Serializable;

@JsonBean
public class WxNoPassPay implements Serializable {
    public static ChangeQuickRedirect changeQuickRedirect;
    private static final long serialVersionUID = -6804168200603698110L;
    private boolean ifShow;
    private String tip;
    private String title;

    public WxNoPassPay() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, "6265883fb8681f4bb143fc95455b950b", 4611686018427387904L, new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, "6265883fb8681f4bb143fc95455b950b", new Class[0], Void.TYPE);
        }
    }

    public String getTip() {
        return this.tip;
    }

    public void setTip(String tip) {
        this.tip = tip;
    }

    public String getTitle() {
        return this.title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public boolean isIfShow() {
        return this.ifShow;
    }

    public void setIfShow(boolean ifShow) {
        this.ifShow = ifShow;
    }
}
