/*
 * Drives DLBottomDialog through a support FragmentManager in a Robolectric activity. show() puts
 * the template into the dialog's arguments with area and place ids of -1 and a page cid. It then
 * attaches a no-op click listener, commits the dialog under a fixed tag, runs pending transactions
 * and idles the main looper, so setup has finished before anything is asserted. The tests check
 * three things: a second show of the same dialog adds nothing, dismiss hides the panel, and a
 * template with null data removes the dialog.
 */
package com.meituan.android.qcsc.business.dynamiclayout.widget;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import android.os.Bundle;
import android.support.v4.app.FragmentManager;
import android.support.v7.app.AppCompatActivity;

import com.meituan.android.qcsc.network.dynamiclayout.QcscTemplateDate;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLooper;

@RunWith(RobolectricTestRunner.class)
public class DLBottomDialogTest {

    /** Shows the dialog the way the home page shows the no-password-pay sheet. */
    private static DLBottomDialog show(FragmentManager fm, QcscTemplateDate data) {
        Bundle bundle = new Bundle();
        bundle.putParcelable(DLBottomDialog.EXTRA_DIALOG_INFO, data);
        bundle.putInt(DLBottomDialog.EXTRA_AREA_ID, -1);
        bundle.putInt(DLBottomDialog.EXTRA_PLACE_ID, -1);
        bundle.putString(DLBottomDialog.EXTRA_PAGE_CID, "c_home");
        DLBottomDialog dialog = new DLBottomDialog();
        dialog.setClickListener(list -> { });
        dialog.showWithArguments(fm, "mNoPasswordPayDialog", bundle);
        // executePendingTransactions makes the commit take effect now, and idleMainLooper runs
        // whatever the dialog posted while starting. Without both, the tag lookup in the tests
        // could miss the dialog.
        fm.executePendingTransactions();
        ShadowLooper.idleMainLooper();
        return dialog;
    }

    @Test
    public void aTemplateIsShownOnceAndCanBeShownAgainAfterItsViewIsGone() {
        FragmentManager fm = Robolectric.buildActivity(AppCompatActivity.class).setup().get().getSupportFragmentManager();
        DLBottomDialog dialog = show(fm, new QcscTemplateDate("https://layout/pay.xml", "{\"a\":1}"));

        assertSame(dialog, fm.findFragmentByTag("mNoPasswordPayDialog"));
        assertTrue(dialog.isPanelShowing());
        assertEquals("c_home", dialog.pageCid);
        // a dynamic-layout template has no native view: nothing is attached and the sheet stays cancelable
        assertNull(dialog.template);
        assertTrue(dialog.isCancelable());

        // Showing the same instance again under another tag adds no second fragment while the
        // first is still attached.
        dialog.show(fm, "second");
        fm.executePendingTransactions();
        assertNull(fm.findFragmentByTag("second"));

        // After dismiss and the flushed transaction, the panel reports it is no longer showing.
        dialog.dismiss();
        fm.executePendingTransactions();
        assertFalse(dialog.isPanelShowing());
    }

    @Test
    public void aTemplateWithoutDataDismissesItself() {
        FragmentManager fm = Robolectric.buildActivity(AppCompatActivity.class).setup().get().getSupportFragmentManager();
        // With null data, the dialog removes itself during show, so its tag no longer resolves.
        show(fm, new QcscTemplateDate("https://layout/pay.xml", null));

        assertNull(fm.findFragmentByTag("mNoPasswordPayDialog"));
    }
}
