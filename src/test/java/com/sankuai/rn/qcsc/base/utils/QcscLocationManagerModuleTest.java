/*
 * Checks how the location module picks a city id for a requested type. The test fills the city
 * singletons with ids 10, 20 and 30, so each answer shows where it came from. With the
 * route-config switch off, type 5 gets LocationCache's city "30". After updateConfig turns
 * newCityIdEnabled on, types 0 and 2 get CityHolder's location city, type 5 gets the submit-order
 * city, and type 42 gets no value. tearDown nulls all four statics so other tests start empty.
 */
package com.sankuai.rn.qcsc.base.utils;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;

import com.facebook.react.bridge.NativeModule;
import com.facebook.react.bridge.ReactApplicationContext;
import com.meituan.android.qcsc.business.bizmodule.lbs.location.CityHolder;
import com.meituan.android.qcsc.business.bizmodule.lbs.location.LocationCache;
import com.meituan.android.qcsc.business.config.RouteConfigManager;
import com.meituan.android.qcsc.business.model.location.CityInfo;
import com.meituan.android.qcsc.business.model.location.CityInfo2;
import com.meituan.qcs.client.android.MApplication;
import com.sankuai.rn.qcsc.base.BaseRNPackage;
import com.sankuai.rn.qcsc.base.BaseRNPackageTest;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class QcscLocationManagerModuleTest {

    @After
    public void tearDown() {
        // Nulls the shared CityHolder, LocationCache and RouteConfigManager state, so these city
        // ids cannot leak into another test.
        CityHolder.getInstance().locationCity = null;
        CityHolder.getInstance().submitOrderCity = null;
        LocationCache.cityInfo = null;
        RouteConfigManager.getInstance().cachedConfig = null;
    }

    @Test
    public void theCityIdGoesByTypeWhenTheSwitchIsOnElseTheCachedCity() {
        ((MApplication) RuntimeEnvironment.getApplication()).initApp();
        QcscLocationManagerModule location = null;
        for (NativeModule module : new BaseRNPackage().createNativeModules(new ReactApplicationContext(RuntimeEnvironment.getApplication()))) {
            if ("QcscLocationManagerModule".equals(module.getName())) {
                location = (QcscLocationManagerModule) module;
            }
        }
        assertNotNull(location);
        CityHolder.getInstance().locationCity = city("10");
        CityHolder.getInstance().submitOrderCity = city("20");
        CityInfo cached = new CityInfo();
        cached.cityId = "30";
        LocationCache.cityInfo = cached;

        // switch off (the default): every type gets the cached city
        assertEquals("30", cityId(location, 5));
        // Turns the switch on through the config JSON; from here the answer depends on the type.
        RouteConfigManager.getInstance().updateConfig("{\"newCityIdEnabled\":true}");
        assertEquals("10", cityId(location, 0));
        assertEquals("10", cityId(location, 2));
        assertEquals("20", cityId(location, 5));
        // an unknown type is not answered
        assertNull(cityId(location, 42));
        // the synchronous call gives the position's city
        assertEquals("10", location.getCityId());
    }

    /**
     * A CityInfo2 with only its id set, which is all these checks read.
     */
    private static CityInfo2 city(String id) {
        CityInfo2 city = new CityInfo2();
        city.cityId = id;
        return city;
    }

    /**
     * Reads the shared RecordingPromise right after getAsynCityId returns, so the check relies on
     * the module settling before it returns.
     */
    private static Object cityId(QcscLocationManagerModule location, int type) {
        BaseRNPackageTest.RecordingPromise promise = new BaseRNPackageTest.RecordingPromise();
        location.getAsynCityId(type, promise);
        return promise.value;
    }
}
