/*
 * Opens the script preview page by building the home activity and sending it the go-to-preview
 * broadcast with a trip. The page is then driven with the local broadcasts its script side sends.
 * The post helper sends through LocalBroadcastManager and then idles the main looper, so each test
 * reads state only after the page has handled the message. Results are checked on the shared
 * OrderManager and ServiceTypeManager singletons, on the exception callback registry and on the
 * home screen's top fragment.
 */
package com.meituan.android.qcsc.business.bizmodule.home.preview.car.mrnpreview;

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

import com.meituan.android.mrn.config.MRNExceptionCallbackManager;
import com.meituan.android.mrn.utils.RouteParams;
import com.meituan.android.qcsc.business.bizmodule.home.carhailing.FragmentStateLookup;
import com.meituan.android.qcsc.business.bizmodule.home.newHome.MrnHomeFragment;
import com.meituan.android.qcsc.business.bizmodule.home.servicetype.ServiceTypeManager;
import com.meituan.android.qcsc.business.dynamiclayout.widget.DLBottomDialog;
import com.meituan.android.qcsc.business.mainprocess.state.PageState;
import com.meituan.android.qcsc.business.order.OrderManager;
import com.meituan.android.qcsc.business.ws.PollingOrderDetailService;
import com.meituan.qcs.c.android.ui.main.QcscHomeActivity;
import com.meituan.qcs.client.android.MApplication;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.util.ReflectionHelpers;

/** The script preview page, as the home screen opens it for the preview state. */
@RunWith(RobolectricTestRunner.class)
public class MRNPreviewFragmentTest {

    /**
     * A trip with a named departure and a destination whose displayName is Airport; the first test
     * checks that this name reaches OrderManager.
     */
    private static final String TRIP = "{\"departure\":{\"name\":\"Gate 1\",\"coordinate\":{\"latitude\":39.9,\"longitude\":116.4},"
            + "\"originPlaceSource\":3,\"requestID\":\"r1\"},"
            + "\"destination\":{\"displayName\":\"Airport\",\"lat\":40.08,\"lng\":116.58,\"requestId\":\"r2\"}}";

    /**
     * Set by openPreview and needed by post, which sends through this activity as its context.
     */
    private QcscHomeActivity home;

    /**
     * The support library's LocalBroadcastManager is one per process and outlives each test's
     * application: the pages of earlier tests, whose screens are never destroyed, would still hear
     * this test's script messages (a back message then has them leave their dead screens).
     */
    @Before
    public void forgetThePagesOfEarlierTests() {
        ReflectionHelpers.setStaticField(LocalBroadcastManager.class, "mInstance", null);
    }

    /**
     * Runs every task queued on the main looper; broadcasts and fragment transactions only take
     * effect once this has run.
     */
    private static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** The home page's go-to-preview switches the home screen to the preview state. */
    private MRNPreviewFragment openPreview() {
        ((MApplication) RuntimeEnvironment.getApplication()).initApp();
        home = Robolectric.buildActivity(QcscHomeActivity.class).setup().get();
        idle();
        // This is a system broadcast, not a local one, carrying the trip as a JSON string under
        // data; the idle that follows lets the home screen switch its page.
        home.sendBroadcast(new Intent(MrnHomeFragment.ACTION_GOTO_PREVIEW).putExtra("data", TRIP));
        idle();
        Fragment top = home.getHost().getTopFragment();
        // The message names the fragment that was on top if the preview page did not open.
        assertTrue(String.valueOf(top), top instanceof MRNPreviewFragment);
        return (MRNPreviewFragment) top;
    }

    private void post(String action, String data) {
        LocalBroadcastManager.getInstance(home).sendBroadcast(new Intent(action).putExtra("data", data));
        idle();
    }

    @Test
    public void theHomeScreensGoToPreviewShowsTheScriptPreviewPageWithTheTrip() {
        MRNPreviewFragment page = openPreview();

        // FragmentStateLookup maps the opened page to the preview state.
        assertEquals(PageState.PREVIEW, FragmentStateLookup.getStateForFragment(page));
        assertEquals("Airport", OrderManager.getInstance().destinationLatLng.getName());
    }

    /** The page's failures reach the callback it registers for its bundle. */
    @Test
    public void thePagesUriKeysTheErrorCallbackThePageRegisters() {
        MRNPreviewFragment page = openPreview();

        // RouteParams turns the page's q5 URI into the key under which the page must have
        // registered itself as the exception callback.
        assertSame(page, MRNExceptionCallbackManager.getCallback(RouteParams.getSafeBizEntryKey(page.q5())));
    }

