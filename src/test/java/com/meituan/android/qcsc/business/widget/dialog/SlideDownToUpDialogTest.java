/*
 * Shows SlideDownToUpDialog from this package with two operations and checks its fields, its rows,
 * the reported index and the cancel view. Rows and separator lines share one container, so item i
 * sits at child index 2i. The cancel view closes the sheet only after the looper clock moves on,
 * and a plain idle would not be enough for that.
 */
package com.meituan.android.qcsc.business.widget.dialog;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.support.v4.app.FragmentActivity;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.concurrent.TimeUnit;

@RunWith(RobolectricTestRunner.class)
public class SlideDownToUpDialogTest {

    @Test
    public void anItemReportsItsIndexAndCancelClosesTheSheet() {
        FragmentActivity activity = Robolectric.buildActivity(FragmentActivity.class).setup().get();
        List<Integer> clicked = new ArrayList<>();
        SlideDownToUpDialog dialog = SlideDownToUpDialog.newInstance(new ArrayList<>(Arrays.asList("Camera", "Album")));
        // The listener records the index it receives, and the clicked view is ignored.
        dialog.setListener((view, index) -> clicked.add(index));

        dialog.show(activity.getSupportFragmentManager(), "sheet");
        activity.getSupportFragmentManager().executePendingTransactions();
        shadowOf(Looper.getMainLooper()).idle();

        assertTrue(dialog.getDialog().isShowing());
        // The list given to newInstance is kept in the operations field with its order.
        assertEquals(Arrays.asList("Camera", "Album"), dialog.operations);
        // two items and the line between them
        assertEquals(3, dialog.operationContainer.getChildCount());
        // Child 2 is the second item ("Album"): items sit at 0 and 2, with the line at 1.
        assertEquals("Album", ((TextView) dialog.operationContainer.getChildAt(2)).getText().toString());
        dialog.operationContainer.getChildAt(2).performClick();
        // Index 1 is reported, the item's place in the operations list, not its child index.
        assertEquals(Arrays.asList(1), clicked);

        dialog.cancelView.performClick();
        // Moves the looper clock forward one second, so work the cancel posted with a delay of up
        // to that long runs before the check.
        shadowOf(Looper.getMainLooper()).idleFor(1, TimeUnit.SECONDS);
        activity.getSupportFragmentManager().executePendingTransactions();

        // The sheet's fragment is gone under its tag after the cancel.
        assertNull(activity.getSupportFragmentManager().findFragmentByTag("sheet"));
    }
}
