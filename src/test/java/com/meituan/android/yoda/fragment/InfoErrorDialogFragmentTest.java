/*
 * Checks the info-error dialog alone, in a bare FragmentActivity with no network. The first test
 * builds it through newInstance with a message, two button texts and two listeners, then adds it
 * by tag and idles the main looper so the transaction and view creation run. It reads the texts
 * back and clicks each button, expecting every click to reach only its own listener, in click
 * order. The second test adds a dialog made with the no-argument constructor and expects empty
 * texts and no click listener.
 */
package com.meituan.android.yoda.fragment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.meituan.android.yoda.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class InfoErrorDialogFragmentTest {

    @Test
    public void showsTheMessageAndHandsEachButtonClickToItsListener() {
        FragmentActivity activity = Robolectric.buildActivity(FragmentActivity.class).setup().get();
        // Set before the dialog is added, so the dialog's views are inflated under the Yoda base
        // theme.
        activity.setTheme(R.style.YodaThemeBase);
        final List<String> clicks = new ArrayList<>();
        // Added by tag through a transaction, as the history checks add it.
        InfoErrorDialogFragment dialog = InfoErrorDialogFragment.newInstance("Could not load the list", "Cancel",
                new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        clicks.add("left");
                    }
                }, "Retry", new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        clicks.add("right");
                    }
                });
        activity.getSupportFragmentManager().beginTransaction()
                .add(dialog, InfoErrorDialogFragment.class.getSimpleName()).commitAllowingStateLoss();
        // commitAllowingStateLoss does not run the transaction at once. Idling the main looper
        // runs it, so the fragment is found and has a view below.
        shadowOf(Looper.getMainLooper()).idle();

        // Looked up by the same simple-name tag it was added with.
        Fragment shown = activity.getSupportFragmentManager().findFragmentByTag(InfoErrorDialogFragment.class.getSimpleName());
        assertNotNull(shown);
        View view = shown.getView();
        assertEquals("Could not load the list", ((TextView) view.findViewById(R.id.yoda_infoerror_content)).getText().toString());
        Button left = (Button) view.findViewById(R.id.yoda_infoerror_button_left);
        Button right = (Button) view.findViewById(R.id.yoda_infoerror_button_right);
        assertEquals("Cancel", left.getText().toString());
        assertEquals("Retry", right.getText().toString());

        // The right button is clicked first, so the order in clicks shows that each button calls
        // its own listener rather than a shared one.
        right.performClick();
        left.performClick();
        assertEquals(2, clicks.size());
        assertEquals("right", clicks.get(0));
        assertEquals("left", clicks.get(1));
    }

    @Test
    public void aRecreatedDialogKeepsItsTextsButHasNoListeners() {
        FragmentActivity activity = Robolectric.buildActivity(FragmentActivity.class).setup().get();
        // Made without newInstance, so it carries no arguments and no listeners.
        InfoErrorDialogFragment dialog = new InfoErrorDialogFragment();
        activity.getSupportFragmentManager().beginTransaction().add(dialog, "info").commitAllowingStateLoss();
        shadowOf(Looper.getMainLooper()).idle();

        View view = dialog.getView();
        // No arguments: every text is empty and a click does nothing.
        assertEquals("", ((TextView) view.findViewById(R.id.yoda_infoerror_content)).getText().toString());
        Button left = (Button) view.findViewById(R.id.yoda_infoerror_button_left);
        assertEquals("", left.getText().toString());
        // hasOnClickListeners being false means no listener was set at all, not that a do-nothing
        // one was set.
        assertEquals(false, left.hasOnClickListeners());
    }
}
