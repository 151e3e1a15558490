/*
 * A request body pairing a target id with a source string, optionally with the FavoriteItem to
 * store. Each constructor offers its boxed arguments to PatchProxy under its own id and returns
 * early if a redirect takes over; otherwise it fills in the fields.
 */
package com.sankuai.android.favorite.rx.model;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.sankuai.model.NoProguard;

@NoProguard
public class FavoriteRequest {

    public static ChangeQuickRedirect changeQuickRedirect;
    
    public long targetId;
    public String source;
    public FavoriteItem favoriteItem;
    
    /**
     * This form leaves favoriteItem null.
     */
    public FavoriteRequest(long id, String source) {
        Object[] objArr = {new Long(id), source};
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect2, 14301218)) {
            PatchProxy.accessDispatch(objArr, this, changeQuickRedirect2, 14301218);
            return;
        }
        this.targetId = id;
        this.source = source;

    }
    /**
     * Same as the two-argument form but also stores item; its distinct patch id lets each
     * constructor be redirected separately.
     */
    public FavoriteRequest(long id, String source,FavoriteItem item) {
        Object[] objArr = {new Long(id), source,item};
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect2, 11236041)) {
            PatchProxy.accessDispatch(objArr, this, changeQuickRedirect2, 11236041);
            return;
        }
        this.targetId = id;
        this.source = source;
        this.favoriteItem = item;

    }
}
