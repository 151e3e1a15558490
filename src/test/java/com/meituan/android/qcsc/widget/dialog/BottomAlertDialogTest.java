/*
 * Robolectric tests for BottomAlertDialog. One test builds it with chained setters on a live
 * activity and shows it. It then checks that each text lands in its view, that the window is
 * anchored at the bottom, and that each button click reaches only its own listener. The other test
 * checks that a second setContent call replaces the content view instead of adding to it.
 */
package com.meituan.android.qcsc.widget.dialog;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.view.Gravity;
import android.view.View;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class BottomAlertDialogTest {

    @Test
    public void textsGoToTheirViewsAndTheButtonsCallTheirListeners() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        // Index 0 counts cancel clicks and index 1 counts confirm clicks. An array lets the
        // anonymous listeners change the counts, since a captured local must be effectively final.
        final int[] clicks = new int[2];
        BottomAlertDialog dialog = new BottomAlertDialog(activity)
                .setTitleText("title")
                .setCancelText("cancel")
                .setConfirmText("ok")
                .setCancelListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        clicks[0]++;
                    }
                })
                .setConfirmListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        clicks[1]++;
                    }
                });
        // The dialog is shown before the asserts so that isShowing and the window's gravity
        // attributes describe a dialog that is on screen.
        dialog.show();

        assertTrue(dialog.isShowing());
        assertEquals("title", dialog.titleView.getText().toString());
        assertEquals("cancel", dialog.cancelButton.getText().toString());
        assertEquals("ok", dialog.confirmButton.getText().toString());
        // the dialog sits at the bottom of the screen
        assertEquals(Gravity.BOTTOM, dialog.getWindow().getAttributes().gravity & Gravity.VERTICAL_GRAVITY_MASK);

        // Two confirm clicks and one cancel click give counts that differ, cancel 1 and confirm 2,
        // so a listener wired to the wrong button fails the asserts below.
        dialog.confirmButton.performClick();
        dialog.confirmButton.performClick();
        dialog.cancelButton.performClick();

        assertEquals(1, clicks[0]);
        assertEquals(2, clicks[1]);
    }

    @Test
    public void theContentSlotKeepsOnlyTheLatestView() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        BottomAlertDialog dialog = new BottomAlertDialog(activity);
        TextView first = new TextView(activity);
        TextView second = new TextView(activity);

        // setContent is called twice, so the content layout must end with only the second view, at
        // index 0.
        dialog.setContent(first);
        dialog.setContent(second);

        assertEquals(1, dialog.getContentLayout().getChildCount());
        assertSame(second, dialog.getContentLayout().getChildAt(0));
    }
}
