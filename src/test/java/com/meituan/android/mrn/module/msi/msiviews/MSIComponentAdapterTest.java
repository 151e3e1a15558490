package com.meituan.android.mrn.module.msi.msiviews;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Application;

import com.facebook.react.bridge.ReactApplicationContext;
import com.facebook.react.ForkReactRootView;
import com.facebook.react.uimanager.ThemedReactContext;
import com.sankuai.rn.qcsc.BareCatalyst;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class MSIComponentAdapterTest {

    @Test
    public void aPageIsItsRootViewsTag() {
        Application app = RuntimeEnvironment.getApplication();
        ReactApplicationContext reactContext = new ReactApplicationContext(app);
        reactContext.initializeWithInstance(new BareCatalyst());
        ForkReactRootView root = new ForkReactRootView(app);
        root.setId(11);
        assertEquals(11, MSIComponentAdapter.getPageId(new ThemedReactContext(reactContext, app, root)));
        assertEquals(-1, MSIComponentAdapter.getPageId(new ThemedReactContext(reactContext, app)));
        assertEquals(-1, MSIComponentAdapter.getPageId(app));
        // no MSI component registers itself here, so none is adapted
        assertTrue(MSIComponentAdapter.createMSIComponentConstants().isEmpty());
    }
}
