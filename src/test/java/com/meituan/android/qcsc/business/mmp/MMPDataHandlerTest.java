/*
 * Checks that a create event for the home page, sent through the MSI test container, registers
 * MMPDataHandler. After that, a sync data event of the privacy city type stores the city. Teardown
 * unregisters the handler's events and clears the privacy city, since both live in singleton or
 * static state that outlasts a single test.
 */
package com.meituan.android.qcsc.business.mmp;

import static org.junit.Assert.assertEquals;

import android.app.Activity;

import com.google.gson.JsonObject;
import com.meituan.android.qcsc.business.bizmodule.lbs.location.PrivacyCityManager;
import com.meituan.msi.MsiFacade;
import com.meituan.msi.MsiTestPortal;
import com.meituan.msi.bean.ContainerInfo;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class MMPDataHandlerTest {

    @After
    public void tearDown() {
        MMPDataHandler.getInstance().unregisterEvents();
        PrivacyCityManager.setPrivacyCity(null);
    }

    @Test
    public void homePageCreate_registersTheHandler_thatStoresThePrivacyCity() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        MsiTestPortal container = new MsiTestPortal(activity, new ContainerInfo(ContainerInfo.CONTAINER_MSC, "app1", "1.0"));
        JsonObject lifecycle = new JsonObject();
        lifecycle.addProperty("page", "pages/index/index");
        lifecycle.addProperty("event", "create");
        lifecycle.addProperty("url", "/pages/index/index?source=test");
        // This call must run before the dispatch below, since the home page create event is what
        // registers the handler.
        container.invoke("qcsc.sendPageLifeCycleEvent", lifecycle);

        JsonObject sync = new JsonObject();
        sync.addProperty("type", MMPDataHandler.PRIVACY_CITY_KEY);
        // The data field is itself a JSON string, so its quotes are escaped. The handler reads
        // cityId 1 from it, which the final assertion checks.
        sync.addProperty("data", "{\"cityId\":\"1\",\"cityName\":\"city one\"}");
        MsiFacade.dispatchEvent(MMPDataHandler.SYNC_DATA_EVENT, "qcsc", sync, false);

        assertEquals("1", PrivacyCityManager.getPrivacyCity().cityId);
    }
}
