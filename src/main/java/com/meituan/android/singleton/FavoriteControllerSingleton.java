/*
 * Builds one shared FavoriteController on first request and adapts the CityController singleton to
 * the CityProvider interface that the favorites code takes. The Lazy's create gathers its inputs
 * from other holders in this package: the Context, a UserCenter for that context, the city
 * controller wrapped in CityConfig, AccountSingleton, the location function and whatever
 * SingletonRegistry provides. These are read once, at that first call, so later changes to those
 * holders' fields do not reach the controller already built.
 */
package com.meituan.android.singleton;

import android.content.Context;

import com.meituan.android.base.ICityController;
import com.meituan.android.privacy.locate.LocationFunctionHolder;
import com.meituan.passport.UserCenter;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.sankuai.android.favorite.rx.config.CityProvider;
import com.sankuai.android.favorite.rx.config.FavoriteController;

/**
 * 持有FavoriteController单例
 */
public class FavoriteControllerSingleton {

    public static ChangeQuickRedirect changeQuickRedirect;

    public static final Lazy<FavoriteController> favoriteControllerProvider = new Lazy<FavoriteController>() {
        @Override
        public FavoriteController create() {
            Context context = ContextSingleton.getContext();
            UserCenter userCenter = UserCenter.getInstance(context);
            // CityControllerSingleton.getCityController may build the city controller itself here,
            // so the first favorites request can also trigger the city controller's creation.
            CityProvider cityProvider = new CityConfig(CityControllerSingleton.getCityController());
            // SingletonRegistry.getProvided returns null when no provider has been registered, so
            // the controller may be constructed with a null last argument.
            return new FavoriteController(context, userCenter, cityProvider, AccountSingleton.get(),
                    LocationFunctionHolder.getLocationFunction(), SingletonRegistry.getProvided());
        }
    };

    public static FavoriteController getFavoriteController() {
        Object[] args = new Object[0];
        ChangeQuickRedirect changeQuickRedirect = FavoriteControllerSingleton.changeQuickRedirect;
        if (PatchProxy.isSupport(args, null, changeQuickRedirect, 4859936)) {
            return (FavoriteController) PatchProxy.accessDispatch(args, null, changeQuickRedirect, 4859936);
        }
        return favoriteControllerProvider.get();
    }

    /**
     * Forwards each CityProvider query to the ICityController it wraps, so every answer reflects
     * that controller's state at call time rather than a copy taken at construction.
     */
    public static class CityConfig implements CityProvider {
        public static ChangeQuickRedirect changeQuickRedirect;
        public ICityController cityController;

        public CityConfig(ICityController cityController) {
            Object[] args = {cityController};
            ChangeQuickRedirect changeQuickRedirect = CityConfig.changeQuickRedirect;
            if (PatchProxy.isSupport(args, this, changeQuickRedirect, 11121711)) {
                PatchProxy.accessDispatch(args, this, changeQuickRedirect, 11121711);
                return;
            }
            this.cityController = cityController;
        }

        @Override
        public long getCityId() {
            Object[] args = new Object[0];
            ChangeQuickRedirect changeQuickRedirect = CityConfig.changeQuickRedirect;
            if (PatchProxy.isSupport(args, this, changeQuickRedirect, 686104)) {
                // The patched result comes back as an Object and is unboxed through a Long cast;
                // isLocalBrowse uses the same pattern with Boolean.
                return (Long) PatchProxy.accessDispatch(args, this, changeQuickRedirect, 686104);
            }
            return cityController.getCityId();
        }

        @Override
        public long getLocateCityId() {
            Object[] args = new Object[0];
            ChangeQuickRedirect changeQuickRedirect = CityConfig.changeQuickRedirect;
            if (PatchProxy.isSupport(args, this, changeQuickRedirect, 14427041)) {
                return (Long) PatchProxy.accessDispatch(args, this, changeQuickRedirect, 14427041);
            }
            return cityController.getLocateCityId();
        }

        @Override
        public boolean isLocalBrowse() {
            Object[] args = new Object[0];
            ChangeQuickRedirect changeQuickRedirect = CityConfig.changeQuickRedirect;
            if (PatchProxy.isSupport(args, this, changeQuickRedirect, 3336716)) {
                return (Boolean) PatchProxy.accessDispatch(args, this, changeQuickRedirect, 3336716);
            }
            return cityController.isLocalBrowse();
        }
    }
}
