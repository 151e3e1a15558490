/*
 * Wraps the list of cam types that Promotion reads from its JSON key others. The list is held and
 * returned by reference, so a caller that changes the returned list changes this object too.
 */
package com.meituan.android.pay.model.bean;

import com.meituan.android.paybase.utils.JsonBean;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

import java.io.Serializable;
import java.util.List;

@JsonBean
public class PromotionCamTypeList implements Serializable {
    public static ChangeQuickRedirect changeQuickRedirect;
    

    private static final long serialVersionUID = -4866906441898359904L;
    public PromotionCamTypeList() {
    if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, "a865fbb5bf20d5af1413451986066216", 4611686018427387904L, new Class[0], Void.TYPE)) {
        PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, "a865fbb5bf20d5af1413451986066216", new Class[0], Void.TYPE);
    }
}
    /**
     * Null until set or parsed; callers of getCamIds must allow for null.
     */
    private List<PromotionCamType> camIds;

    public List<PromotionCamType> getCamIds() {
        return camIds;
    }

    public void setCamIds(final List<PromotionCamType> camIds) {
        this.camIds = camIds;
    }

    @Override
    public String toString() {
    // If isSupport reports a redirect, its string is returned instead of the one built below.
    if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, "6a4e0a129bd36261615c19f0dc1fec94", 4611686018427387904L, new Class[0], String.class)) {
        return (String) PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, "6a4e0a129bd36261615c19f0dc1fec94", new Class[0], String.class);
    }
    final StringBuilder sb = new StringBuilder("PromotionCamTypeList{");
        // Appending the list prints each element through PromotionCamType.toString, or "null" if
        // the list is null.
        sb.append("camIds=").append(camIds);
        sb.append('}');
        return sb.toString();
    }
}
