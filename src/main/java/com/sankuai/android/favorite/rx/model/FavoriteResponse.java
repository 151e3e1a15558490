/*
 * A response record: token, message, status code, an unparsed JsonElement payload, and a
 * FavoriteError with error details.
 */
package com.sankuai.android.favorite.rx.model;

import com.google.gson.JsonElement;
import com.meituan.robust.ChangeQuickRedirect;
import com.sankuai.model.NoProguard;

@NoProguard
public class FavoriteResponse {

    public static ChangeQuickRedirect changeQuickRedirect;
    
    public String token;
    public String message;
    public int status;
    public JsonElement payload;
    public FavoriteError error;
}
