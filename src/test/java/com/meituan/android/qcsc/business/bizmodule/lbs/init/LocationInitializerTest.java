/*
 * Checks LocationInitializer.registerInterceptors on the two location clients taken from
 * LocationEngine: the sdk client and the client wrapped by the MMP manager. A debug run followed
 * by a non-debug run must leave each chain with exactly one copy of each interceptor, in a fixed
 * order, with the mock first and no ad interceptor on the MMP client.
 */
package com.meituan.android.qcsc.business.bizmodule.lbs.init;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.meituan.android.qcsc.business.bizmodule.lbs.LocationInterceptors.LocationAdInterceptor;
import com.meituan.android.qcsc.business.bizmodule.lbs.LocationInterceptors.LocationBusinessInterceptor;
import com.meituan.android.qcsc.business.bizmodule.lbs.LocationInterceptors.LocationHolderInterceptor;
import com.meituan.android.qcsc.business.bizmodule.lbs.dev.LocationMockSettingApply;
import com.meituan.android.qcsc.business.bizmodule.lbs.location.LocationEngine;
import com.meituan.android.qcsc.business.bizmodule.lbs.locationsdk.LocationInterceptor;
import com.meituan.android.qcsc.business.bizmodule.lbs.locationsdk.QcsLocationClient;
import com.meituan.android.qcsc.business.bizmodule.lbs.locationsdk.mmp.MMPLocationManager;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class LocationInitializerTest {

    @Test
    public void interceptorsAreAddedOnceInOrderWithTheMockFirstInDebug() {
        QcsLocationClient sdk = LocationEngine.getSdk();
        QcsLocationClient mmp = (QcsLocationClient) ((MMPLocationManager) LocationEngine.getMmpLocation()).delegate;
        // The clients are shared objects that may already hold interceptors from app startup.
        // Clearing both lists lets the counts below reflect only these two calls.
        sdk.interceptors.clear();
        mmp.interceptors.clear();

        LocationInitializer.registerInterceptors(true, RuntimeEnvironment.getApplication());
        // a second run without debug finds them all in place and adds nothing
        LocationInitializer.registerInterceptors(false, RuntimeEnvironment.getApplication());

        List<LocationInterceptor> chain = sdk.interceptors;
        // The four interceptors are the mock, then the holder, ad and business singletons, in that
        // order.
        assertEquals(4, chain.size());
        assertTrue(chain.get(0) instanceof LocationMockSettingApply);
        assertTrue(chain.get(1) == LocationHolderInterceptor.getInstance());
        assertTrue(chain.get(2) == LocationAdInterceptor.getInstance());
        assertTrue(chain.get(3) == LocationBusinessInterceptor.getInstance());

        // the mmp source has no ad interceptor
        assertEquals(3, mmp.interceptors.size());
        assertTrue(mmp.interceptors.get(0) instanceof LocationMockSettingApply);
        assertTrue(mmp.interceptors.get(1) == LocationHolderInterceptor.getInstance());
        assertTrue(mmp.interceptors.get(2) == LocationBusinessInterceptor.getInstance());
    }
}
