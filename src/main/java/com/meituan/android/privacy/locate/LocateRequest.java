package com.meituan.android.privacy.locate;

import android.content.Context;
import android.os.Looper;
import android.support.annotation.Nullable;
import android.support.v4.content.Loader;

import com.meituan.android.common.locate.LoadConfig;
import com.meituan.android.common.locate.LocationLoaderFactory;
import com.meituan.android.common.locate.MasterLocator;
import com.meituan.android.common.locate.MtLocation;
import com.meituan.android.common.locate.loader.LoadConfigImpl;
import com.meituan.android.privacy.locate.lifecycle.LocateLifecycle;
import com.meituan.android.privacy.locate.lifecycle.LocateLifecycleOwner;
import com.meituan.android.privacy.locate.lifecycle.LocationLifecycleManager;

/**
 * Location loaders made for one privacy token. The loaders read the location through
 * {@link PrivacyLocationManager}, so every location handed out is counted against the token.
 */
public class LocateRequest implements LocationLoaderFactory {

    public final String token;
    public final MasterLocator masterLocator;
    public final LocationLifecycleManager lifecycleManager;

    public LocateRequest(String token, MasterLocator masterLocator, LocationLifecycleManager lifecycleManager) {
        this.token = token;
        this.masterLocator = masterLocator;
        this.lifecycleManager = lifecycleManager;
    }

    /**
     * A request not bound to any page's lifecycle; the context is not kept.
     */
    public static LocateRequest create(Context context, String token, MasterLocator masterLocator) {
        return new LocateRequest(token, masterLocator, null);
    }

    /**
     * A request bound to a new lifecycle that the owner is given; it stays active until the owner
     * destroys that lifecycle.
     */
    public static LocateRequest bindLifecycle(LocateLifecycleOwner owner, String token, MasterLocator masterLocator) {
        LocateLifecycle lifecycle = new LocateLifecycle();
        owner.setLifecycle(lifecycle);
        return new LocateRequest(token, masterLocator, lifecycle);
    }

    /**
     * A loader of this request, or null once its lifecycle has ended.
     */
    @Nullable
    public Loader<MtLocation> load(Context context, LocationLoaderFactory.LoadStrategy loadStrategy, LoadConfig loadConfig) {
        return createLoaderWithConfig(context, loadStrategy, loadConfig);
    }

    @Nullable
    public Loader<MtLocation> createLoader(Context context, LocationLoaderFactory.LoadStrategy loadStrategy) {
        return createLoaderWithConfig(context, loadStrategy, null);
    }

    @Nullable
    public Loader<MtLocation> createLoader(Context context, LocationLoaderFactory.LoadStrategy loadStrategy, LoadConfig loadConfig) {
        return createLoaderWithConfig(context, loadStrategy, loadConfig);
    }

    @Nullable
    public Loader<MtLocation> createLoaderWithConfig(Context context, LocationLoaderFactory.LoadStrategy loadStrategy, LoadConfig loadConfig) {
        return createLoaderWithLooper(context, loadStrategy, loadConfig, null);
    }

    /**
     * A loader whose locations are counted for the business named in extras.
     */
    @Nullable
    public Loader<MtLocation> createLoaderForBusiness(Context context, LocationLoaderFactory.LoadStrategy loadStrategy, String extras) {
        LoadConfig loadConfig = new LoadConfigImpl();
        loadConfig.set("business_id", extras);
        return createLoaderWithConfig(context, loadStrategy, loadConfig);
    }

    /**
     * A loader for the named location provider.
     */
    @Nullable
    public Loader<MtLocation> createLoaderWithProvider(Context context, LocationLoaderFactory.LoadStrategy loadStrategy, String provider) {
        LoadConfig loadConfig = new LoadConfigImpl();
        loadConfig.set("provider", provider);
        return createLoaderWithConfig(context, loadStrategy, loadConfig);
    }

    /**
     * Null when there is no context to read the location with, or once its lifecycle has ended.
     */
    @Nullable
    public Loader<MtLocation> createLoaderWithLooper(Context context, LocationLoaderFactory.LoadStrategy loadStrategy, LoadConfig loadConfig, Looper looper) {
        if (context == null) {
            return null;
        }
        if (lifecycleManager != null && !lifecycleManager.isActive()) {
            return null;
        }
        return new PrivacyLocationLoader(context, token, loadStrategy, loadConfig, looper);
    }
    @Override
    public Loader<MtLocation> createLocationLoader(Context context, LocationLoaderFactory.LoadStrategy loadStrategy) {
        return createLoaderWithConfig(context, loadStrategy, null);
    }

    @Override
    public Loader<MtLocation> createLocationLoader(Context context, LocationLoaderFactory.LoadStrategy loadStrategy, LoadConfig loadConfig) {
        return createLoaderWithConfig(context, loadStrategy, loadConfig);
    }

    @Override
    public Loader<MtLocation> createLocationLoader(Context context, LocationLoaderFactory.LoadStrategy loadStrategy, LoadConfig loadConfig, Looper looper) {
        return createLoaderWithLooper(context, loadStrategy, loadConfig, looper);
    }

    @Override
    public Loader<MtLocation> createMtLocationLoader(Context context, LocationLoaderFactory.LoadStrategy loadStrategy, LoadConfig loadConfig) {
        return createLoaderWithConfig(context, loadStrategy, loadConfig);
    }
}
