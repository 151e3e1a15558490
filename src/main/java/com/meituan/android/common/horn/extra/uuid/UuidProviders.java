package com.meituan.android.common.horn.extra.uuid;

import android.content.Context;

/**
 * Hands out the shared uuid source of {@link UuidManager}.
 */
public class UuidProviders {

    private static final UuidProviders INSTANCE = new UuidProviders();

    public static UuidProviders getInstance() {
        return INSTANCE;
    }

    /** The shared uuid source; calls go to the manager's current provider. */
    public HornUuidProvider getProvider() {
        return new HornUuidProvider() {
            @Override
            public String loadCachedUuid(Context context) {
                return UuidManager.getInstance().getProvider().loadCachedUuid(context);
            }

            @Override
            public String getUuid(Context context) {
                return UuidManager.getInstance().getProvider().getUuid(context);
            }

            @Override
            public void requestUuid(Context context, UuidCallback callback) {
                UuidManager.getInstance().getProvider().requestUuid(context, callback);
            }
        };
    }
}
