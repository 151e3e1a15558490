/*
 * Shows NoPasswordPayFragment on a real PayActivity with a BankInfo parsed from JSON, then drives
 * it through its view and its request callbacks. The first test checks that the nopasswordpay
 * texts reach their views and that cancel finishes the screen with RESULT_CANCELED. The second
 * calls onSuccess and onError directly, as if a request had returned, and expects the screen to
 * finish with RESULT_OK only when is_payed is true.
 */
package com.meituan.android.pay.fragment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.view.View;
import android.widget.TextView;

import com.google.gson.Gson;
import com.meituan.android.pay.R;
import com.meituan.android.pay.activity.PayActivity;
import com.meituan.android.pay.model.bean.BankInfo;
import com.meituan.android.paybase.retrofit.PayException;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.Shadows;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

/**
 * The password-free pay offer for one card, shown on the native pay screen.
 */
@RunWith(RobolectricTestRunner.class)
public class NoPasswordPayFragmentTest {

    private static BankInfo bankInfo(String json) {
        // Gson fills only the fields present in the JSON, so each test gives just what the offer
        // reads.
        return new Gson().fromJson(json, BankInfo.class);
    }

    private static NoPasswordPayFragment show(PayActivity screen, BankInfo info) {
        NoPasswordPayFragment fragment = NoPasswordPayFragment.newInstance(info);
        // commitNow makes the view available as soon as this method returns.
        screen.getSupportFragmentManager().beginTransaction().add(android.R.id.content, fragment).commitNow();
        return fragment;
    }

    private static String text(View view, int id) {
        return ((TextView) view.findViewById(id)).getText().toString();
    }

    @Test
    public void theOfferShowsItsTextsAndCancelEndsThePayUnpaid() {
        PayActivity screen = Robolectric.buildActivity(PayActivity.class).setup().get();
        NoPasswordPayFragment fragment = show(screen, bankInfo("{\"submit_url\":\"/pay/nopass\",\"nopasswordpay\":"
                + "{\"pay_title\":\"Pay without password\",\"pay_tip\":\"Up to 200 a day\","
                + "\"checkbox_tip\":\"Do not ask again\",\"confirm_button\":\"Open\"}}"));
        View view = fragment.getView();

        assertEquals("Pay without password", text(view, R.id.title));
        assertEquals("Up to 200 a day", text(view, R.id.description));
        assertEquals("Do not ask again", text(view, R.id.ckb_ignore));
        assertEquals("Open", text(view, R.id.confirm));
        // Cancel is expected to end the pay unpaid, finishing the screen with RESULT_CANCELED.
        view.findViewById(R.id.cancel).performClick();
        assertTrue(screen.isFinishing());
        assertEquals(Activity.RESULT_CANCELED, Shadows.shadowOf(screen).getResultCode());
    }

    @Test
    public void onlyAPaidAnswerEndsThePayAsPaidAndAFailureKeepsTheOfferOpen() {
        PayActivity screen = Robolectric.buildActivity(PayActivity.class).setup().get();
        NoPasswordPayFragment fragment = show(screen, bankInfo("{\"nopasswordpay\":{\"pay_title\":\"t\"}}"));

        // An answer with is_payed false must not finish the screen. The error is expected to show
        // its message as a toast.
        fragment.onSuccess(-1, bankInfo("{\"is_payed\":false}"));
        fragment.onError(-1, new PayException(1, "Card frozen", 1, "", ""));
        // Idling lets the toast posted from onError appear before it is read.
        ShadowLooper.idleMainLooper();
        assertFalse(screen.isFinishing());
        assertEquals("Card frozen", ShadowToast.getTextOfLatestToast());

        // Only is_payed true finishes the screen, and it does so with RESULT_OK.
        fragment.onSuccess(-1, bankInfo("{\"is_payed\":true}"));
        assertTrue(screen.isFinishing());
        assertEquals(Activity.RESULT_OK, Shadows.shadowOf(screen).getResultCode());
    }
}
