/*
 * Opens SlideDownToUpDialog with three operations and checks how it lays them out and reports
 * clicks. The operations become rows in one container, with a line view between each pair, so a
 * row's child index is twice its operation position. Clicking a row sends that position to the
 * listener set by setListener.
 */
package com.meituan.android.qcsc.business.widget;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.support.v4.app.FragmentActivity;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.meituan.android.qcsc.business.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class SlideDownToUpDialogTest {

    @Test
    public void eachOperationIsARowThatReportsItsPosition() {
        FragmentActivity activity = Robolectric.buildActivity(FragmentActivity.class).setup().get();
        List<Integer> clicked = new ArrayList<>();
        SlideDownToUpDialog dialog = SlideDownToUpDialog.newInstance(
                new ArrayList<>(Arrays.asList("Call the driver", "Share the trip", "Report")));
        // The listener gets the clicked view and the operation's position, and only the position
        // is recorded.
        dialog.setListener((view, position) -> clicked.add(position));

        dialog.show(activity.getSupportFragmentManager(), "operations");
        activity.getSupportFragmentManager().executePendingTransactions();
        shadowOf(Looper.getMainLooper()).idle();

        assertTrue(dialog.getDialog().isShowing());
        // only the cancel row closes it
        assertFalse(dialog.isCancelable());
        // The container id is spelled as the layout defines it.
        LinearLayout rows = (LinearLayout) dialog.getView().findViewById(R.id.ll_operation_contaner);
        // three rows and a line between each two
        assertEquals(5, rows.getChildCount());
        // Child 2 is the second row: rows sit at 0, 2 and 4 and the lines at 1 and 3.
        assertEquals("Share the trip", ((TextView) rows.getChildAt(2)).getText().toString());

        // performClick calls the listener at once, so no looper idle is needed before the check.
        rows.getChildAt(2).performClick();

        // Child index 2 reports position 1, which is its index in the operations list.
        assertEquals(Arrays.asList(1), clicked);
    }
}
