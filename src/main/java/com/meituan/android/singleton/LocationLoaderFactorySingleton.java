/*
 * Hands out location loaders and locate requests that all share the MasterLocator from
 * LocatorHolder. The deprecated getFactory returns a factory held by a Lazy provider. That
 * factory's createLoader methods fill in a default LoadConfig when none is given, attach the
 * config to the strategy and build an AnalyseLocationLoader. The loader passes each result through
 * unless the channel is the internal test channel and custom locations are switched on, in which
 * case it delivers the location built by CustomLocationManager. createLocator and
 * createLocatorByName instead build a new DefaultLocationProvider on each call, with or without a
 * lifecycle.
 */
package com.meituan.android.singleton;

import android.content.Context;
import android.location.Location;
import android.os.Looper;

import com.meituan.android.base.BaseConfig;
import com.meituan.android.common.locate.LoadConfig;
import com.meituan.android.common.locate.LocationLoaderFactory;
import com.meituan.android.common.locate.LocationLoaderFactoryImpl;
import com.meituan.android.common.locate.MasterLocator;
import com.meituan.android.common.locate.loader.BaseLocationStrategy;
import com.meituan.android.common.locate.loader.LoadConfigImpl;
import com.meituan.android.common.locate.loader.LocationLoader;
import com.meituan.android.common.locate.loader.LocationStrategy;
import com.meituan.android.privacy.locate.LocateRequest;
import com.meituan.android.privacy.locate.lifecycle.LocationLifecycle;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.sankuai.meituan.dev.customLocation.CustomLocationManager;

public class LocationLoaderFactorySingleton {
    public static ChangeQuickRedirect changeQuickRedirect;
    public static final Lazy<LocationLoaderFactory> provider = new Lazy<LocationLoaderFactory>() {
        @Override
        public LocationLoaderFactory create() {
            // The factory wraps whatever MasterLocator LocatorHolder returns at the time of
            // creation.
            return new AnalyseLocationLoaderFactory(LocatorHolder.getLocator());
        }
    };

    // 老逻辑，业务持有LocationLoaderFactory
    @Deprecated
    public static LocationLoaderFactory getFactory() {
        if (PatchProxy.isSupport(new Object[0], null, changeQuickRedirect, 9881817)) {
            return (LocationLoaderFactory) PatchProxy.accessDispatch(new Object[0], null, changeQuickRedirect, 9881817);
        }
        return provider.get();
    }

    // 新逻辑，按业务的生命周期和moduleId创建定位请求
    public static LocateRequest createLocator(LocationLifecycle lifecycle, String moduleId) {
        if (PatchProxy.isSupport(new Object[]{lifecycle, moduleId}, null, changeQuickRedirect, 8244496)) {
            return (LocateRequest) PatchProxy.accessDispatch(new Object[]{lifecycle, moduleId}, null, changeQuickRedirect, 8244496);
        }
        // A new request is built on every call, carrying the given lifecycle and moduleId; nothing
        // is cached here.
        return new DefaultLocationProvider(moduleId, LocatorHolder.getLocator(), lifecycle);
    }

    // 新逻辑，仅通过业务自身的moduleId创建定位请求，不绑定生命周期
    public static LocateRequest createLocatorByName(String moduleId) {
        if (PatchProxy.isSupport(new Object[]{moduleId}, null, changeQuickRedirect, 13258464)) {
            return (LocateRequest) PatchProxy.accessDispatch(new Object[]{moduleId}, null, changeQuickRedirect, 13258464);
        }
        // Passes null as the lifecycle; each call still yields a fresh request.
        return new DefaultLocationProvider(moduleId, LocatorHolder.getLocator(), null);
    }

    public static class AnalyseLocationLoader extends LocationLoader {
        public static ChangeQuickRedirect changeQuickRedirect;

        public AnalyseLocationLoader(Context context, MasterLocator masterLocator, LocationStrategy locationStrategy) {
            super(context, masterLocator, locationStrategy);
            // The patch check runs only after super(...), because Java requires the superclass
            // constructor to run first, so a redirect here cannot skip the base construction.
            if (PatchProxy.isSupport(new Object[]{context, masterLocator, locationStrategy}, this, changeQuickRedirect, 1678677)) {
                PatchProxy.accessDispatch(new Object[]{context, masterLocator, locationStrategy}, this, changeQuickRedirect, 1678677);
            }
        }

