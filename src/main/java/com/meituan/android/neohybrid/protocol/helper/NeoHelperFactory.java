/*
 * Finds NeoHelper implementations registered under the given producer through ServiceRegistry.
 */
package com.meituan.android.neohybrid.protocol.helper;

import com.sankuai.meituan.serviceloader.ServiceRegistry;

import java.util.List;

public final class NeoHelperFactory {
    public static NeoHelper create(String producer) {
        List<NeoHelper> allHelpers = ServiceRegistry.loadServices(NeoHelper.class, producer);
        if (null != allHelpers && !allHelpers.isEmpty()) {
            // With several registrations only index 0 is used; a null or empty list yields null,
            // so callers must null-check.
            return allHelpers.get(0);
        }
        return null;
    }
}
