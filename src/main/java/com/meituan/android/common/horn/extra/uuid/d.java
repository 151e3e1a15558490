package com.meituan.android.common.horn.extra.uuid;

import android.content.Context;

/**
 * Hands out the shared uuid source of {@link UuidManager}.
 */
public class d {

    private static final d INSTANCE = new d();

    public static d a() {
        return INSTANCE;
    }

    /** The shared uuid source; calls go to the manager's current provider. */
    public HornUuidProvider b() {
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