        public AnalyseLocationLoader(Context context, MasterLocator masterLocator, LocationStrategy locationStrategy, Looper looper) {
            super(context, masterLocator, locationStrategy, looper);
            if (PatchProxy.isSupport(new Object[]{context, masterLocator, locationStrategy, looper}, this, changeQuickRedirect, 9031915)) {
                PatchProxy.accessDispatch(new Object[]{context, masterLocator, locationStrategy, looper}, this, changeQuickRedirect, 9031915);
            }
        }

        @Override
        public void deliverResult(Location location) {
            if (PatchProxy.isSupport(new Object[]{location}, this, changeQuickRedirect, 2430809)) {
                PatchProxy.accessDispatch(new Object[]{location}, this, changeQuickRedirect, 2430809);
                return;
            }
            // Substitution needs both conditions. With channel "meituaninternaltest" and
            // CustomLocationManager.isEnabled() true, the built location replaces the real one.
            // With any other channel, the || short-circuits, isEnabled() is never called, and the
            // real location is delivered.
            boolean z = true;
            if (!"meituaninternaltest".equals(BaseConfig.channel) || !CustomLocationManager.isEnabled()) {
                z = false;
            }
            super.deliverResult(z ? CustomLocationManager.buildLocation() : location);
        }

        @Override
        public void onStartLoading() {
            if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, 7731087)) {
                PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, 7731087);
                return;
            }
            // Adds only the patch check; the loading itself is left to LocationLoader.
            super.onStartLoading();
        }
    }

    public static class AnalyseLocationLoaderFactory extends LocationLoaderFactoryImpl {
        public static ChangeQuickRedirect changeQuickRedirect;

        public AnalyseLocationLoaderFactory(MasterLocator masterLocator) {
            super(masterLocator);
            if (PatchProxy.isSupport(new Object[]{masterLocator}, this, changeQuickRedirect, 2734097)) {
                PatchProxy.accessDispatch(new Object[]{masterLocator}, this, changeQuickRedirect, 2734097);
            }
        }

        public LocationLoader createLoader(Context context, MasterLocator masterLocator, BaseLocationStrategy baseLocationStrategy, LoadConfig loadConfig) {
            if (PatchProxy.isSupport(new Object[]{context, masterLocator, baseLocationStrategy, loadConfig}, this, changeQuickRedirect, 2012590)) {
                return (LocationLoader) PatchProxy.accessDispatch(new Object[]{context, masterLocator, baseLocationStrategy, loadConfig}, this, changeQuickRedirect, 2012590);
            }
            // A config supplied by the caller is used untouched. Only when it is null is a new
            // LoadConfigImpl created and given locationTimeout 15000 and business_id biz_default.
            LoadConfig loadConfigImpl = loadConfig == null ? new LoadConfigImpl() : loadConfig;
            if (loadConfig == null) {
                loadConfigImpl.set("locationTimeout", "15000");
                loadConfigImpl.set("business_id", "biz_default");
            }
            // The config is set on the strategy before the strategy is handed to the loader, so
            // the loader receives a strategy that already carries it.
            baseLocationStrategy.setConfig(loadConfigImpl);
            // The application context is passed instead of the caller's, so a loader that outlives
            // an Activity keeps no reference to that Activity.
            return new AnalyseLocationLoader(context.getApplicationContext(), masterLocator, baseLocationStrategy);
        }

        public LocationLoader createLoader(Context context, MasterLocator masterLocator, BaseLocationStrategy baseLocationStrategy, LoadConfig loadConfig, Looper looper) {
            if (PatchProxy.isSupport(new Object[]{context, masterLocator, baseLocationStrategy, loadConfig, looper}, this, changeQuickRedirect, 8460309)) {
                return (LocationLoader) PatchProxy.accessDispatch(new Object[]{context, masterLocator, baseLocationStrategy, loadConfig, looper}, this, changeQuickRedirect, 8460309);
            }
            // Uses the same defaults as the overload without a Looper.
            LoadConfig loadConfig2 = loadConfig == null ? new LoadConfigImpl() : loadConfig;
            if (loadConfig == null) {
                loadConfig2.set("locationTimeout", "15000");
                loadConfig2.set("business_id", "biz_default");
            }
            baseLocationStrategy.setConfig(loadConfig2);
            // Unlike the other overload, any Exception during construction becomes a null return,
            // so callers of this variant must handle null. setConfig on the strategy has already
            // taken effect by then.
            try {
                return new AnalyseLocationLoader(context.getApplicationContext(), masterLocator, baseLocationStrategy, looper);
            } catch (Exception unused) {
                return null;
            }
        }
    }

}
