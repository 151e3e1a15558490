/*
 * Looks up location transformers registered under "mock_location_loader_creator" and returns the
 * first one, or null when the registry gives null or an empty list.
 */
package com.meituan.msc.modules.devtools.automator;

import android.support.annotation.Nullable;

import com.sankuai.meituan.serviceloader.ServiceRegistry;

import java.util.List;

public class MockLocationLoaderHolder {

    @Nullable
    public static LocationTransformer getMockLocationLoader() {
        List<LocationTransformer> mockLocationLoaders = ServiceRegistry.loadServices(LocationTransformer.class, "mock_location_loader_creator");
        if (mockLocationLoaders != null && !mockLocationLoaders.isEmpty()) {
            return mockLocationLoaders.get(0);
        }
        return null;
    }
}
