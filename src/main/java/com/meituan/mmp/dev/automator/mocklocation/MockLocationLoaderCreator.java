/*
 * Wraps the real location loader and location processor in mock versions, each built from the
 * original plus a LocationProvider, so the automator can substitute location data. The two factory
 * methods are independent, and each call returns a fresh wrapper with no shared state.
 */
package com.meituan.mmp.dev.automator.mocklocation;

import android.support.annotation.NonNull;

import com.meituan.mmp.lib.devtools.automator.IMockLocationLoaderCreator;
import com.meituan.mmp.lib.map.LocationLoader;
import com.meituan.msi.location.LocationProcessor;
import com.meituan.msi.provider.LocationProvider;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

public class MockLocationLoaderCreator implements IMockLocationLoaderCreator {
    public static ChangeQuickRedirect changeQuickRedirect;

    /**
     * 支持 Loader 的 mock
     *
     * @return Loader
     */
    @NonNull
    @Override
    public LocationLoader createLoader(@NonNull LocationLoader loader, @NonNull LocationProvider provider) {
        return new MockLocationLoader(loader, provider);
    }

    /**
     * 支持 location processor 的 mock
     *
     * @return Processor
     */
    @NonNull
    @Override
    public LocationProcessor createProcessor(@NonNull LocationProcessor processor, @NonNull LocationProvider provider) {
        // When PatchProxy reports a handler for this call, the handler's result is returned and
        // the mock processor below is never built.
        if (PatchProxy.isSupport(new Object[]{processor, provider}, this, changeQuickRedirect, false, "bcdbc2bfcdd3ae74c7398c14cfc28b31", 4611686018427387904L)) {
            return (LocationProcessor) PatchProxy.accessDispatch(new Object[]{processor, provider}, this, changeQuickRedirect, false, "bcdbc2bfcdd3ae74c7398c14cfc28b31");
        }
        return new MockLocationProcessor(processor, provider);
    }
}
