/*
 * Opens the plane preview page from the home screen's go-to-preview broadcast with an airport
 * trip. The script side is played by calling a PlanePreviewNativeModule directly, and each test
 * checks where the home screen and the shared order and service singletons end up.
 * openPlanePreview builds the home activity once per test and reuses it on later calls, so one
 * test can open the page twice. The native module is taken from a fresh QcscNotCorePackage after
 * each opening.
 */
package com.meituan.android.qcsc.business.bizmodule.home.preview.plane;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.support.v4.app.Fragment;
import android.support.v4.content.LocalBroadcastManager;

import com.facebook.react.bridge.NativeModule;
import com.facebook.react.bridge.ReactApplicationContext;
import com.meituan.android.qcsc.business.bizmodule.home.carhailing.FragmentStateLookup;
import com.meituan.android.qcsc.business.bizmodule.home.newHome.MrnHomeFragment;
import com.meituan.android.qcsc.business.bizmodule.home.servicetype.ServiceTypeManager;
import com.meituan.android.qcsc.business.mainprocess.state.PageState;
import com.meituan.android.qcsc.business.order.OrderManager;
import com.meituan.qcs.c.android.ui.main.QcscHomeActivity;
import com.meituan.qcs.c.android.ui.searchdriver.QcsSearchDriverPage;
import com.meituan.qcs.client.android.MApplication;
import com.sankuai.rn.qcsc.qcscnotcore.QcscNotCorePackage;
import com.sankuai.rn.qcsc.qcscnotcore.flight.PlanePreviewNativeModule;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.util.ReflectionHelpers;

/** The plane preview page, as the home page's go-to-preview of an airport trip opens it. */
@RunWith(RobolectricTestRunner.class)
public class MRNPlanePreviewFragmentTest {

    /**
     * Built by the first openPlanePreview of a test and reused by later calls in the same test.
     */
    private QcscHomeActivity home;
    /**
     * The module the tests call in place of the script page's own calls; it is replaced on each
     * opening.
     */
    private PlanePreviewNativeModule script;

    @Before
    public void forgetThePagesOfEarlierTests() {
        // Clears the per-process LocalBroadcastManager so pages from earlier tests do not receive
        // this test's messages.
        ReflectionHelpers.setStaticField(LocalBroadcastManager.class, "mInstance", null);
    }

    private static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    private MRNPlanePreviewFragment openPlanePreview() {
        // Uses serve type 3, the pick-up case.
        return openPlanePreview(3);
    }

    /** An airport trip (serve type 3: pick-up, 4: drop-off) from the script home page. */
    private MRNPlanePreviewFragment openPlanePreview(int serveType) {
        // Only the first call in a test sets up the app and the activity; a second call sends
        // another go-to-preview to the same screen.
        if (home == null) {
            ((MApplication) RuntimeEnvironment.getApplication()).initApp();
            home = Robolectric.buildActivity(QcscHomeActivity.class).setup().get();
            idle();
        }
        // The trip's callserver.serveType is passed through, and the page exposes it as
        // reserveType.
        home.sendBroadcast(new Intent(MrnHomeFragment.ACTION_GOTO_PREVIEW).putExtra("data",
                "{\"departure\":{\"name\":\"T3\",\"coordinate\":{\"latitude\":40.08,\"longitude\":116.58}},"
                        + "\"destination\":{\"displayName\":\"Hotel\",\"lat\":39.9,\"lng\":116.4},"
                        + "\"callserver\":{\"serveType\":" + serveType + "}}"));
        idle();
        Fragment top = home.getHost().getTopFragment();
        assertTrue(String.valueOf(top), top instanceof MRNPlanePreviewFragment);
        // Scans the package's modules and keeps the last PlanePreviewNativeModule found; if none
        // is found, script keeps its earlier value.
        for (NativeModule module : new QcscNotCorePackage().createNativeModules(new ReactApplicationContext(home))) {
            if (module instanceof PlanePreviewNativeModule) {
                script = (PlanePreviewNativeModule) module;
            }
        }
        return (MRNPlanePreviewFragment) top;
    }