    @Test
    public void aSubmittedOrderBecomesTheCurrentOrderAndItsPollingStarts() {
        openPreview();
        // Drains the started-service queue so the next service read is the one this order causes;
        // the empty body is intended.
        while (shadowOf(home.getApplication()).getNextStartedService() != null) {
            // drop what the screens started on their own
        }

        // The payload carries the order id under data, plus a departure.
        post(MRNPreviewFragment.orderSuccessAction, "{\"data\":{\"orderId\":\"o7\"},"
                + "\"departure\":{\"name\":\"Gate 1\",\"coordinate\":{\"latitude\":39.9,\"longitude\":116.4}}}");

        assertEquals("o7", OrderManager.getInstance().getOrderId());
        // After the message OrderManager holds o7, and the first service started since the drain
        // is the order detail polling.
        Intent started = shadowOf(home.getApplication()).getNextStartedService();
        assertNotNull(started);
        assertEquals(PollingOrderDetailService.class.getName(), started.getComponent().getClassName());
    }

    @Test
    public void aFailedSubmitWithThePayTemplateOpensThePasswordFreeSheet() {
        MRNPreviewFragment page = openPreview();

        // An error with code 1 whose result holds templateData, a layout url and its data as an
        // escaped JSON string, is expected to make the page open the password-free sheet.
        post(MRNPreviewFragment.orderErrorAction, "{\"data\":{\"code\":1,\"data\":{\"result\":{\"templateData\":"
                + "{\"url\":\"https://layout/pay.xml\",\"data\":\"{\\\"a\\\":1}\"}}}},"
                + "\"departure\":{\"name\":\"A\",\"lat\":39.9,\"lng\":116.4},\"destination\":{\"name\":\"B\",\"lat\":40.0,\"lng\":116.5}}");

        // The sheet is added to the activity under the tag mNoPasswordPayDialog, and the page's
        // panel is showing.
        assertTrue(home.getSupportFragmentManager().findFragmentByTag("mNoPasswordPayDialog") instanceof DLBottomDialog);
        assertTrue(page.noPasswordPayDialog.isPanelShowing());
        // The error payload's destination, B, replaces the trip's Airport in OrderManager.
        assertEquals("B", OrderManager.getInstance().destinationLatLng.getName());
    }

    @Test
    public void aCityWithOnlyRideNowSetsTheOrderTypeToNow() {
        openPreview();
        // Order type 2 is stored first so the city update has something to change.
        ServiceTypeManager.getInstance(0).setOrderType(2);

        post(MRNPreviewFragment.updateCitySettingAction,
                "{\"cityId\":\"1\",\"citySetting\":{\"serviceTypeList\":[{\"serviceType\":0,\"orderType\":1}]}}");

        // The city lists only service 0 with order type 1, and the stored order type becomes 1.
        assertEquals(1, ServiceTypeManager.getInstance(0).getOrderType());
    }

    @Test
    public void aServiceTypeTheCityLacksGivesWayToTheCitysFirst() {
        openPreview();
        // Service 7 is missing from the city's list, so service and order type fall back to the
        // first entry (0 and 1), even though service 0 also offers order type 2, the stored one.
        ServiceTypeManager.getInstance(0).setServiceType(7);
        ServiceTypeManager.getInstance(0).setOrderType(2);

        post(MRNPreviewFragment.updateCitySettingAction, "{\"cityId\":\"1\",\"citySetting\":{\"serviceTypeList\":["
                + "{\"serviceType\":0,\"orderType\":1},{\"serviceType\":0,\"orderType\":2},{\"serviceType\":2,\"orderType\":1}]}}");

        assertEquals(0, ServiceTypeManager.getInstance(0).getServiceType());
        assertEquals(1, ServiceTypeManager.getInstance(0).getOrderType());
    }

    @Test
    public void aSupportedServiceWithAnOrderTypeItLacksTakesItsFirstOrderType() {
        openPreview();
        // Service 2 is listed, but only with order type 2000, so the stored order type 2 gives way
        // to 2000 while the service stays 2.
        ServiceTypeManager.getInstance(0).setServiceType(2);
        ServiceTypeManager.getInstance(0).setOrderType(2);

        post(MRNPreviewFragment.updateCitySettingAction, "{\"cityId\":\"1\",\"citySetting\":{\"serviceTypeList\":["
                + "{\"serviceType\":0,\"orderType\":1},{\"serviceType\":2,\"orderType\":2000}]}}");

        assertEquals(2, ServiceTypeManager.getInstance(0).getServiceType());
        assertEquals(2000, ServiceTypeManager.getInstance(0).getOrderType());
    }

    @Test
    public void theBackMessageLeavesThePreviewForTheHomePage() {
        MRNPreviewFragment page = openPreview();

        // The back message carries an empty string as its data.
        post(MRNPreviewFragment.presubmitClickBackAction, "");

        assertTrue(home.getHost().getTopFragment() instanceof MrnHomeFragment);
        // A null activity shows the page was removed from the home screen and not only hidden
        // behind it.
        assertNull("the page is destroyed and detached", page.getActivity());
    }
}
