package com.meituan.android.qcsc.business.bizmodule.home.newHome;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.support.v4.app.Fragment;
import android.support.v4.content.LocalBroadcastManager;

import com.meituan.android.qcsc.business.bizmodule.home.preview.car.mrnpreview.MRNPreviewFragment;
import com.meituan.android.qcsc.business.dynamiclayout.widget.DLBottomDialog;
import com.meituan.android.qcsc.business.order.OrderManager;
import com.meituan.passport.UserCenter;
import com.meituan.qcs.c.android.ui.main.QcscHomeActivity;
import com.meituan.qcs.client.android.MApplication;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.util.ReflectionHelpers;

/** The script home page, as the home screen opens it for the home state. */
@RunWith(RobolectricTestRunner.class)
public class MrnHomeFragmentTest {

    /** The process-wide LocalBroadcastManager would hand this test's messages to earlier tests' pages too. */
    @Before
    public void forgetThePagesOfEarlierTests() {
        ReflectionHelpers.setStaticField(LocalBroadcastManager.class, "mInstance", null);
        // The user center is one per JVM: it keeps the user an earlier test signed in.
        ReflectionHelpers.setStaticField(UserCenter.class, "instance", null);
    }

    private static QcscHomeActivity openHome() {
        ((MApplication) RuntimeEnvironment.getApplication()).initApp();
        QcscHomeActivity home = Robolectric.buildActivity(QcscHomeActivity.class).setup().get();
        shadowOf(Looper.getMainLooper()).idle();
        return home;
    }

    private static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    @Test
    public void theHomeScreenShowsTheScriptHomeAndAFailedSubmitWithAPayTemplateOpensTheSheet() {
        QcscHomeActivity home = openHome();
        Fragment top = home.getHost().getTopFragment();
        assertTrue(top instanceof MrnHomeFragment);
        MrnHomeFragment page = (MrnHomeFragment) top;
        // nothing lies over the page: back goes on to the screen
        assertFalse(page.onBackPressed());

        LocalBroadcastManager.getInstance(home).sendBroadcast(new Intent(MrnHomeFragment.ACTION_SUBMIT_ORDER_ERROR)
                .putExtra("data", "{\"departure\":{\"lat\":39.9,\"lng\":116.4,\"name\":\"A\"},"
                        + "\"destination\":{\"lat\":40.0,\"lng\":116.5,\"name\":\"B\"},"
                        + "\"errorInfo\":{\"code\":1,\"data\":{\"result\":{\"templateData\":"
                        + "{\"url\":\"https://layout/pay.xml\",\"data\":\"{\\\"a\\\":1}\"}}}}}"));
        idle();

        Fragment sheet = home.getSupportFragmentManager().findFragmentByTag("mNoPasswordPayDialog");
        assertTrue(sheet instanceof DLBottomDialog);
        assertTrue(page.noPasswordPayDialog.isPanelShowing());
    }

    @Test
    public void aFailedSubmitWithoutATemplateFallsBackToThePreviewOfTheTrip() {
        QcscHomeActivity home = openHome();
        OrderManager.getInstance().reset();

        LocalBroadcastManager.getInstance(home).sendBroadcast(new Intent(MrnHomeFragment.ACTION_SUBMIT_ORDER_ERROR)
                .putExtra("data", "{\"departure\":{\"lat\":39.9,\"lng\":116.4,\"name\":\"A\"},"
                        + "\"destination\":{\"lat\":40.0,\"lng\":116.5,\"name\":\"B\"},\"errorInfo\":{\"code\":1}}"));
        idle();

        assertNull(home.getSupportFragmentManager().findFragmentByTag("mNoPasswordPayDialog"));
        assertEquals("A", OrderManager.getInstance().departureText);
        assertEquals("B", OrderManager.getInstance().destinationText);
        assertTrue(home.getHost().getTopFragment() instanceof MRNPreviewFragment);
    }

