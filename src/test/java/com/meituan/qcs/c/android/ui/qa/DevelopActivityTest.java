package com.meituan.qcs.c.android.ui.qa;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;

import com.meituan.qcs.c.android.network.QcscMockManager;
import com.meituan.qcs.client.android.MApplication;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class DevelopActivityTest {

    @Test
    public void qaScreensOpenThroughTheirStartCalls() {
        // The QA screens are opened once the privacy terms are accepted and the app is set going;
        // before that every screen start is sent to the splash.
        ((MApplication) RuntimeEnvironment.getApplication()).initApp();
        Activity host = Robolectric.buildActivity(Activity.class).setup().get();

        DevelopActivity.start(host);
        Intent develop = shadowOf(host).getNextStartedActivity();
        assertEquals(DevelopActivity.class.getName(), develop.getComponent().getClassName());

        MapZoomTestActivity.start(host);
        Intent mapZoom = shadowOf(host).getNextStartedActivity();
        assertEquals(MapZoomTestActivity.class.getName(), mapZoom.getComponent().getClassName());
    }

    @Test
    public void charlesSwitchIsKeptInDebugStorage() {
        Application app = RuntimeEnvironment.getApplication();
        QcscMockManager manager = QcscMockManager.getInstance();
        assertFalse(manager.isCharlesEnabled(app));

        manager.setCharlesEnabled(app, true);
        assertTrue(manager.isCharlesEnabled(app));

        manager.setCharlesEnabled(app, false);
        assertFalse(manager.isCharlesEnabled(app));
    }
}
