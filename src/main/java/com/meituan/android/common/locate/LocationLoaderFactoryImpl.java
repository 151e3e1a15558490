/*
 * Builds each loader on the one master locator given at construction, wrapping the requested
 * strategy in a new BaseLocationStrategy that carries the load config. The overloads without a
 * config or looper pass null along, and createLoader turns a null config into an empty
 * LoadConfigImpl before the loader is made.
 */
package com.meituan.android.common.locate;

import android.content.Context;
import android.os.Looper;
import android.support.v4.content.Loader;

import com.meituan.android.common.locate.loader.BaseLocationStrategy;
import com.meituan.android.common.locate.loader.LoadConfigImpl;
import com.meituan.android.common.locate.loader.LocationLoader;

/**
 * Makes location loaders of the master locator, one strategy each.
 */
public class LocationLoaderFactoryImpl implements LocationLoaderFactory {
    public final MasterLocator masterLocator;

    public LocationLoaderFactoryImpl(MasterLocator masterLocator) {
        this.masterLocator = masterLocator;
    }

    @Override
    public Loader<MtLocation> createLocationLoader(Context context, LoadStrategy loadStrategy) {
        return createLocationLoader(context, loadStrategy, null);
    }

    @Override
    public Loader<MtLocation> createLocationLoader(Context context, LoadStrategy loadStrategy, LoadConfig loadConfig) {
        // Each loader gets its own strategy object, so a config set on one loader is never shared
        // with another.
        return createLoader(context, masterLocator, new BaseLocationStrategy(loadStrategy), loadConfig);
    }

    @Override
    public Loader<MtLocation> createLocationLoader(Context context, LoadStrategy loadStrategy, LoadConfig loadConfig, Looper looper) {
        return createLoader(context, masterLocator, new BaseLocationStrategy(loadStrategy), loadConfig, looper);
    }

    @Override
    public Loader<MtLocation> createMtLocationLoader(Context context, LoadStrategy loadStrategy, LoadConfig loadConfig) {
        // Gives the same loader as the three-argument createLocationLoader; there is no separate
        // path here.
        return createLocationLoader(context, loadStrategy, loadConfig);
    }

    /** The loader for the strategy; a null config is an empty one. */
    public LocationLoader createLoader(Context context, MasterLocator masterLocator, BaseLocationStrategy baseLocationStrategy, LoadConfig loadConfig) {
        baseLocationStrategy.setConfig(loadConfig == null ? new LoadConfigImpl() : loadConfig);
        // The loader keeps the application context, so it does not keep the caller's context
        // alive.
        return new LocationLoader(context.getApplicationContext(), masterLocator, baseLocationStrategy);
    }

    public LocationLoader createLoader(Context context, MasterLocator masterLocator, BaseLocationStrategy baseLocationStrategy, LoadConfig loadConfig, Looper looper) {
        baseLocationStrategy.setConfig(loadConfig == null ? new LoadConfigImpl() : loadConfig);
        // Works as above, but the loader delivers on the given looper's thread.
        return new LocationLoader(context.getApplicationContext(), masterLocator, baseLocationStrategy, looper);
    }
}
