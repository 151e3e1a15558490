package com.meituan.android.qcsc.business.transaction.searchrider.a;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.support.v4.app.Fragment;
import android.support.v4.content.LocalBroadcastManager;
import android.view.WindowManager;
import android.widget.TextView;

import com.meituan.android.qcsc.basesdk.GsonHelper;
import com.meituan.android.qcsc.business.R;
import com.meituan.android.qcsc.business.bizmodule.home.carhailing.FragmentStateLookup;
import com.meituan.android.qcsc.business.bizmodule.home.newHome.MrnHomeFragment;
import com.meituan.android.qcsc.business.bizmodule.home.preview.car.mrnpreview.MRNPreviewFragment;
import com.meituan.android.qcsc.business.mainprocess.state.PageState;
import com.meituan.android.qcsc.business.order.model.trip.BeforeTripInfo;
import com.meituan.qcs.c.android.ui.main.QcscHomeActivity;
import com.meituan.qcs.c.android.ui.searchdriver.QcsSearchDriverPage;
import com.meituan.qcs.client.android.MApplication;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.util.ReflectionHelpers;

/** The search for a driver, as the home screen opens it once the preview's order is submitted. */
@RunWith(RobolectricTestRunner.class)
public class CommonSearchDriverPageTest {

    private QcscHomeActivity home;

    @Before
    public void forgetThePagesOfEarlierTests() {
        ReflectionHelpers.setStaticField(LocalBroadcastManager.class, "mInstance", null);
    }

    private static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    private CommonSearchDriverPage submitAnOrder() {
        ((MApplication) RuntimeEnvironment.getApplication()).initApp();
        home = Robolectric.buildActivity(QcscHomeActivity.class).setup().get();
        idle();
        home.sendBroadcast(new Intent(MrnHomeFragment.ACTION_GOTO_PREVIEW).putExtra("data",
                "{\"departure\":{\"name\":\"Gate 1\",\"coordinate\":{\"latitude\":39.9,\"longitude\":116.4}},"
                        + "\"destination\":{\"displayName\":\"Airport\",\"lat\":40.08,\"lng\":116.58}}"));
        idle();
        LocalBroadcastManager.getInstance(home).sendBroadcast(new Intent(MRNPreviewFragment.orderSuccessAction).putExtra("data",
                "{\"data\":{\"orderId\":\"o7\"},\"departure\":{\"name\":\"Gate 1\",\"coordinate\":{\"latitude\":39.9,\"longitude\":116.4}}}"));
        idle();
        Fragment top = home.getHost().getTopFragment();
        assertTrue(String.valueOf(top), top instanceof QcsSearchDriverPage);
        return (CommonSearchDriverPage) top;
    }

    @Test
    public void aSubmittedOrderOpensTheSearchPageForThatOrder() {
        CommonSearchDriverPage page = submitAnOrder();

        assertEquals(PageState.SEARCH, FragmentStateLookup.getStateForFragment(page));
        assertEquals("o7", page.orderId);
        assertTrue(page.getView().findViewById(R.id.qcsc_search_driver_card_title) != null);
        assertNotEquals(0, home.getWindow().getAttributes().flags & WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
    }

    @Test
    public void theOrdersStateFillsTheCardAndAFailedDispatchSaysWhy() {
        CommonSearchDriverPage page = submitAnOrder();
        BeforeTripInfo trip = GsonHelper.getGson().fromJson("{\"orderBase\":{\"orderId\":\"o7\",\"orderStatus\":2,\"orderType\":1},"
                + "\"ispServeList\":[{\"carTypeId\":1},{\"carTypeId\":2}],"
                + "\"orderDispatch\":{\"dispatchStatus\":2,\"dispatchMsg\":\"No driver nearby\"}}", BeforeTripInfo.class);

        page.mapPresenter.onOrderChanged(trip);

        TextView title = (TextView) page.getView().findViewById(R.id.qcsc_search_driver_card_title);
        TextView summary = (TextView) page.getView().findViewById(R.id.qcsc_search_driver_card_summary);
        assertEquals(home.getString(R.string.qcsc_search_driver_n_isp_card_title, 2), title.getText().toString());
        assertEquals("No driver nearby", summary.getText().toString());
    }

    @Test
    public void theMapSearchShowsAgainWhenTheOrderGoesBackFromTheListToTheMap() {
        CommonSearchDriverPage page = submitAnOrder();
        BeforeTripInfo trip = GsonHelper.getGson().fromJson("{\"orderBase\":{\"orderId\":\"o7\",\"orderStatus\":2,\"orderType\":1}}", BeforeTripInfo.class);

        page.dispatchListener.onDispatchStatusChanged(1, trip);
        idle();
        page.dispatchListener.onDispatchStatusChanged(2, trip);
        idle();

        assertTrue(page.mapView.isShown());
        assertFalse(page.listView.isShown());
    }
}
