/*
 * Holds one reward line, a tips text and a value text, as an element of PromotionReward's rewards
 * list. Both are plain strings with direct getters and setters and no checks.
 */
package com.meituan.android.pay.model.bean;

import com.meituan.android.paybase.utils.JsonBean;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

import java.io.Serializable;

@JsonBean
public class PromotionRewardDetail implements Serializable {
    public static ChangeQuickRedirect changeQuickRedirect;

    private static final long serialVersionUID = -3138047524459744650L;

    /**
     * Both fields stay null until they are set or filled from JSON.
     */
    private String tips;
    private String value;

    /**
     * If PatchProxy reports a redirect the redirected code runs; otherwise construction only
     * leaves the fields at null.
     */
    public PromotionRewardDetail() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, "42be97c59f4874c82011bf12c0ba2cf8", 4611686018427387904L, new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, "42be97c59f4874c82011bf12c0ba2cf8", new Class[0], Void.TYPE);
        }
    }

    public String getTips() {
        return tips;
    }

    public void setTips(String tips) {
        this.tips = tips;
    }

    public String getValue() {
        return value;
    }

    public void setValue(String value) {
        this.value = value;
    }

    @Override
    public String toString() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, "d085e32fe6ca75ceb45de1605c2028c6", 4611686018427387904L, new Class[0], String.class)) {
            return (String) PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, "d085e32fe6ca75ceb45de1605c2028c6", new Class[0], String.class);
        }
        // Begins with a fixed tag entry that does not depend on any field, followed by the two
        // quoted strings.
        return "PromotionRewardDetail{" +
                "tag='16842961'" +
                ", tips='" + tips + '\'' +
                ", value='" + value + '\'' +
                '}';
    }
}
