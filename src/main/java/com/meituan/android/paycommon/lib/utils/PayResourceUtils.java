package com.meituan.android.paycommon.lib.utils;

import com.meituan.android.paycommon.lib.config.MTPayConfig;
import com.meituan.android.paycommon.lib.config.MTPayProvider;

/**
 * The host's resources for the pay pages.
 */
public final class PayResourceUtils {

    private PayResourceUtils() {
    }

    /** The host's resource for the id; -1 when there is no provider or it gives none. */
    public static int getResourceId(MTPayProvider.ResourceId id) {
        MTPayProvider provider = MTPayConfig.getProvider();
        return provider == null ? -1 : provider.getResourceId(id);
    }
}
