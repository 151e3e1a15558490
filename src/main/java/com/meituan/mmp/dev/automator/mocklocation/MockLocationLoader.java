package com.meituan.mmp.dev.automator.mocklocation;

import com.meituan.mmp.lib.map.LocationLoader;
import com.meituan.msi.provider.LocationProvider;

/**
 * The container's location loader with the automation session's provider beside it, as
 * MockLocationLoaderCreator builds it.
 */
public class MockLocationLoader implements LocationLoader {
    public final LocationLoader loader;
    public final LocationProvider provider;

    public MockLocationLoader(LocationLoader loader, LocationProvider provider) {
        this.loader = loader;
        this.provider = provider;
    }
}
