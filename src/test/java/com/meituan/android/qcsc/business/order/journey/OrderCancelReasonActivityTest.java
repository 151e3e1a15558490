/*
 * Tests the screen where a rider gives a reason for cancelling an order. Each test opens the
 * screen the way the bill screen does, from a fragment with an order id, and checks the request
 * that was recorded. It then builds the real activity from that intent and checks three things:
 * the submit button's state as text is typed, the character counter, and the result set when the
 * screen is closed.
 */
package com.meituan.android.qcsc.business.order.journey;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Intent;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.meituan.android.qcsc.business.AppResources;
import com.meituan.android.singleton.ContextSingleton;
import com.meituan.qcs.client.android.MApplication;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.Shadows;
import org.robolectric.shadows.ShadowActivity;

@RunWith(RobolectricTestRunner.class)
public class OrderCancelReasonActivityTest {

    @Before
    public void setUp() {
        // Points the shared context holder at this test's Robolectric application; Robolectric
        // builds a fresh application for every test, so this runs each time.
        ContextSingleton.setContext(RuntimeEnvironment.getApplication());
        // past the splash: the user has accepted the terms, so screens open as asked
        ((MApplication) RuntimeEnvironment.getApplication()).initApp();
    }

    private OrderCancelReasonActivity openFromBill() {
        // the bill screen opens it from its fragment with the order id
        FragmentActivity host = Robolectric.buildActivity(FragmentActivity.class).setup().get();
        // A bare fragment added by tag with no container, so it has no view; it only serves as the
        // caller of the for-result start, so any result would come back to it.
        Fragment fragment = new Fragment();
        host.getSupportFragmentManager().beginTransaction().add(fragment, "bill").commitNow();
        OrderCancelReasonActivity.startForOrderCancel(fragment, 1, "order-1");

        // A fragment's start request goes out through its host activity, so it is the host's
        // shadow that records the intent and request code.
        ShadowActivity.IntentForResult started = Shadows.shadowOf(host).getNextStartedActivityForResult();
        assertNotNull(started);
        assertEquals(OrderCancelReasonActivity.class.getName(), started.intent.getComponent().getClassName());
        // The support library packs the fragment's index into the upper 16 bits of a
        // fragment-started request code, so only the low 16 bits are compared: for example 0x11002
        // & 0xffff gives 0x1002, which is 4098.
        assertEquals(4098, started.requestCode & 0xffff);
        assertEquals("order-1", started.intent.getStringExtra("order_id"));
        // Builds the activity from the recorded intent, so it reads exactly the extras the caller
        // put in, including the order id.
        return Robolectric.buildActivity(OrderCancelReasonActivity.class, started.intent).setup().get();
    }

    @Test
    public void theBillScreenOpensItWithTheSubmitButtonOff() {
        OrderCancelReasonActivity activity = openFromBill();

        View write = activity.findViewById(AppResources.IdRes.tv_order_cancel_reason_write);
        // Nothing has been typed yet, so the submit button starts disabled.
        assertFalse(write.isEnabled());
        assertEquals(View.GONE, activity.findViewById(AppResources.IdRes.tv_order_cancel_reason_subtitle).getVisibility());
    }

    @Test
    public void onlyAReasonWithTextTurnsTheSubmitButtonOn() {
        OrderCancelReasonActivity activity = openFromBill();
        EditText content = (EditText) activity.findViewById(AppResources.IdRes.edit_order_cancel_reason_content);
        View write = activity.findViewById(AppResources.IdRes.tv_order_cancel_reason_write);
        TextView count = (TextView) activity.findViewById(AppResources.IdRes.tv_order_cancel_reason_content_count);

        // Three spaces count as three characters in the counter (3/100), yet they leave submit
        // disabled, so the enabling check ignores whitespace-only text while the counter counts
        // raw length.
        content.setText("   ");
        assertFalse(write.isEnabled());
        assertEquals("3/100", count.getText().toString());

        content.setText("late");
        assertTrue(write.isEnabled());
        assertEquals("4/100", count.getText().toString());
    }

    @Test
    public void closingReturnsOk() {
        OrderCancelReasonActivity activity = openFromBill();

        // Calls the activity's click handler directly with the close view rather than going
        // through performClick.
        activity.vclick(activity.findViewById(AppResources.IdRes.fly_order_cancel_reason_close));

        assertTrue(activity.isFinishing());
        // Closing reports RESULT_OK to the caller, not RESULT_CANCELED.
        assertEquals(Activity.RESULT_OK, Shadows.shadowOf(activity).getResultCode());
    }
}
