/*
 * Describes one favorited item: its title, owning user id, type, poi id and status. The
 * constructor boxes its arguments for PatchProxy. When a redirect applies, it dispatches there and
 * returns before any field is set; otherwise it copies each argument into its field.
 */
package com.sankuai.android.favorite.rx.model;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.sankuai.model.NoProguard;

@NoProguard
public class FavoriteItem {

    public static ChangeQuickRedirect changeQuickRedirect;
    public String title;
    public long userId;
    public int type;
    public long poiId;
    public int status;

    public FavoriteItem(String name,int type, long id, long userId, int status) {
        Object[] objArr = {name, new Integer(type), new Long(id), new Long(userId), new Integer(status)};
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect2, 1782764)) {
            PatchProxy.accessDispatch(objArr, this, changeQuickRedirect2, 1782764);
            return;
        }
        // The name argument lands in title and id lands in poiId, so the parameter names differ
        // from the field names.
        this.title = name;
        this.type = type;
        this.poiId = id;
        this.userId = userId;
        this.status=status;
        
    }

}
