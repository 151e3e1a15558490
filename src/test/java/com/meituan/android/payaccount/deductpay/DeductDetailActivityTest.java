/*
 * Robolectric tests for DeductDetailActivity, the page for one deduction. The page is opened the
 * way a list row opens it, with "type" and "deductCode" extras, or without them to check that it
 * closes early. One test waits for the page's own request to fail. The others feed parsed answers
 * to onSuccess under separate request codes, one each for the detail, the close reply and the card
 * list. They then check the shown fields, whether the page finishes and its result code, and the
 * card-selection dialog.
 */
package com.meituan.android.payaccount.deductpay;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import com.google.gson.Gson;
import com.meituan.android.pay.dialogfragment.SelectBankDialogFragment;
import com.meituan.android.pay.model.bean.MtPaymentListPage;
import com.meituan.android.payaccount.R;
import com.meituan.android.payaccount.deductpay.bean.DeductDetailCloseInfo;
import com.meituan.android.payaccount.deductpay.bean.DeductDetailPage;
import com.meituan.qcs.client.android.MApplication;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;

/**
 * One deduction's page, opened by a row of the deductions list with its type and code: it asks for
 * the detail (with no server: the error view), shows it, closes the deduction on the host's
 * "true", and offers the cards of the host's list for a change.
 */
@RunWith(RobolectricTestRunner.class)
public class DeductDetailActivityTest {

    /**
     * Runs the application's initialisation before each test, so the page starts with the app-wide
     * setup it expects.
     */
    @Before
    public void setUp() {
        ((MApplication) RuntimeEnvironment.getApplication()).initApp();
    }

    /**
     * With withExtras false, the intent carries neither "type" nor "deductCode", which exercises
     * the page's early close.
     */
    private static DeductDetailActivity open(boolean withExtras) {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), DeductDetailActivity.class);
        if (withExtras) {
            intent.putExtra("type", "ride");
            intent.putExtra("deductCode", "d1");
        }
        return Robolectric.buildActivity(DeductDetailActivity.class, intent).setup().get();
    }

    @Test
    public void theRequestReachesTheNetworkAndFailsIntoTheErrorView() throws Exception {
        DeductDetailActivity page = open(true);

        // Polls for up to 20 seconds, sleeping to let the request fail and idling the main looper
        // to deliver its callbacks. It stops once errorView is attached.
        long end = System.currentTimeMillis() + 20000;
        while ((page.errorView == null || page.errorView.getParent() == null) && System.currentTimeMillis() < end) {
            Thread.sleep(50);
            ShadowLooper.idleMainLooper();
        }
        assertNotNull(page.errorView.getParent());
        // A failed request leaves the page open, showing its error view, rather than finishing it.
        assertFalse(page.isFinishing());
    }

    @Test
    public void withoutTheDeductionsCodeThePageCloses() {
        // Without the code, the page is already finishing once setup() returns.
        assertTrue(open(false).isFinishing());
    }

    @Test
    public void theDetailIsShownAndAClosedDeductionTellsTheList() {
        DeductDetailActivity page = open(true);
        Gson gson = new Gson();
        // The detail answer goes in under request code 7943. Its deductName fills the name field,
        // and this answer's "type":1 leaves the type cell hidden.
        page.onSuccess(7943, gson.fromJson("{\"deductDetailInfo\":{\"deductName\":\"Ride fares\",\"openTime\":\"2026-01-02\","
                + "\"type\":1}}", DeductDetailPage.class));
        assertEquals("Ride fares", ((TextView) page.findViewById(R.id.deduct_detail_name_content)).getText().toString());
        assertEquals(View.GONE, page.findViewById(R.id.deduct_detail_cell_type).getVisibility());

        // The close answer uses request code 9123, and its result is a string. "false" leaves the
        // page open.
        page.onSuccess(9123, gson.fromJson("{\"result\":\"false\"}", DeductDetailCloseInfo.class));
        assertFalse(page.isFinishing());
        // Only "true" finishes the page, with result code 1316 for the page that opened it.
        page.onSuccess(9123, gson.fromJson("{\"result\":\"true\"}", DeductDetailCloseInfo.class));
        assertTrue(page.isFinishing());
        assertEquals(1316, shadowOf(page).getResultCode());
    }

    @Test
    public void theCardListOpensTheSelectionDialogWithTheCurrentCard() {
        DeductDetailActivity page = open(true);
        // The hung card is bank card "7". The list holds a balance entry and then that same card,
        // so the card is at index 1.
        MtPaymentListPage list = new Gson().fromJson("{\"hungCard\":{\"payType\":\"cardpay\",\"cardInfo\":{\"bankCard\":\"7\"}},"
                + "\"mtPaymentList\":[{\"payType\":\"balance\",\"name\":\"Balance\"},"
                + "{\"payType\":\"cardpay\",\"name\":\"Card 7\",\"cardInfo\":{\"bankCard\":\"7\"}}]}", MtPaymentListPage.class);

        // The card list arrives under request code 42381. Idling the main looper lets the dialog
        // fragment's transaction and show run before the lookup by tag.
        page.onSuccess(42381, list);
        ShadowLooper.idleMainLooper();

        SelectBankDialogFragment dialog = (SelectBankDialogFragment) page.getSupportFragmentManager()
                .findFragmentByTag("SelectBankDialogFragment");
        assertNotNull(dialog);
        android.app.AlertDialog shown = (android.app.AlertDialog) dialog.getDialog();
        // Both list entries become dialog rows, and the row whose bankCard matches the hung card's
        // "7", index 1, is pre-checked.
        assertEquals(2, shown.getListView().getCount());
        assertEquals(1, shown.getListView().getCheckedItemPosition());
    }
}
