package com.meituan.msc.modules.api.map;

import android.app.Activity;

import com.meituan.msi.provider.LocationOptions;

/**
 * Makes a location loader for a screen; null when no locating service is there.
 */
public interface ILocationLoaderProvider {
    ILocationLoader create(Activity activity, LocationOptions options);
}
