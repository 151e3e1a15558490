/*
 * Error details with a numeric code, a hint and a message, carried inside FavoriteResponse.
 */
package com.sankuai.android.favorite.rx.model;

import com.meituan.robust.ChangeQuickRedirect;
import com.sankuai.model.NoProguard;

@NoProguard
public class FavoriteError {

    public static ChangeQuickRedirect changeQuickRedirect;
    
    public int code;
    public String hint;
    public String errorMessage;
}
