/*
 * A data record that names a favorite by id and name and carries its FavoriteItem details.
 */
package com.sankuai.android.favorite.rx.model;

import com.meituan.robust.ChangeQuickRedirect;
import com.sankuai.model.NoProguard;

@NoProguard
public class FavoriteEntry {

    public static ChangeQuickRedirect changeQuickRedirect;
    
    public long id;
    public String name;
    public FavoriteItem item;

}
