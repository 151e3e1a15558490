/*
 * Given a location provider, wraps either a map location loader or a plain location loader and
 * returns a non-null loader of the same type to use instead.
 */
package com.meituan.msc.modules.devtools.automator;

import android.support.annotation.NonNull;

import com.meituan.msc.modules.api.map.MapLocationLoader;
import com.meituan.msi.location.LocationLoader;
import com.meituan.msi.provider.LocationProvider;

public interface LocationTransformer {
    @NonNull
    MapLocationLoader transformMap(@NonNull MapLocationLoader loader, @NonNull LocationProvider provider);

    @NonNull
    LocationLoader transformLocation(@NonNull LocationLoader loader, @NonNull LocationProvider provider);
}
