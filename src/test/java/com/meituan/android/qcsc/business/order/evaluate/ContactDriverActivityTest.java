/*
 * Checks the screen for contacting a driver about an order. It opens showing a loading view, and
 * bindOrder fills in the order's addresses and biz type. The contact's call status and status
 * decide the rest. With a call status of 1 and status 0, the close icon shows and tapping call
 * dials the callee phone. With 0 and 1, the close icon is invisible and the tap shows a dialog
 * instead of dialing. A true onUnbindResult hides the close icon and stops calls.
 */
package com.meituan.android.qcsc.business.order.evaluate;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.Dialog;
import android.content.Intent;
import android.net.Uri;
import android.view.View;
import android.widget.TextView;

import com.meituan.android.qcsc.business.AppResources;
import com.meituan.android.qcsc.business.order.model.order.OrderSnapshot;
import com.meituan.android.singleton.ContextSingleton;
import com.meituan.qcs.client.android.MApplication;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.Shadows;
import org.robolectric.shadows.ShadowDialog;

@RunWith(RobolectricTestRunner.class)
public class ContactDriverActivityTest {

    @Before
    public void setUp() {
        ContextSingleton.setContext(RuntimeEnvironment.getApplication());
        ((MApplication) RuntimeEnvironment.getApplication()).initApp();
    }

    private ContactDriverActivity open() {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), ContactDriverActivity.class);
        // The order id, order-1, is carried in the data URI's query.
        intent.setData(Uri.parse("qcsc://contact?=order-1"));
        return Robolectric.buildActivity(ContactDriverActivity.class, intent).setup().get();
    }

    /**
     * callStatus and contactStatus go into the snapshot's contact, and the callee phone 10086 is
     * what a call should dial.
     */
    private static OrderSnapshot order(int callStatus, int contactStatus) {
        OrderSnapshot order = new OrderSnapshot();
        order.orderInfo = new OrderSnapshot.Order();
        order.orderInfo.startAddress = "Station";
        order.orderInfo.endAddress = "Airport";
        order.orderInfo.statusText = "Finished";
        order.orderInfo.createTime = 1700000000000L;
        order.driverInfo = new OrderSnapshot.Driver();
        order.driverInfo.driverId = 7;
        order.driverInfo.bizTypeName = "Express";
        order.contact = new OrderSnapshot.Contact();
        order.contact.callStatus = callStatus;
        order.contact.status = contactStatus;
        order.contact.calleePhone = "10086";
        return order;
    }

    @Test
    public void theScreenOpensLoadingItsOrder() {
        ContactDriverActivity activity = open();

        // No order is bound yet, so the loading view is showing.
        assertEquals(View.VISIBLE, activity.findViewById(AppResources.IdRes.widget_loading_view).getVisibility());
    }

    @Test
    public void aLoadedOrderWithAnOpenContactCallsTheProtectedNumber() {
        ContactDriverActivity activity = open();
        activity.bindOrder(order(1, 0));

        assertEquals("Station", ((TextView) activity.findViewById(AppResources.IdRes.origin_tv)).getText().toString());
        assertEquals("Express", ((TextView) activity.findViewById(AppResources.IdRes.biz_type_tv)).getText().toString());
        assertEquals(View.VISIBLE, activity.findViewById(AppResources.IdRes.break_iv).getVisibility());

        activity.findViewById(AppResources.IdRes.callup_iv).performClick();

        // A dial intent is started rather than a direct call, and it carries the callee phone as a
        // tel: URI.
        Intent dial = Shadows.shadowOf(activity).getNextStartedActivity();
        assertNotNull(dial);
        assertEquals(Intent.ACTION_DIAL, dial.getAction());
        assertEquals("tel:10086", dial.getData().toString());
    }

    @Test
    public void aClosedContactOffersCustomerServiceInsteadOfCalling() {
        ContactDriverActivity activity = open();
        activity.bindOrder(order(0, 1));

        assertEquals(View.INVISIBLE, activity.findViewById(AppResources.IdRes.break_iv).getVisibility());
        activity.findViewById(AppResources.IdRes.callup_iv).performClick();

        // No activity is started; the dialog shown in its place is the latest one and is showing.
        assertNull(Shadows.shadowOf(activity).getNextStartedActivity());
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertNotNull(dialog);
        assertTrue(dialog.isShowing());
    }

    @Test
    public void closingTheContactHidesTheCloseButtonAndStopsCalls() {
        ContactDriverActivity activity = open();
        activity.bindOrder(order(1, 0));

        // A true result closes the contact. Afterwards the icon is hidden and a tap on call starts
        // nothing.
        activity.onUnbindResult(true);

        assertEquals(View.INVISIBLE, activity.findViewById(AppResources.IdRes.break_iv).getVisibility());
        activity.findViewById(AppResources.IdRes.callup_iv).performClick();
        assertNull(Shadows.shadowOf(activity).getNextStartedActivity());
    }
}
