/*
 * Robolectric tests that open OrderConfirmActivity with an OrderInfo parsed from the ORDER JSON,
 * passed under the extra orderInfo. The first test checks the title, the amount to pay and the
 * discount rows, taps submit, and feeds PayManager results for the order's pay type wxpay. The
 * second test presses back, confirms the dialog and checks that the page finishes with
 * RESULT_CANCELED.
 */
package com.meituan.android.barcodecashier.orderconfim;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.google.gson.Gson;
import com.meituan.android.barcodecashier.R;
import com.meituan.android.barcodecashier.push.entity.OrderInfo;
import com.meituan.android.cashier.payer.PayManager;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;

/**
 * The bar-code order confirmation, opened with the order of a push: it shows the order's amounts
 * and discounts, pays through PayManager, answers RESULT_OK for a paid order, and asks before a
 * back press leaves.
 */
@RunWith(RobolectricTestRunner.class)
public class OrderConfirmActivityTest {

    /**
     * A wxpay order of 15.00 with two discounts, 2.00 and 1.00, leaving 12.00 to pay; the tests
     * read the subject and needpay_amount.tip back from the views.
     */
    private static final String ORDER = "{\"pay_type\":\"wxpay\",\"url\":\"https://pay.example/o/1\",\"order_detail\":{"
            + "\"page_title\":\"Pay the shop\",\"subject\":\"Coffee\",\"button_txt\":\"Pay 12.00\","
            + "\"total_amount\":{\"message\":\"Total\",\"tip\":\"15.00\"},\"needpay_amount\":{\"message\":\"To pay\",\"tip\":\"12.00\"},"
            + "\"discount\":[{\"message\":\"Coupon\",\"tip\":\"-2.00\"},{\"message\":\"Member\",\"tip\":\"-1.00\"}]}}";

    private static OrderConfirmActivity open() {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), OrderConfirmActivity.class);
        intent.putExtra("orderInfo", new Gson().fromJson(ORDER, OrderInfo.class));
        return Robolectric.buildActivity(OrderConfirmActivity.class, intent).setup().get();
    }

    @Test
    public void theOrderIsShownAndAPaidOrderAnswersOk() {
        OrderConfirmActivity page = open();

        assertEquals("Coffee", ((TextView) page.findViewById(R.id.title)).getText().toString());
        // The amount shown is the tip of needpay_amount, not the tip of total_amount.
        assertEquals("12.00", ((TextView) page.findViewById(R.id.paymoney_value)).getText().toString());
        // the divider, one row per discount, the bottom space
        assertEquals(4, ((LinearLayout) page.findViewById(R.id.discount)).getChildCount());

        ((Button) page.findViewById(R.id.submit)).performClick();
        // Result 0 for wxpay must leave the page open; only result 1, sent below, finishes it with
        // RESULT_OK.
        PayManager.getInstance().notifyResult("wxpay", 0, null);
        assertFalse(page.isFinishing());
        PayManager.getInstance().notifyResult("wxpay", 1, null);
        assertTrue(page.isFinishing());
        assertEquals(Activity.RESULT_OK, shadowOf(page).getResultCode());
    }

    @Test
    public void backAsksAndOnlyTheConfirmLeaves() {
        OrderConfirmActivity page = open();

        // Back does not finish at once; it shows an AlertDialog, which is read below as the latest
        // dialog.
        page.onBackPressed();
        // Idling the main looper runs any posted work before the state is checked.
        ShadowLooper.idleMainLooper();
        assertFalse(page.isFinishing());
        AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
        // The positive button is the one that leaves the page; the page then finishes with
        // RESULT_CANCELED.
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        ShadowLooper.idleMainLooper();

        assertTrue(page.isFinishing());
        assertEquals(Activity.RESULT_CANCELED, shadowOf(page).getResultCode());
    }
}
