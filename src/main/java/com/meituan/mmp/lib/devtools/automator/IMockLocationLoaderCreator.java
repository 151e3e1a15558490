package com.meituan.mmp.lib.devtools.automator;

import com.meituan.mmp.lib.map.LocationLoader;
import com.meituan.msi.location.LocationProcessor;
import com.meituan.msi.provider.LocationProvider;

/**
 * Wraps the container's location loader and processor in ones that an automation session's
 * location provider feeds.
 */
public interface IMockLocationLoaderCreator {

    LocationLoader createLoader(LocationLoader loader, LocationProvider provider);

    LocationProcessor createProcessor(LocationProcessor processor, LocationProvider provider);
}
