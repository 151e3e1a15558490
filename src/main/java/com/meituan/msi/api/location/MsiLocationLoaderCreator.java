package com.meituan.msi.api.location;

import android.app.Activity;
import android.support.annotation.NonNull;

import com.meituan.msi.location.LocationController;
import com.meituan.msi.provider.LocationOptions;

/**
 * Makes the location controller of a page; found through ServiceRegistry under
 * "msi_location_loader_creator".
 */
public interface MsiLocationLoaderCreator {

    @NonNull
    LocationController create(@NonNull Activity activity, @NonNull LocationOptions locationOptions);
}
