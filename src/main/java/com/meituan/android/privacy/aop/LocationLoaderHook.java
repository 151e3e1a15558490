/*
 * Builds location Loaders through LocateRequest instead of through the given factory. Each
 * getLoader variant reads the factory's MasterLocator by reflection, wraps it in a LocateRequest
 * tagged privacy-hook, and calls the matching LocateRequest method with the same extra arguments.
 * When no locator can be read, it falls back to a bare Loader. The reflection runs again on every
 * call, since nothing is cached.
 */
package com.meituan.android.privacy.aop;

import android.content.Context;
import android.os.Looper;
import android.support.v4.content.Loader;

import com.meituan.android.common.locate.LoadConfig;
import com.meituan.android.common.locate.LocationLoaderFactory;
import com.meituan.android.common.locate.LocationLoaderFactoryImpl;
import com.meituan.android.common.locate.MasterLocator;
import com.meituan.android.common.locate.MtLocation;
import com.meituan.android.privacy.locate.LocateRequest;

import java.lang.reflect.Field;

public class LocationLoaderHook {
    public static String TAG = "privacy-hook";

    /**
     * Only the load strategy is passed on; the factory itself serves only as the source of the
     * locator.
     */
    public static Loader<MtLocation> getLoader(LocationLoaderFactory factory,
                                               Context context,
                                               LocationLoaderFactory.LoadStrategy loadStrategy) {
        MasterLocator masterLocator = findMasterLocator(factory);
        if (masterLocator != null) {
            // The first argument of LocateRequest.create is passed as null in every variant.
            LocateRequest request = LocateRequest.create(null, TAG, masterLocator);
            return request.createLoader(context, loadStrategy);
        } else {
            // A base support Loader linked to no locator, so callers still get a non-null Loader
            // when reflection fails.
            return new Loader<>(context);
        }
    }

    /**
     * Same pattern as getLoader, with the LoadConfig passed through to createLoaderWithConfig.
     */
    public static Loader<MtLocation> getLoaderWithConfig(LocationLoaderFactory factory,
                                                         Context context,
                                                         LocationLoaderFactory.LoadStrategy loadStrategy,
                                                         LoadConfig loadConfig) {
        MasterLocator masterLocator = findMasterLocator(factory);
        if (masterLocator != null) {
            LocateRequest request = LocateRequest.create(null, TAG, masterLocator);
            return request.createLoaderWithConfig(context, loadStrategy, loadConfig);
        } else {
            return new Loader<>(context);
        }
    }

    /**
     * Same as getLoaderWithConfig, but also passes the Looper on to createLoaderWithLooper.
     */
    public static Loader<MtLocation> getLoaderWithLooper(LocationLoaderFactory factory,
                                                         Context context,
                                                         LocationLoaderFactory.LoadStrategy loadStrategy,
                                                         LoadConfig loadConfig, Looper looper) {
        MasterLocator masterLocator = findMasterLocator(factory);
        if (masterLocator != null) {
            LocateRequest request = LocateRequest.create(null, TAG, masterLocator);
            return request.createLoaderWithLooper(context, loadStrategy, loadConfig, looper);
        } else {
            return new Loader<>(context);
        }
    }

    public static Loader<MtLocation> getLoaderForName(LocationLoaderFactory factory,
                                                      Context context,
                                                      LocationLoaderFactory.LoadStrategy loadStrategy,
                                                      String provider) {
        MasterLocator masterLocator = findMasterLocator(factory);
        if (masterLocator != null) {
            LocateRequest request = LocateRequest.create(null, TAG, masterLocator);
            return request.createLoaderWithProvider(context, loadStrategy, provider);
        } else {
            return new Loader<>(context);
        }
    }

    /**
     * Returns null instead of throwing: a missing field, a null factory, or a factory that is not
     * a LocationLoaderFactoryImpl (get then throws) is caught below.
     */
    public static MasterLocator findMasterLocator(LocationLoaderFactory factory) {
        MasterLocator masterLocator = null;
        try {
            // reads the private locator held by the default factory implementation
            Field masterLocatorField = LocationLoaderFactoryImpl.class.getDeclaredField("masterLocator");
            masterLocatorField.setAccessible(true);
            masterLocator = (MasterLocator) masterLocatorField.get(factory);
        } catch (Throwable throwable) {
        }
        return masterLocator;
    }
}