    @Test
    public void anAirportPickUpOpensThePlanePreviewAsThePreviewState() {
        MRNPlanePreviewFragment page = openPlanePreview();

        // The serve type from the trip arrives on the page as reserveType.
        assertEquals(3, page.reserveType);
        assertEquals(PageState.PREVIEW, FragmentStateLookup.getStateForFragment(page));
        // While open, the page must be PlanePreviewManager's primary listener.
        assertSame(page, PlanePreviewManager.getInstance().getPrimaryListener());
        assertNotNull(page.q5().getQueryParameter("pageParam"));
    }

    @Test
    public void backTakesThePlacesOfThePageHome() {
        MRNPlanePreviewFragment page = openPlanePreview();

        // The back payload brings its own departure and destination, T2 and Office, which replace
        // the trip's places in OrderManager.
        script.clickedBack("{\"reserveType\":3,\"departureLocation\":{\"name\":\"T2\",\"lat\":40.07,\"lng\":116.59},"
                + "\"destinationLocation\":{\"name\":\"Office\",\"lat\":39.95,\"lng\":116.45}}");
        idle();

        assertTrue(home.getHost().getTopFragment() instanceof MrnHomeFragment);
        assertEquals("T2", OrderManager.getInstance().getDeparture().getName());
        assertEquals("Office", OrderManager.getInstance().destinationLatLng.getName());
        assertNull("the page left and let go of the script page", PlanePreviewManager.getInstance().getPrimaryListener());
        assertNull(page.getActivity());
    }

    @Test
    public void switchingToRideNowTakesTheAirportAsTheDepartureOfAPickUp() {
        openPlanePreview();
        // Service type 2 is stored first; the switch is expected to change it to 1.
        ServiceTypeManager.getInstance(0).setServiceType(2);

        // For a pick-up, the location passed here, T1, becomes the departure.
        script.switchToServerNow("{\"name\":\"T1\",\"lat\":40.06,\"lng\":116.6}");
        idle();

        assertEquals("T1", OrderManager.getInstance().getDeparture().getName());
        assertEquals(1, ServiceTypeManager.getInstance(0).getServiceType());
        assertTrue(home.getHost().getTopFragment() instanceof MrnHomeFragment);
    }

    @Test
    public void aSubmittedOrderGoesOnToTheSearchForADriver() {
        openPlanePreview();

        // The order id in the payload reaches OrderManager, and the home screen moves on to the
        // driver search page.
        script.submitOrderSuccess("{\"data\":{\"orderId\":\"p9\"},\"departureLocation\":{\"name\":\"T3\",\"lat\":40.08,\"lng\":116.58}}");
        idle();

        assertEquals("p9", OrderManager.getInstance().getOrderId());
        assertTrue(String.valueOf(home.getHost().getTopFragment()), home.getHost().getTopFragment() instanceof QcsSearchDriverPage);
    }

    @Test
    public void aDropOffTakesThePagesReserveTimeOnlyWhenOneIsSet() {
        openPlanePreview(4);
        // A reserve time of 5000 is stored before the drop-off page goes back.
        ServiceTypeManager.getInstance(0).setReserveTime(5000);

        // reserveTime 0 from the page leaves the stored 5000 in place, while a non-zero value
        // replaces it.
        script.clickedBack("{\"reserveType\":4,\"reserveTime\":0}");
        idle();
        assertEquals(5000, (long) ServiceTypeManager.getInstance(0).getReserveTime());

        // A second opening on the same home activity gives a new page, and the next back message
        // goes to it.
        openPlanePreview(4);
        script.clickedBack("{\"reserveType\":4,\"reserveTime\":1700000000000}");
        idle();
        assertEquals(1700000000000L, (long) ServiceTypeManager.getInstance(0).getReserveTime());
    }
}
