/*
 * Holds static references to shared services that other code reads directly; nothing here assigns
 * them, so each stays null until set from outside.
 */
package com.sankuai.android.favorite.rx.config;

import com.meituan.android.privacy.locate.PrivacyLocationService;
import com.meituan.robust.ChangeQuickRedirect;
import com.sankuai.android.spawn.utils.SpawnUtils;

public class FavoriteServices {

    public static ChangeQuickRedirect changeQuickRedirect;
    public static SpawnUtils spawnUtils;
    public static PrivacyLocationService locateService;
    public static CityProvider cityProvider;
    public static FavoriteController favoriteController;
}
