/*
 * Checks DirectPayResultHandler's answers on a created cashier screen. setUp builds the handler
 * with an overload listener and a promotion callback that both append readable strings to the
 * calls list, for trade "T4". One test feeds a success answer that carries overload info, before
 * and after the screen finishes. The other feeds error 117003, confirms its dialog, and sees the
 * promotion cleared.
 */
package com.meituan.android.cashier.payresult;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.os.Looper;

import com.google.gson.Gson;
import com.meituan.android.cashier.activity.MTCashierActivity;
import com.meituan.android.cashier.common.PromotionCallback;
import com.meituan.android.cashier.model.bean.PayResult;
import com.meituan.android.paybase.retrofit.PayException;
import com.meituan.android.paycommon.lib.coupon.model.Promotion;
import com.meituan.qcs.client.android.MApplication;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import java.util.ArrayList;
import java.util.List;

/**
 * The direct pay answer on the cashier screen: an overload is handed to its listener instead of a
 * payment, an answer that comes after the screen closed is dropped, and the "117003" error's
 * dialog clears the chosen promotion.
 */
@RunWith(RobolectricTestRunner.class)
public class DirectPayResultHandlerTest {

    /**
     * Holds "overload <message>" and "promotion <value>" strings in order; the tests compare the
     * whole list by its toString.
     */
    private final List<String> calls = new ArrayList<>();
    private MTCashierActivity page;
    private DirectPayResultHandler handler;

    @Before
    public void setUp() {
        ((MApplication) RuntimeEnvironment.getApplication()).initApp();
        Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse("meituanpayment://cashier/launch?trade_number=T4&pay_token=tok"));
        intent.setClass(RuntimeEnvironment.getApplication(), MTCashierActivity.class);
        page = Robolectric.buildActivity(MTCashierActivity.class, intent).create().get();
        // The overload listener records the message of the overload info; the null passed second
        // is not used by these tests.
        handler = new DirectPayResultHandler(info -> calls.add("overload " + info.getMessage()), null, page,
                new PromotionCallback() {
                    @Override
                    public void onPromotionSelected(Promotion promotion) {
                        calls.add("promotion " + promotion);
                    }

                    @Override
                    public void onError(String error) {
                    }

                    @Override
                    public void onRetry() {
                    }
                }, "T4");
    }

    @Test
    public void anOverloadGoesToItsListenerAndALateAnswerIsDropped() {
        // overload_info with status true is what routes this answer to the overload listener
        // instead of a payment.
        PayResult overload = new Gson().fromJson("{\"overload_info\":{\"status\":true,\"message\":\"busy\"}}", PayResult.class);
        handler.onRequestSucc(1, overload);
        assertEquals("[overload busy]", calls.toString());

        // Once the screen is finishing, a second identical answer is dropped, so calls keeps its
        // single entry.
        page.finish();
        handler.onRequestSucc(1, overload);
        assertEquals(1, calls.size());
        // Releases the handler after the test.
        handler.onDestroy();
    }

    @Test
    public void theSignedErrorDialogClearsThePromotion() {
        // Code 117003 makes the handler show a dialog whose positive button clears the chosen
        // promotion.
        handler.onRequestException(1, new PayException(117003, "signed", 1, "117003", null));
        Dialog dialog = ShadowDialog.getLatestDialog();
        ((android.app.AlertDialog) dialog).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        // The clear runs after the click on the main looper, so idling is needed before checking.
        shadowOf(Looper.getMainLooper()).idle();
        // The promotion callback receives null, which prints as "promotion null".
        assertEquals("[promotion null]", calls.toString());
    }
}
