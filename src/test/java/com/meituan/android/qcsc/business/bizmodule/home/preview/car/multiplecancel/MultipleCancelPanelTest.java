/*
 * Tests MultipleCancelPanel on its own, from the tip it opens on, through the reason list, to the
 * success panel it hands over to, and then the whole home-screen path that leads to it. The first
 * three tests host the panel in a bare FragmentActivity through the open helper. The last test
 * builds the home activity, submits an order, moves it to the wait page and cancels it, then sends
 * two cancel notices whose texts must reach the panel on the preview page. Each step idles the
 * main looper because the pages switch through queued work.
 */
package com.meituan.android.qcsc.business.bizmodule.home.preview.car.multiplecancel;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v4.content.LocalBroadcastManager;
import android.view.View;

import com.meituan.android.qcsc.basesdk.GsonHelper;
import com.meituan.android.qcsc.business.bizmodule.home.newHome.MrnHomeFragment;
import com.meituan.android.qcsc.business.bizmodule.home.preview.car.mrnpreview.MRNPreviewFragment;
import com.meituan.android.qcsc.business.model.trip.TripErrorInfo;
import com.meituan.android.qcsc.business.order.model.trip.BeforeTripInfo;
import com.meituan.android.qcsc.business.transaction.searchrider.a.CommonSearchDriverPage;
import com.meituan.android.qcsc.business.transaction.searchrider.contract.searchdriver.SearchDriverPresenter;
import com.meituan.android.qcsc.business.transaction.waitrider.WaitDriverPage;
import com.meituan.qcs.c.android.ui.main.QcscHomeActivity;
import com.meituan.qcs.client.android.MApplication;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.util.ReflectionHelpers;

