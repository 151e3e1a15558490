/*
 * Checks the QA screens. Their static start helpers start the expected activity from a plain host,
 * DevelopActivity shows its ABI text and opens the map zoom screen from a button, and that screen
 * hosts a MapFragment. The last case checks that QcscMockManager's Charles switch reads back
 * whatever was last set for the application.
 */
package com.meituan.qcs.c.android.ui.qa;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;

import com.meituan.qcs.c.android.network.QcscMockManager;
import com.meituan.android.qcsc.business.bizmodule.lbs.map.business.MapFragment;
import com.meituan.qcs.client.android.MApplication;
import com.meituan.qcs.client.android.R;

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
        // A plain Activity is enough as the host; each started intent is read from its shadow.
        Activity host = Robolectric.buildActivity(Activity.class).setup().get();

        DevelopActivity.start(host);
        // getNextStartedActivity removes the intent from the shadow's queue, so the next call
        // below sees the map zoom start and not this one.
        Intent develop = shadowOf(host).getNextStartedActivity();
        assertEquals(DevelopActivity.class.getName(), develop.getComponent().getClassName());

        MapZoomTestActivity.start(host);
        Intent mapZoom = shadowOf(host).getNextStartedActivity();
        assertEquals(MapZoomTestActivity.class.getName(), mapZoom.getComponent().getClassName());
    }

    @Test
    public void developScreenShowsItsBuildAndOpensTheMapZoomScreen() {
        MApplication app = (MApplication) RuntimeEnvironment.getApplication();
        app.initApp();
        DevelopActivity develop = Robolectric.buildActivity(DevelopActivity.class,
                new Intent(app, DevelopActivity.class)).setup().get();
        // Only the suffix of the ABI text is checked, so the text before it may vary.
        assertTrue(develop.abiView.getText().toString().endsWith("位"));

        // The button's click handler must start the map zoom screen from DevelopActivity itself,
        // not only through the static helper.
        develop.findViewById(R.id.qa_map_zoom_test).performClick();
        Intent mapZoom = shadowOf(develop).getNextStartedActivity();
        assertEquals(MapZoomTestActivity.class.getName(), mapZoom.getComponent().getClassName());
    }

    @Test
    public void mapZoomScreenShowsTheMap() {
        MApplication app = (MApplication) RuntimeEnvironment.getApplication();
        app.initApp();
        MapZoomTestActivity zoom = Robolectric.buildActivity(MapZoomTestActivity.class,
                new Intent(app, MapZoomTestActivity.class)).setup().get();
        // The fragment that the layout places in fragment_map must be a MapFragment for this check
        // to pass.
        assertTrue(zoom.getSupportFragmentManager().findFragmentById(R.id.fragment_map) instanceof MapFragment);
    }

    @Test
    public void charlesSwitchIsKeptInDebugStorage() {
        // This case skips initApp; the switch needs only the application as its context.
        Application app = RuntimeEnvironment.getApplication();
        QcscMockManager manager = QcscMockManager.getInstance();
        // Before anything is set, the switch reads false.
        assertFalse(manager.isCharlesEnabled(app));

        manager.setCharlesEnabled(app, true);
        assertTrue(manager.isCharlesEnabled(app));

        // Setting false after true reads back false, so the stored value is overwritten and not
        // only set once.
        manager.setCharlesEnabled(app, false);
        assertFalse(manager.isCharlesEnabled(app));
    }
}
