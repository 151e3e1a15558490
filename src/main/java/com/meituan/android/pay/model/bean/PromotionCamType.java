/*
 * Pairs a type string with an int id; a list of these forms PromotionCamTypeList, and the fields
 * use their own names as JSON keys.
 */
package com.meituan.android.pay.model.bean;

import com.meituan.android.paybase.utils.JsonBean;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

import java.io.Serializable;

@JsonBean
public class PromotionCamType implements Serializable {
    public static ChangeQuickRedirect changeQuickRedirect;
    

    private static final long serialVersionUID = 4633366804591478811L;
    public PromotionCamType() {
    if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, "2f639acbc98579d8e0b6b5dbb6f9448a", 4611686018427387904L, new Class[0], Void.TYPE)) {
        PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, "2f639acbc98579d8e0b6b5dbb6f9448a", new Class[0], Void.TYPE);
    }
}
    private String type;
    /**
     * Primitive int, so it reads 0 when the JSON has no id or in a new instance.
     */
    private int id;

    public String getType() {
        return type;
    }

    public void setType(final String type) {
        this.type = type;
    }

    public int getId() {
        return id;
    }

    public void setId(final int id) {
        this.id = id;
    }

    @Override
    public String toString() {
    // If isSupport reports a redirect, its string is returned instead of the one built below.
    if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, "1e656a95270ae55aa0e29978db4ec076", 4611686018427387904L, new Class[0], String.class)) {
        return (String) PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, "1e656a95270ae55aa0e29978db4ec076", new Class[0], String.class);
    }
    // Prints type in quotes and id bare, for example PromotionCamType{type='a', id=3}.
    final StringBuilder sb = new StringBuilder("PromotionCamType{");
        sb.append("type='").append(type).append('\'');
        sb.append(", id=").append(id);
        sb.append('}');
        return sb.toString();
    }
}
