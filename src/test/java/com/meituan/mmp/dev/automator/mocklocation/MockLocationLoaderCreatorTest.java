/*
 * Checks that the creator builds a new MockLocationLoader on each call, holding the loader and
 * provider it was given, and that the processor it creates holds that provider too.
 */
package com.meituan.mmp.dev.automator.mocklocation;

import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertSame;

import com.meituan.mmp.lib.map.LocationLoader;
import com.meituan.msi.provider.LocationProvider;

import org.junit.Test;

public class MockLocationLoaderCreatorTest {

    @Test
    public void eachCallWrapsTheOriginalWithTheProvider() {
        MockLocationLoaderCreator creator = new MockLocationLoaderCreator();
        LocationLoader original = new LocationLoader() {
        };
        LocationProvider provider = new LocationProvider() {
        };
        MockLocationLoader loader = (MockLocationLoader) creator.createLoader(original, provider);
        assertSame(original, loader.loader);
        assertSame(provider, loader.provider);
        // A second call with the same arguments yields another instance, so loaders are not
        // cached.
        assertNotSame(loader, creator.createLoader(original, provider));
        // A null first argument is accepted when creating the processor.
        assertSame(provider, ((MockLocationProcessor) creator.createProcessor(null, provider)).provider);
    }
}
