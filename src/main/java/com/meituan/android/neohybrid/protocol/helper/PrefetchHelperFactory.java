/*
 * Looks up DocPrefetchHelper implementations registered under producer through ServiceRegistry.
 */
package com.meituan.android.neohybrid.protocol.helper;

import com.meituan.android.neohybrid.protocol.utils.CollectionUtils;
import com.sankuai.meituan.serviceloader.ServiceRegistry;

import java.util.List;

public final class PrefetchHelperFactory {

    public static DocPrefetchHelper create(String producer) {
        List<DocPrefetchHelper> allHelpers = ServiceRegistry.loadServices(DocPrefetchHelper.class, producer);
        // Returns the first loaded helper, or null when CollectionUtils reports the list empty, so
        // callers must null-check.
        if (!CollectionUtils.isListEmpty(allHelpers)) {
            return allHelpers.get(0);
        }

        return null;
    }
}
