/*
 * Uses a small subclass to check BottomPromptDialog's shared behaviour. The subclass supplies only
 * its content view, and the base class places that view in its content layout. A second show while
 * the prompt is up adds no second fragment. A click on the left button, the primary button here,
 * runs the listener and removes the prompt from the fragment manager.
 */
package com.meituan.android.qcsc.business.widget.dialog;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Bundle;
import android.os.Looper;
import android.support.v4.app.FragmentActivity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class BottomPromptDialogTest {

    /** A prompt as its subclasses make one: own content, a primary button. */
    public static class NoticePrompt extends BottomPromptDialog {
        /**
         * Public and static, so the fragment manager can create it again through its no-argument
         * constructor.
         */
        @Override
        public View createContentView(LayoutInflater inflater, ViewGroup parent, Bundle savedInstanceState) {
            TextView text = new TextView(inflater.getContext());
            text.setText("Your driver changed");
            return text;
        }
    }

    @Test
    public void thePrimaryButtonRunsItsListenerAndClosesThePrompt() {
        FragmentActivity activity = Robolectric.buildActivity(FragmentActivity.class).setup().get();
        List<View> clicks = new ArrayList<>();
        NoticePrompt prompt = new NoticePrompt();
        // The method reference records each view passed to the primary listener, so the count
        // shows how many times it ran.
        prompt.setPrimaryClickListener(clicks::add);

        prompt.show(activity.getSupportFragmentManager(), "prompt");
        // a second show while it is up adds nothing
        prompt.show(activity.getSupportFragmentManager(), "prompt");
        activity.getSupportFragmentManager().executePendingTransactions();
        shadowOf(Looper.getMainLooper()).idle();

        assertTrue(prompt.getDialog().isShowing());
        // One fragment, not two, so the repeated show above was ignored.
        assertEquals(1, activity.getSupportFragmentManager().getFragments().size());
        assertEquals("Your driver changed", ((TextView) prompt.contentLayout.getChildAt(0)).getText().toString());

        // leftButton is the button that setPrimaryClickListener is attached to in this prompt.
        prompt.leftButton.performClick();
        activity.getSupportFragmentManager().executePendingTransactions();
        shadowOf(Looper.getMainLooper()).idle();

        assertEquals(1, clicks.size());
        // After the transaction and looper run, the prompt is gone from the manager, not just
        // hidden.
        assertNull(activity.getSupportFragmentManager().findFragmentByTag("prompt"));
    }
}
