/*
 * Builds a PromptDialog on a plain Activity and checks its positive button. The builder keeps its
 * title, message and button views as fields after create(), so the test reads them there. A click
 * on the positive button must report BUTTON_POSITIVE once to its listener and close the dialog.
 */
package com.meituan.android.qcsc.business.widget.dialog;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.DialogInterface;
import android.view.View;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class PromptDialogTest {

    @Test
    public void thePositiveButtonTellsItsListenerAndClosesTheDialog() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        List<Integer> clicks = new ArrayList<>();
        // The builder's views are read through the builder after create(), so they must be bound
        // by then.
        PromptDialog.Builder builder = new PromptDialog.Builder(activity)
                .setTitle("New version")
                .setMessage("")
                .setPositiveButtonText("Update", (dialog, which) -> clicks.add(which));
        PromptDialog dialog = builder.create();
        dialog.show();

        assertTrue(dialog.isShowing());
        assertEquals("New version", builder.titleView.getText().toString());
        // an empty message hides its line
        assertEquals(View.GONE, builder.messageView.getVisibility());

        builder.positiveButton.performClick();

        assertEquals(1, clicks.size());
        // which is the platform's BUTTON_POSITIVE constant, not a position in a list.
        assertEquals(DialogInterface.BUTTON_POSITIVE, (int) clicks.get(0));
        // The click alone dismisses the dialog, with no listener call to dismiss.
        assertFalse(dialog.isShowing());
    }
}
