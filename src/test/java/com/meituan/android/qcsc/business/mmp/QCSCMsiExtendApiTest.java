/*
 * Checks that the synchronous qcsc.getMRNMinVersionSync API, called through the MSI test
 * container, answers with status 200 and the minimum version the registered app info provider
 * gives. The provider is swapped on the ServiceManager singleton for the test and put back in
 * teardown.
 */
package com.meituan.android.qcsc.business.mmp;

import static org.junit.Assert.assertEquals;

import android.app.Activity;

import com.google.gson.JsonObject;
import com.meituan.android.qcsc.business.common.AppInfoProvider;
import com.meituan.android.qcsc.business.common.ServiceManager;
import com.meituan.msi.MsiTestPortal;
import com.meituan.msi.bean.ContainerInfo;
import com.meituan.qcs.c.android.app.commonimpl.CommonHomeModule;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class QCSCMsiExtendApiTest {
    /**
     * This value is read when the test instance is made, before any test swaps the provider, so
     * teardown can restore it.
     */
    AppInfoProvider previous = ServiceManager.getInstance().getProvider();

    @After
    public void tearDown() {
        ServiceManager.getInstance().setProvider(previous);
    }

    @Test
    public void mrnMinVersion_isAnsweredThroughTheRegisteredAdaptor() {
        // The anonymous CommonHomeModule overrides only getMrnMinVersion, and the API must hand
        // back its value unchanged.
        ServiceManager.getInstance().setProvider(new CommonHomeModule() {
            @Override
            public String getMrnMinVersion() {
                return "0.63.5";
            }
        });
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        MsiTestPortal container = new MsiTestPortal(activity, new ContainerInfo(ContainerInfo.CONTAINER_MSC, "app1", "1.0"));

        JsonObject result = container.invokeSync("qcsc.getMRNMinVersionSync", new JsonObject());

        assertEquals(200, result.get("statusCode").getAsInt());
        // The answer nests the version under data, in the mrnMinVersion field.
        assertEquals("0.63.5", result.getAsJsonObject("data").get("mrnMinVersion").getAsString());
    }
}
