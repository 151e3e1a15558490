package com.meituan.android.cashier.fragment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.os.Looper;
import android.view.View;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.meituan.android.cashier.NativeStandardCashierAdapter;
import com.meituan.android.cashier.R;
import com.meituan.android.cashier.activity.MTCPasswordVerifyActivity;
import com.meituan.android.cashier.activity.MTCashierActivity;
import com.meituan.android.cashier.model.bean.FlashPay;
import com.meituan.android.cashier.model.bean.GuideInfo;
import com.meituan.android.cashier.model.bean.PageInfo;
import com.meituan.android.cashier.model.bean.PasswordConfiguration;
import com.meituan.android.paybase.password.retrievepassword.RetrievePasswordActivity;
import com.meituan.android.paybase.retrofit.PayException;
import com.meituan.qcs.client.android.MApplication;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.util.ReflectionHelpers;

import java.time.Duration;

/**
 * The flash pay on its host, the cashier screen: it shows the server's pages in its loading
 * dialog, asks for the password when the next page wants it, and hands a flow that ends unpaid
 * to the standard cashier.
 */
@RunWith(RobolectricTestRunner.class)
public class MTCFlashPayFragmentTest {

    private MTCashierActivity host;

    @Before
    public void setUp() {
        ((MApplication) RuntimeEnvironment.getApplication()).initApp();
        Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse("meituanpayment://cashier/launch?trade_number=T1&pay_token=tok"));
        intent.setClass(RuntimeEnvironment.getApplication(), MTCashierActivity.class);
        host = Robolectric.buildActivity(MTCashierActivity.class, intent).setup().get();
    }

    private MTCFlashPayFragment open(FlashPay flashPay) {
        Bundle args = new Bundle();
        args.putString("trade_number", "T1");
        args.putString("pay_token", "tok");
        args.putSerializable("route_info", flashPay);
        MTCFlashPayFragment fragment = new MTCFlashPayFragment();
        fragment.setArguments(args);
        host.getSupportFragmentManager().beginTransaction().add(android.R.id.content, fragment).commitNow();
        return fragment;
    }

    private static PageInfo page(String text) {
        PageInfo page = new PageInfo();
        page.setText(text);
        return page;
    }

    private static void idle(long millis) {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(millis));
    }

    @Test
    public void anUnpaidFlowShowsItsPageThenFallsBackToTheStandardCashier() {
        FlashPay flashPay = new FlashPay();
        flashPay.setCurrentPage(page("Paying"));
        MTCFlashPayFragment fragment = open(flashPay);

        View dialog = ShadowDialog.getLatestDialog().findViewById(R.id.cashier_flash_pay_text);
        assertEquals("Paying", ((TextView) dialog).getText().toString());
        assertFalse(host.isFinishing());

        idle(3000);

        assertFalse(fragment.isAdded());
        assertTrue(host.getCashier() instanceof NativeStandardCashierAdapter);
        assertFalse(host.isFinishing());
    }

    @Test
    public void aPasswordPageOpensThePasswordCheckAndAWrongPasswordOffersRetrieval() {
        FlashPay flashPay = new FlashPay();
        flashPay.setCurrentPage(page("Paying"));
        MTCFlashPayFragment fragment = open(flashPay);
        FlashPay answer = new FlashPay();
        answer.setCurrentPage(page("Confirm"));
        PageInfo next = page("Password");
        next.setPasswordConfiguration(new PasswordConfiguration());
        answer.setNextPage(next);

        fragment.onSuccess(56, answer);
        idle(2000);

        assertEquals(MTCPasswordVerifyActivity.class.getName(),
                shadowOf(host).getNextStartedActivity().getComponent().getClassName());
        fragment.onActivityResult(54, Activity.RESULT_OK, new Intent().putExtra("password", "123456"));

        fragment.onError(60, new PayException(965000, "Wrong password", 2, "965000", null));
        AlertDialog error = (AlertDialog) ShadowDialog.getLatestDialog();
        assertEquals("Wrong password", shadowOf(error).getMessage().toString());
        error.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(RetrievePasswordActivity.class.getName(),
                shadowOf(host).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void theGuideTakesTheBackKeyWhileItIsUp() {
        GuideInfo guide = new GuideInfo();
        guide.setAbTest("a");
        guide.setTotalFee(12.5f);
        FlashPay flashPay = new FlashPay();
        flashPay.setGuidePage(guide);
        MTCFlashPayFragment fragment = open(flashPay);

        PopupWindow popup = ReflectionHelpers.getField(fragment, "guidePopup");
        assertEquals("¥12.5", ((TextView) popup.getContentView().findViewById(R.id.fee)).getText().toString());
        assertEquals(View.GONE, popup.getContentView().findViewById(R.id.cancel).getVisibility());

        host.onBackPressed();

        assertFalse(popup.isShowing());
        assertTrue(host.isFinishing());
        assertNull(shadowOf(host).getNextStartedActivity());
    }
}
