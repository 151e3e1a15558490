/*
 * Robolectric test of BottomPanelDialog shown as a fragment. PanelBuilder sets the title,
 * subtitle, content view, right close mode and a close listener, and the panel is shown through
 * the support FragmentManager. The test checks the texts and the content, that right close mode
 * shows the right button and hides the left one, and that a second show adds no fragment. It also
 * checks that clicking the right close button calls the listener once and removes the panel from
 * the activity.
 */
package com.meituan.android.qcsc.widget.dialog;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.support.v4.app.FragmentActivity;
import android.view.View;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class BottomPanelDialogTest {

    @Test
    public void builtPanelShowsItsTitleAndContentAndTheCloseButtonClosesIt() {
        FragmentActivity activity = Robolectric.buildActivity(FragmentActivity.class).setup().get();
        TextView content = new TextView(activity);
        // A one-element array so the anonymous close listener can count its calls.
        final int[] closed = new int[1];
        BottomPanelDialog panel = new BottomPanelDialog.PanelBuilder()
                .setTitle("Choose")
                .setSubTitle("sub")
                .setContentView(content)
                .setRightCloseMode(true)
                .setCloseListener(new BottomPanelDialog.CloseListener() {
                    @Override
                    public void close() {
                        closed[0]++;
                    }
                })
                .build();

        // Showing is a fragment transaction. executePendingTransactions runs it now, and idling
        // the main looper runs any work it posted, so the dialog and its views exist before the
        // asserts.
        panel.show(activity.getSupportFragmentManager(), "panel");
        activity.getSupportFragmentManager().executePendingTransactions();
        shadowOf(Looper.getMainLooper()).idle();

        assertTrue(panel.isPanelShown());
        assertTrue(panel.getDialog().isShowing());
        assertEquals("Choose", panel.titleView.getText().toString());
        assertEquals(View.VISIBLE, panel.subTitleView.getVisibility());
        assertEquals("sub", panel.subTitleView.getText().toString());
        assertSame(content, panel.contentContainer.getChildAt(0));
        // in right close mode only the right button is shown
        assertEquals(View.VISIBLE, panel.rightCloseButton.getVisibility());
        assertEquals(View.GONE, panel.leftCloseButton.getVisibility());

        // a second show while shown adds nothing
        panel.show(activity.getSupportFragmentManager(), "panel");
        activity.getSupportFragmentManager().executePendingTransactions();
        // The count comes from the fragment manager, so this checks the real transactions and not
        // only the panel's own shown flag.
        assertEquals(1, activity.getSupportFragmentManager().getFragments().size());

        // Removal after the close click is also a transaction, so it is flushed and the looper
        // idled before isPanelShown and isAdded are read.
        panel.rightCloseButton.performClick();
        activity.getSupportFragmentManager().executePendingTransactions();
        shadowOf(Looper.getMainLooper()).idle();

        assertEquals(1, closed[0]);
        assertFalse(panel.isPanelShown());
        assertFalse(panel.isAdded());
    }
}