    @Test
    public void theScriptPagesGoToPreviewBroadcastSetsTheTripOfTheOrder() {
        QcscHomeActivity home = openHome();

        home.sendBroadcast(new Intent(MrnHomeFragment.ACTION_GOTO_PREVIEW).putExtra("data",
                "{\"departure\":{\"name\":\"Gate 1\",\"coordinate\":{\"latitude\":39.9,\"longitude\":116.4},"
                        + "\"originPlaceSource\":3,\"requestID\":\"r1\"},"
                        + "\"destination\":{\"displayName\":\"Airport\",\"lat\":40.08,\"lng\":116.58,\"requestId\":\"r2\"},"
                        + "\"subDestinations\":[{\"displayName\":\"Stop\",\"lat\":40.0,\"lng\":116.5}],"
                        + "\"extraInfo\":\"x\"}"));
        idle();

        OrderManager order = OrderManager.getInstance();
        assertEquals("Gate 1", order.getDeparture().getName());
        assertEquals(39.9, order.departure.getLatitude(), 1e-9);
        assertEquals("3", order.getOriginPlaceSource());
        assertEquals("Airport", order.destinationLatLng.getName());
        assertEquals("r1", order.getStartRequestId());
        assertEquals("r2", order.getEndRequestId());
        assertEquals(1, order.subDestinations.size());
        assertEquals("x", order.getExtraInfo());
    }

    @Test
    public void onAndroid14TheHomeStillHearsTheScriptPagesGoToPreview() {
        // Android 14 refuses a receiver registered without saying whether other apps may reach it.
        System.setProperty("robolectric.validateReceiverExportFlags", "true");
        QcscHomeActivity home;
        try {
            home = openHome();
        } finally {
            System.clearProperty("robolectric.validateReceiverExportFlags");
        }
        OrderManager.getInstance().reset();

        home.sendBroadcast(new Intent(MrnHomeFragment.ACTION_GOTO_PREVIEW).putExtra("data",
                "{\"departure\":{\"name\":\"Gate 1\",\"coordinate\":{\"latitude\":39.9,\"longitude\":116.4}},"
                        + "\"destination\":{\"displayName\":\"Airport\",\"lat\":40.08,\"lng\":116.58}}"));
        idle();

        assertEquals("Gate 1", OrderManager.getInstance().getDeparture().getName());
    }

    @Test
    public void aGoToPreviewWithoutItsTripLeavesTheOrderAlone() {
        QcscHomeActivity home = openHome();
        OrderManager.getInstance().reset();
        OrderManager.getInstance().setDepartureText("kept");

        home.sendBroadcast(new Intent(MrnHomeFragment.ACTION_GOTO_PREVIEW).putExtra("data", "{\"departure\":{\"name\":\"A\"}}"));
        idle();

        assertEquals("kept", OrderManager.getInstance().departureText);
    }

    @Test
    public void aSubmittedOrderBecomesTheCurrentOrder() {
        QcscHomeActivity home = openHome();

        LocalBroadcastManager.getInstance(home).sendBroadcast(new Intent(MrnHomeFragment.ACTION_SUBMIT_ORDER_SUCCESS)
                .putExtra("data", "{\"departure\":{\"lat\":39.9,\"lng\":116.4,\"name\":\"A\"},"
                        + "\"destination\":{\"lat\":40.0,\"lng\":116.5,\"name\":\"B\"},\"orderInfo\":{\"orderId\":\"o42\"}}"));
        idle();

        assertEquals("o42", OrderManager.getInstance().getOrderId());
        assertEquals("B", OrderManager.getInstance().destinationLatLng.getName());
    }

    @Test
    public void theScriptPagesLoginRequestOpensTheLoginScreenWhenNobodyIsSignedIn() {
        QcscHomeActivity home = openHome();
        while (shadowOf(home).getNextStartedActivity() != null) {
            // drop what the home screen started on its own
        }

        home.sendBroadcast(new Intent(MrnHomeFragment.ACTION_GOTO_LOGIN));
        idle();

        assertNotNull(shadowOf(home).getNextStartedActivity());
    }
}
