/*
 * Checks which loader the location hook hands out. For a factory built on a master locator it
 * returns the privacy layer's loader. For a request built by name it returns the base loader type
 * itself.
 */
package com.meituan.android.privacy.aop;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Application;
import android.support.v4.content.Loader;

import com.meituan.android.common.locate.LocationLoaderFactory;
import com.meituan.android.common.locate.LocationLoaderFactoryImpl;
import com.meituan.android.common.locate.MasterLocatorImpl;
import com.meituan.android.common.locate.MtLocation;
import com.meituan.android.privacy.locate.LocateRequest;
import com.meituan.android.privacy.locate.PrivacyLocationLoader;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class LocationLoaderHookTest {

    @Test
    public void aLoaderOfTheSharedFactoryReadsThroughThePrivacyLayer() {
        Application app = RuntimeEnvironment.getApplication();
        // The locator gets the application, and null or zero for every other argument.
        LocationLoaderFactory factory = new LocationLoaderFactoryImpl(new MasterLocatorImpl(app, null, null, null, null, 0, 0));

        Loader<MtLocation> loader = LocationLoaderHook.getLoader(factory, app, LocationLoaderFactory.LoadStrategy.normal);

        // The hook returns the privacy layer's loader rather than the factory's own.
        assertTrue(loader instanceof PrivacyLocationLoader);

        // another factory has no locator to read: a plain loader that delivers nothing
        Loader<MtLocation> plain = LocationLoaderHook.getLoaderForName(LocateRequest.create(app, "token", null), app,
                LocationLoaderFactory.LoadStrategy.normal, "gps");

        // Comparing classes rather than using instanceof requires exactly the base Loader, not a
        // subclass.
        assertEquals(Loader.class, plain.getClass());
    }
}
