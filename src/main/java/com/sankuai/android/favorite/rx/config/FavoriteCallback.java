/*
 * A single-method listener that receives the FavoriteOption result of a favorite operation.
 */
package com.sankuai.android.favorite.rx.config;

public interface FavoriteCallback {

    public void onResult(FavoriteOption result);
}
