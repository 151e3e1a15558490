package com.meituan.mmp.dev.automator.mocklocation;

import com.meituan.msi.location.LocationProcessor;
import com.meituan.msi.provider.LocationProvider;

/**
 * The location processor with the automation session's provider beside it, as
 * MockLocationLoaderCreator builds it.
 */
public class MockLocationProcessor implements LocationProcessor {
    public final LocationProcessor processor;
    public final LocationProvider provider;

    public MockLocationProcessor(LocationProcessor processor, LocationProvider provider) {
        this.processor = processor;
        this.provider = provider;
    }
}
