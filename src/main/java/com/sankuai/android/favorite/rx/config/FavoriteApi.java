/*
 * Declares the operations for checking, syncing, adding and removing favorites. Add and remove
 * calls take an Activity and report back through a FavoriteCallback with a FavoriteOption, while
 * the deprecated query and clear methods return a FavoriteOption or act directly. State checks and
 * removal identify an item by a numeric id together with a source string.
 */
package com.sankuai.android.favorite.rx.config;

import android.app.Activity;

import com.sankuai.android.favorite.rx.model.FavoriteEntry;

import java.util.Map;

public interface FavoriteApi {

    boolean isFavorited(long id, String source, boolean force);

    void syncFavorites();

    void addFavorite(Activity activity, FavoriteCallback callback, String name, String title, int type,
            long id, Map<String, String> addition);

    void removeFavorite(Activity activity, FavoriteCallback callback, long id, String source);

    /**
     * Varargs lets one call add several ids under the same source; a call with no ids passes an
     * empty array.
     */
    void addFavorites(Activity activity, FavoriteCallback callback, String source, long... ids);

    @Deprecated
    FavoriteOption queryFavoriteState(long id, String source);

    @Deprecated
    FavoriteOption queryFavoriteStates(String[] sources);

    @Deprecated
    void clearFavorites(String source);

    @Deprecated
    FavoriteOption queryFavorites(String source, long... ids);

    @Deprecated
    FavoriteOption queryFavoriteEntry(FavoriteEntry entry);


}
