package com.sankuai.android.favorite.rx.config;

import java.util.HashSet;
import java.util.Set;

/**
 * Keeps which items the signed-in user has marked as favorites; the session cleaner clears it
 * on logout.
 */
public class FavoriteController {

    public final Set<Long> favoriteIds = new HashSet<>();

    public synchronized boolean isFavorite(long id) {
        return favoriteIds.contains(id);
    }

    public synchronized void setFavorite(long id, boolean favorite) {
        if (favorite) {
            favoriteIds.add(id);
        } else {
            favoriteIds.remove(id);
        }
    }

    public synchronized void clear() {
        favoriteIds.clear();
    }
}