import java.util.ArrayList;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class MultipleCancelPanelTest {

    private static MultipleCancelPanel open(FragmentActivity activity) {
        // The preview page opens the panel this way when several orders were cancelled.
        MultipleCancelPanel panel = new MultipleCancelPanel();
        // The arguments are the title, the sub-title shown in the tip, the text later given to the
        // success panel, and the order id.
        panel.showPanel(activity.getSupportFragmentManager(), "Orders cancelled", "Tell us why", "Thanks", "order-1");
        // The transaction is run and the looper idled so the panel's views exist before the tests
        // read them.
        activity.getSupportFragmentManager().executePendingTransactions();
        ShadowLooper.idleMainLooper();
        return panel;
    }

    /**
     * Builds one cancel reason from a code and its text.
     */
    private static TripErrorInfo reason(int code, String text) {
        TripErrorInfo info = new TripErrorInfo();
        info.code = code;
        info.reason = text;
        return info;
    }

    @Test
    public void itOpensOnTheTipWithTheSubTitle() {
        FragmentActivity activity = Robolectric.buildActivity(FragmentActivity.class).setup().get();
        MultipleCancelPanel panel = open(activity);

        assertEquals(View.VISIBLE, panel.tipViews.layout.getVisibility());
        assertEquals("Tell us why", panel.tipViews.contentText.getText().toString());
        // Nothing is selected yet, so the submit button is off.
        assertFalse(panel.feedbackHolder.submitButton.isClickable());
    }

    @Test
    public void theReasonsAreListedAfterTheTipIsHidden() {
        FragmentActivity activity = Robolectric.buildActivity(FragmentActivity.class).setup().get();
        MultipleCancelPanel panel = open(activity);
        List<TripErrorInfo> reasons = new ArrayList<>();
        reasons.add(reason(1, "Waited too long"));
        reasons.add(reason(2, "Plans changed"));

        // The tip is hidden first, then the two reasons fill the feedback list, so the container
        // shows and the adapter counts 2.
        panel.hideTip();
        panel.showReasons(reasons);

        assertEquals(View.GONE, panel.tipViews.layout.getVisibility());
        assertEquals(View.VISIBLE, panel.feedbackHolder.container.getVisibility());
        assertEquals(2, panel.feedbackHolder.recyclerView.getAdapter().getItemCount());
    }

    @Test
    public void aSentReasonClosesThePanelAndShowsTheSuccessPanel() {
        FragmentActivity activity = Robolectric.buildActivity(FragmentActivity.class).setup().get();
        MultipleCancelPanel panel = open(activity);

        // onCancelSuccess closes this panel and opens the success panel with the third showPanel
        // text, Thanks.
        panel.onCancelSuccess();
        activity.getSupportFragmentManager().executePendingTransactions();
        ShadowLooper.idleMainLooper();

        FeedbackSuccessPanel success = (FeedbackSuccessPanel) activity.getSupportFragmentManager()
                .findFragmentByTag(FeedbackSuccessPanel.TAG);
        assertNotNull(success);
        assertEquals("Thanks", success.tipView.getText().toString());
    }

    /**
     * The rider cancels from the wait page; the cancel page's notice of a cancel that took several
     * steps, then its reason notice, put the home screen on the cancel layer, whose preview page
     * opens the panel with the notice's texts.
     */
    @Test
    public void theCancelNoticeFromTheWaitPageOpensThePanelOnThePreviewPage() {
        // Clears the per-process LocalBroadcastManager so pages left by earlier tests do not hear
        // this test's local messages.
        ReflectionHelpers.setStaticField(LocalBroadcastManager.class, "mInstance", null);
        ((MApplication) RuntimeEnvironment.getApplication()).initApp();
        QcscHomeActivity home = Robolectric.buildActivity(QcscHomeActivity.class).setup().get();
        ShadowLooper.idleMainLooper();
        // Go-to-preview with a trip opens the preview page, which the order below is submitted
        // from.
        home.sendBroadcast(new Intent(MrnHomeFragment.ACTION_GOTO_PREVIEW).putExtra("data",
                "{\"departure\":{\"name\":\"Gate 1\",\"coordinate\":{\"latitude\":39.9,\"longitude\":116.4}},"
                        + "\"destination\":{\"displayName\":\"Airport\",\"lat\":40.08,\"lng\":116.58}}"));
        ShadowLooper.idleMainLooper();
        // Submitting order o7 puts the driver search page on top, and the cast below relies on
        // that.
        LocalBroadcastManager.getInstance(home).sendBroadcast(new Intent(MRNPreviewFragment.orderSuccessAction).putExtra("data",
                "{\"data\":{\"orderId\":\"o7\"},\"departure\":{\"name\":\"Gate 1\",\"coordinate\":{\"latitude\":39.9,\"longitude\":116.4}}}"));
        ShadowLooper.idleMainLooper();
        CommonSearchDriverPage search = (CommonSearchDriverPage) home.getHost().getTopFragment();
        // The search page's presenter receives an update for o7 with orderStatus 2 and
        // dispatchStatus 1, and that moves the home screen to the wait page, as the next assertion
        // checks.
        ReflectionHelpers.<SearchDriverPresenter>getField(search, "mapPresenter").onOrderChanged(GsonHelper.getGson().fromJson(
                "{\"orderBase\":{\"orderId\":\"o7\",\"orderStatus\":2},\"orderDispatch\":{\"dispatchStatus\":1}}", BeforeTripInfo.class));
        ShadowLooper.idleMainLooper();
        assertTrue(home.getHost().getTopFragment() instanceof WaitDriverPage);

        WaitDriverPage.cancelOrder((WaitDriverPage) home.getHost().getTopFragment(), null);
        // The cancel notice is a system broadcast for the same order, carrying hasMultipleCancel
        // and the three texts the panel later shows.
        home.sendBroadcast(new Intent("QCS_C:QCSUserCancelNotification").putExtra("data", "{\"orderId\":\"o7\",\"isPay\":0,"
                + "\"hasMultipleCancel\":1,\"multipleCancelTitle\":\"Orders cancelled\",\"multipleCancelContent\":\"Tell us why\","
                + "\"multipleCancelSubmitted\":\"Thanks\"}"));
        ShadowLooper.idleMainLooper();
        // The reason notice for o7 is what moves the home screen to the cancel layer.
        home.sendBroadcast(new Intent("QCS_C:QCSUserCancelReasonNotification").putExtra("data", "{\"orderId\":\"o7\",\"orderType\":1}"));
        ShadowLooper.idleMainLooper();

        Fragment top = home.getHost().getTopFragment();
        assertTrue(String.valueOf(top), top instanceof MRNPreviewFragment);
        // The preview page on top must be the one opened for the cancelled order, whose id sits
        // under orderIdKey in its arguments.
        assertEquals("o7", top.getArguments().getString(MRNPreviewFragment.orderIdKey));
        MultipleCancelPanel panel = null;
        // The panel is found by type rather than by tag; if several match, the last one in the
        // list is kept.
        for (Fragment fragment : home.getSupportFragmentManager().getFragments()) {
            if (fragment instanceof MultipleCancelPanel) {
                panel = (MultipleCancelPanel) fragment;
            }
        }
        assertNotNull(panel);
        // The notice's multipleCancelContent reaches the panel's tip, just as the second showPanel
        // argument does in the direct tests.
        assertEquals("Tell us why", panel.tipViews.contentText.getText().toString());
    }
}
