package com.meituan.android.qcsc.business.bizmodule.home.preview;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.support.v4.app.FragmentActivity;
import android.widget.TextView;

import com.meituan.android.qcsc.basesdk.env.EnvConfig;
import com.meituan.android.qcsc.basesdk.env.EnvManager;
import com.meituan.android.qcsc.business.R;
import com.meituan.android.qcsc.business.model.location.GeoLocation;
import com.meituan.android.qcsc.business.order.OrderManager;
import com.meituan.android.qcsc.business.util.LocationHolder;
import com.meituan.android.qcsc.impl.log.QcscMeituanAdapterFactory;
import com.meituan.android.qcsc.log.QcscLogger;
import com.meituan.qcs.c.android.app.environment.AppEnvironment;
import com.meituan.qcs.client.android.MApplication;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

/**
 * No page of the tree opens the native preview page (the preview state's page is the script
 * one), so it is shown through its own start, in a plain screen, for the trip the order holds.
 */
@RunWith(RobolectricTestRunner.class)
public class PreviewPageTest {

    private EnvConfig envBefore;

    @Before
    public void setUp() {
        // The app sets its environment and log at start; the page's reports use them.
        envBefore = EnvManager.envConfig;
        EnvManager.init(new AppEnvironment(RuntimeEnvironment.getApplication(), MApplication.APP_ID));
        QcscLogger.getInstance().init(new QcscMeituanAdapterFactory(), RuntimeEnvironment.getApplication());
    }

    @After
    public void tearDown() {
        EnvManager.envConfig = envBefore;
        OrderManager.getInstance().reset();
        LocationHolder.getInstance().setLocation(0.0d, 0.0d);
    }

    private static PreviewPage show(ActivityController<FragmentActivity> controller) {
        OrderManager.getInstance().departure = GeoLocation.create(116.40, 39.90, "home");
        OrderManager.getInstance().destination = GeoLocation.create(116.30, 39.80, "airport");
        PreviewPage page = PreviewPage.newInstance();
        controller.get().getSupportFragmentManager().beginTransaction().add(android.R.id.content, page).commitNow();
        return page;
    }

    /** The page shows the order's trip and holds its departure; resumed, its content reaches the top; paused, the status bar's space comes back. */
    @Test
    public void showsTheTripOfTheOrder() {
        ActivityController<FragmentActivity> controller = Robolectric.buildActivity(FragmentActivity.class).setup();
        PreviewPage page = show(controller);

        assertEquals("home", ((TextView) page.getView().findViewById(R.id.qcsc_preview_departure)).getText().toString());
        assertEquals("airport", ((TextView) page.getView().findViewById(R.id.qcsc_preview_destination)).getText().toString());
        assertEquals(39.90, LocationHolder.getInstance().latitude, 1e-9);
        assertEquals(0, page.getView().getPaddingTop());

        controller.pause();
        assertTrue(page.statusBarHeight > 0);
        assertEquals(page.statusBarHeight, page.getView().getPaddingTop());
    }

    /** A driver page left for the order centre ends the screen; other results leave it. */
    @Test
    public void resultOfTheDriverPageForTheOrderCentreFinishesTheScreen() {
        ActivityController<FragmentActivity> controller = Robolectric.buildActivity(FragmentActivity.class).setup();
        PreviewPage page = show(controller);

        page.onActivityResult(10000, 1, null);
        assertFalse(controller.get().isFinishing());

        page.onActivityResult(10000, 99999, new Intent().putExtra("wait_driver_skip_to", "form_mt_order_center"));
        assertTrue(controller.get().isFinishing());
    }
}
