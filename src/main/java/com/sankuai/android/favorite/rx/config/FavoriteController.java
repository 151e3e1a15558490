package com.sankuai.android.favorite.rx.config;

import android.content.Context;

import com.meituan.android.privacy.locate.PrivacyLocationService;
import com.meituan.passport.UserCenter;
import com.sankuai.android.spawn.utils.SpawnUtils;
import com.sankuai.model.AuthInfo;

import java.util.HashSet;
import java.util.Set;

/**
 * Keeps which items the signed-in user has marked as favorites; the session cleaner clears it
 * on logout.
 */
public class FavoriteController {

    public final Set<Long> favoriteIds = new HashSet<>();
    public Context context;
    public UserCenter userCenter;
    public AuthInfo authInfo;

    /**
     * Hands the city provider, the location service and the spawn utils (when the registry
     * provides them) to FavoriteServices, where the favorite requests read them.
     */
    public FavoriteController(Context context, UserCenter userCenter, CityProvider cityProvider, AuthInfo authInfo,
            PrivacyLocationService locateService, Object provided) {
        this.context = context;
        this.userCenter = userCenter;
        this.authInfo = authInfo;
        FavoriteServices.cityProvider = cityProvider;
        FavoriteServices.locateService = locateService;
        if (provided instanceof SpawnUtils) {
            FavoriteServices.spawnUtils = (SpawnUtils) provided;
        }
        FavoriteServices.favoriteController = this;
    }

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
