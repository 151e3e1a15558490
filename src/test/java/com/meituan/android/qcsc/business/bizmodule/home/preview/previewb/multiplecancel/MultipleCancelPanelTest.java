/*
 * Tests MultipleCancelPanel against FakeServer. The open helper shows the panel with a title,
 * content, an order id and a request id. A click on the left button then asks multipleCancelTags
 * for reasons. On a reply, the tip gives way to a reason list; picking one and submitting posts
 * the codes and the request id to multipleCancelReason, and the feedback success panel opens. With
 * no reply, the tip stays and the dialog stays open.
 */
package com.meituan.android.qcsc.business.bizmodule.home.preview.previewb.multiplecancel;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.support.v4.app.FragmentActivity;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import com.meituan.android.qcsc.business.R;
import com.meituan.android.qcsc.business.bizmodule.lbs.FakeServer;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class MultipleCancelPanelTest {

    /**
     * FakeServer answers each request by path suffix and records every request sent. Requests with
     * no registered reply get a 404 with "{}".
     */
    private final FakeServer server = new FakeServer();
    private FragmentActivity activity;

    @Before
    public void setUp() {
        // install has to run before the activity is built, so that the app is initialized and the
        // network is replaced before the panel makes any request.
        server.install();
        activity = Robolectric.buildActivity(FragmentActivity.class).setup().get();
    }

    @After
    public void tearDown() {
        server.uninstall();
    }

    private MultipleCancelPanel open() {
        MultipleCancelPanel panel = new MultipleCancelPanel();
        // Both ids are passed in, but the feedback test only checks that "request-1" is sent as
        // orderId.
        panel.showCancelPanel(activity.getSupportFragmentManager(), "Cancel the other orders?", "One car is enough",
                "order-1", "request-1");
        activity.getSupportFragmentManager().executePendingTransactions();
        // Running the pending transactions and then idling attaches the dialog and inflates its
        // view before getView is read.
        shadowOf(Looper.getMainLooper()).idle();
        return panel;
    }

    private static String text(View root, int id) {
        return ((TextView) root.findViewById(id)).getText().toString();
    }

    @Test
    public void theTipLeadsToTheReasonsAndTheFeedbackIsSentForTheRequest() {
        // Registered before open, with two reasons (codes 11 and 12), so the adapter holds 2 items
        // and position 1 is code 12.
        server.replies.put("iapp/v1/order/multipleCancelTags", "{\"code\":0,\"message\":\"\",\"data\":["
                + "{\"code\":11,\"reason\":\"Waited too long\"},{\"code\":12,\"reason\":\"Plans changed\"}]}");
        MultipleCancelPanel panel = open();
        View root = panel.getView();
        assertEquals("Cancel the other orders?", text(root, R.id.tv_title));
        assertEquals("One car is enough", text(root, R.id.tv_content));

        root.findViewById(R.id.fl_left).performClick();
        // Idling runs the main-looper work queued by the reasons reply, which swaps the tip for
        // the feedback view.
        shadowOf(Looper.getMainLooper()).idle();

        assertEquals(View.GONE, root.findViewById(R.id.ll_multiple_cancel_tip).getVisibility());
        assertEquals(View.GONE, root.findViewById(R.id.fl_loading).getVisibility());
        assertEquals(View.VISIBLE, root.findViewById(R.id.ll_multiple_cancel_feedback).getVisibility());
        assertEquals(activity.getString(R.string.qcsc_multiple_cancel_reason_title), text(root, R.id.tv_title));
        RecyclerView reasons = (RecyclerView) root.findViewById(R.id.rv_cancel_reasons);
        assertEquals(2, reasons.getAdapter().getItemCount());

        // A RecyclerView creates view holders only during measure and layout. Without this pass,
        // findViewHolderForAdapterPosition would return null.
        reasons.measure(View.MeasureSpec.makeMeasureSpec(1000, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(1000, View.MeasureSpec.EXACTLY));
        reasons.layout(0, 0, 1000, 1000);
        // Position 1 is "Plans changed", code 12, which is why the request body checked below must
        // contain "codes":[12].
        reasons.findViewHolderForAdapterPosition(1).itemView.performClick();
        assertTrue(root.findViewById(R.id.fl_submit).isClickable());
        root.findViewById(R.id.fl_submit).performClick();
        activity.getSupportFragmentManager().executePendingTransactions();
        shadowOf(Looper.getMainLooper()).idle();

        // The body goes out as JSON. Its orderId is the request id "request-1", not the order id
        // "order-1".
        assertTrue(server.wasSent("iapp/v1/order/multipleCancelReason", "\"codes\":[12]"));
        assertTrue(server.wasSent("iapp/v1/order/multipleCancelReason", "\"orderId\":\"request-1\""));
        // A successful submit opens FeedbackSuccessPanel under its tag in the same fragment
        // manager.
        assertNotNull(activity.getSupportFragmentManager().findFragmentByTag("feedback_success_panel_tag"));
    }

    @Test
    public void aFailedReasonRequestKeepsTheTip() {
        // No reply is registered, so FakeServer answers 404 with "{}". The loading view hides, the
        // tip stays visible and the dialog stays showing.
        MultipleCancelPanel panel = open();
        View root = panel.getView();

        root.findViewById(R.id.fl_left).performClick();
        shadowOf(Looper.getMainLooper()).idle();

        assertEquals(View.GONE, root.findViewById(R.id.fl_loading).getVisibility());
        assertEquals(View.VISIBLE, root.findViewById(R.id.ll_multiple_cancel_tip).getVisibility());
        assertTrue(panel.getDialog().isShowing());
    }
}
