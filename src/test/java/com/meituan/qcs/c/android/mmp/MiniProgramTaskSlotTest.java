/*
 * Each test first runs initApp, then launches slot-numbered screens with explicit intents that
 * declared() checks against the manifest. Slot 1 covers the entry hand-off and a cancelled payment
 * with its task screen still alive. Slot 2 covers a failed payment after its task screen was
 * destroyed. Results are read from Robolectric shadows: the started intent, finishing state,
 * result code and result intent.
 */
package com.meituan.qcs.c.android.mmp;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.ComponentName;
import android.content.Intent;
import android.net.Uri;

import com.meituan.mmp.lib.HeraActivity1;
import com.meituan.mmp.lib.HeraActivity2;
import com.meituan.qcs.c.android.mmp.apis.pay.MPCashierActivity1;
import com.meituan.qcs.c.android.mmp.apis.pay.MPCashierActivity2;
import com.meituan.qcs.c.android.mmp.router.EmptyActivity1;
import com.meituan.qcs.client.android.MApplication;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

/**
 * The mini-program task slots: an empty entry screen hands its intent on to its slot's task
 * screen, and a slot's cashier sends the task screen back to the front when the payment ends,
 * unless that task has no live screen.
 */
@RunWith(RobolectricTestRunner.class)
public class MiniProgramTaskSlotTest {

    /**
     * Both cashier tests start their cashier with this URI as intent data.
     */
    private static final String PAY_URI = "meituanpayment://cashier/launch?trade_number=T1&pay_token=tok";

    /**
     * initApp runs before each test so application-level setup exists before any screen is built.
     */
    @Before
    public void setUp() {
        ((MApplication) RuntimeEnvironment.getApplication()).initApp();
    }

    /**
     * Fails the test unless the package manager resolves the intent to a declared activity, then
     * returns the same intent so the check can wrap an argument inline.
     */
    private static Intent declared(Intent intent) {
        ComponentName resolved = intent.resolveActivity(RuntimeEnvironment.getApplication().getPackageManager());
        assertNotNull(resolved);
        return intent;
    }

    @Test
    public void theEmptyEntryScreenHandsItsIntentToItsTaskScreenAndCloses() {
        Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse("rideapp://ride.example/mmp?appId=x"));
        // setClass gives the intent an explicit component while keeping its data URI.
        intent.setClass(RuntimeEnvironment.getApplication(), EmptyActivity1.class);
        EmptyActivity1 entry = Robolectric.buildActivity(EmptyActivity1.class, declared(intent)).setup().get();

        // The forwarded intent keeps the original data, so appId "x" reaches HeraActivity1, the
        // slot-1 task screen.
        Intent next = shadowOf(entry).getNextStartedActivity();
        assertEquals(HeraActivity1.class.getName(), next.getComponent().getClassName());
        assertNotNull(declared(next));
        assertEquals("x", next.getData().getQueryParameter("appId"));
        assertTrue(entry.isFinishing());
    }

    @Test
    public void aCancelledPaymentBringsTheLiveTaskScreenBack() {
        // HeraActivity1 is set up and left alive so the cashier has a live task screen to return
        // to.
        ActivityController<HeraActivity1> hera = Robolectric.buildActivity(HeraActivity1.class).setup();
        Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(PAY_URI));
        intent.setClass(RuntimeEnvironment.getApplication(), MPCashierActivity1.class);
        // The cashier is only created, not resumed; the payment callbacks are called directly on
        // it.
        MPCashierActivity1 cashier = Robolectric.buildActivity(MPCashierActivity1.class, declared(intent)).create().get();

        // A cancel finishes the cashier with RESULT_CANCELED and starts the task screen again.
        cashier.onPayCancel();

        assertTrue(cashier.isFinishing());
        assertEquals(Activity.RESULT_CANCELED, shadowOf(cashier).getResultCode());
        Intent back = shadowOf(hera.get()).getNextStartedActivity();
        assertEquals(HeraActivity1.class.getName(), back.getComponent().getClassName());
        // REORDER_TO_FRONT brings the existing HeraActivity1 forward instead of creating a new
        // instance.
        assertTrue((back.getFlags() & Intent.FLAG_ACTIVITY_REORDER_TO_FRONT) != 0);
        // Destroying the task screen at the end keeps a live HeraActivity1 from remaining for
        // later tests.
        hera.destroy();
    }

    @Test
    public void aFinishedPaymentWithoutALiveTaskScreenOnlyEndsTheCashier() {
        ActivityController<HeraActivity2> hera = Robolectric.buildActivity(HeraActivity2.class).setup();
        // The slot-2 task screen is destroyed before the cashier exists, so the cashier has no
        // live screen to return to.
        hera.destroy();
        Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(PAY_URI));
        intent.setClass(RuntimeEnvironment.getApplication(), MPCashierActivity2.class);
        MPCashierActivity2 cashier = Robolectric.buildActivity(MPCashierActivity2.class, declared(intent)).create().get();

        // A failure finishes the cashier with RESULT_OK and passes the message back as the
        // errorMsg extra.
        cashier.onPayFail("declined");

        assertTrue(cashier.isFinishing());
        assertEquals(Activity.RESULT_OK, shadowOf(cashier).getResultCode());
        assertEquals("declined", shadowOf(cashier).getResultIntent().getStringExtra("errorMsg"));
        // No started intent shows the cashier brought nothing to the front.
        assertNull(shadowOf(hera.get()).getNextStartedActivity());
    }
}
