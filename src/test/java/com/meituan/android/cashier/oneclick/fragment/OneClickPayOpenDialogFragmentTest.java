/*
 * Shows OneClickPayOpenDialogFragment on a plain FragmentActivity and inspects the
 * OneClickPayOpenDialog it creates. The show helper builds a guide with a title and a close flag,
 * passes it to newInstance with a trade number and a merchant id, and idles the main looper so the
 * dialog is really shown. It then asserts the page parameters and that the fragment is not
 * cancelable. The tests check the title, that the close entry closes the dialog, and that it is
 * hidden when the guide has no close button.
 */
package com.meituan.android.cashier.oneclick.fragment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.support.v4.app.FragmentActivity;
import android.view.View;

import com.meituan.android.cashier.oneclick.dialog.OneClickPayOpenDialog;
import com.meituan.android.cashier.oneclick.model.bean.OneClickPayGuideDialog;
import com.meituan.qcs.client.android.MApplication;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/**
 * The one-click pay guide, shown by its host screen: the guide's text, the order in its page
 * parameters, and its close entry only when the guide has one.
 */
@RunWith(RobolectricTestRunner.class)
public class OneClickPayOpenDialogFragmentTest {

    /**
     * Runs initApp on each call, since each test shows its own fragment on a new host.
     */
    private OneClickPayOpenDialog show(boolean closeBtn) {
        ((MApplication) RuntimeEnvironment.getApplication()).initApp();
        FragmentActivity host = Robolectric.buildActivity(FragmentActivity.class).setup().get();
        OneClickPayGuideDialog guide = new OneClickPayGuideDialog();
        guide.setTitle("Open one-click pay");
        guide.setCloseBtn(closeBtn);
        // "T1" and "M1" come back under KEY_TRADE_NO and KEY_MERCHANT_ID in getParams().
        OneClickPayOpenDialogFragment fragment = OneClickPayOpenDialogFragment.newInstance("T1", "M1", guide);
        fragment.showDialog(host.getSupportFragmentManager());
        // Without idling, the fragment transaction has not run and getDialog() would not yet be
        // showing.
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("T1", fragment.getParams().get(OneClickPayOpenDialogFragment.KEY_TRADE_NO));
        assertEquals("M1", fragment.getParams().get(OneClickPayOpenDialogFragment.KEY_MERCHANT_ID));
        // A non-cancelable guide cannot be dismissed by back or outside touch, so the close entry
        // is the way out when it is shown.
        assertFalse(fragment.isCancelable());
        return (OneClickPayOpenDialog) fragment.getDialog();
    }

    @Test
    public void showsTheGuideAndClosesOnItsCloseEntry() {
        OneClickPayOpenDialog dialog = show(true);
        assertTrue(dialog.isShowing());
        assertEquals("Open one-click pay", dialog.titleView.getText().toString());
        // Clicking the close entry dismisses the dialog.
        dialog.closeView.performClick();
        assertFalse(dialog.isShowing());
    }

    @Test
    public void aGuideWithoutCloseEntryHidesIt() {
        // With closeBtn false the close entry is GONE, so it takes no layout space.
        assertEquals(View.GONE, show(false).closeView.getVisibility());
    }
}
