package com.meituan.android.qcsc.widget.dialog;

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
public class SimpleDialogTest {

    @Test
    public void positiveClickCallsListenerAndDismisses() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        final List<Integer> clicks = new ArrayList<>();
        SimpleDialog.Builder builder = new SimpleDialog.Builder(activity)
                .setTitleText("title")
                .setMessageText("message")
                .setPositiveButtonText("ok", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        clicks.add(which);
                    }
                });
        SimpleDialog dialog = builder.show();

        assertTrue(dialog.isShowing());
        assertEquals(View.VISIBLE, builder.titleView.getVisibility());
        assertEquals("title", builder.titleView.getText().toString());
        assertEquals("message", builder.messageView.getText().toString());
        // the negative button stays hidden until it is configured
        assertEquals(View.GONE, builder.negativeButton.getVisibility());

        builder.positiveButton.performClick();

        assertEquals(1, clicks.size());
        assertEquals(DialogInterface.BUTTON_POSITIVE, (int) clicks.get(0));
        assertFalse(dialog.isShowing());
    }

    @Test
    public void negativeClickWithoutListenerStillDismisses() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        SimpleDialog.Builder builder = new SimpleDialog.Builder(activity)
                .setNegativeButtonText("cancel", null);
        SimpleDialog dialog = builder.show();

        assertEquals(View.VISIBLE, builder.negativeButton.getVisibility());
        builder.negativeButton.performClick();

        assertFalse(dialog.isShowing());
    }

    @Test
    public void builderShowsItsDialogAgainAfterTheFirstIsDismissed() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        SimpleDialog.Builder builder = new SimpleDialog.Builder(activity)
                .setMessageText("message")
                .setPositiveButtonText("ok", null);
        builder.show().dismiss();

        SimpleDialog again = builder.show();

        assertTrue(again.isShowing());
        builder.positiveButton.performClick();
        assertFalse(again.isShowing());
    }
}
