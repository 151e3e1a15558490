package com.meituan.qcs.c.android.ui.qa;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;

import com.meituan.qcs.c.android.network.QcscMockManager;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class DevelopActivityTest {

    @Test
    public void qaScreensOpenThroughTheirStartCalls() {
        Application app = RuntimeEnvironment.getApplication();

        DevelopActivity.start(app);
        Intent develop = shadowOf(app).getNextStartedActivity();
        assertEquals(DevelopActivity.class.getName(), develop.getComponent().getClassName());

        MapZoomTestActivity.start(app);
        Intent mapZoom = shadowOf(app).getNextStartedActivity();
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
