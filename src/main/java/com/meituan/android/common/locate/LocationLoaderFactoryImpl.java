package com.meituan.android.common.locate;

import android.content.Context;
import android.os.Looper;
import android.support.v4.content.Loader;

import com.meituan.android.privacy.locate.LocateRequest;

/**
 * The shared loader factory over one master locator; its loaders read the location through the
 * privacy layer under the factory's own token.
 */
public class LocationLoaderFactoryImpl implements LocationLoaderFactory {

    public static final String TOKEN = "locate-loader-factory";

    private final MasterLocator masterLocator;

    public LocationLoaderFactoryImpl(MasterLocator masterLocator) {
        this.masterLocator = masterLocator;
    }

    @Override
    public Loader<MtLocation> createLocationLoader(Context context, LoadStrategy loadStrategy) {
        return createLocationLoader(context, loadStrategy, null, null);
    }

    @Override
    public Loader<MtLocation> createLocationLoader(Context context, LoadStrategy loadStrategy, LoadConfig loadConfig) {
        return createLocationLoader(context, loadStrategy, loadConfig, null);
    }

    @Override
    public Loader<MtLocation> createLocationLoader(Context context, LoadStrategy loadStrategy, LoadConfig loadConfig, Looper looper) {
        return LocateRequest.create(context, TOKEN, masterLocator).createLoaderWithLooper(context, loadStrategy, loadConfig, looper);
    }

    @Override
    public Loader<MtLocation> createMtLocationLoader(Context context, LoadStrategy loadStrategy, LoadConfig loadConfig) {
        return createLocationLoader(context, loadStrategy, loadConfig, null);
    }
}
