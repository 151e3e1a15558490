/*
 * Checks the login guide dialog in a Robolectric activity. Built from an image url, it is shown
 * under a tag, and its container gets one child view for the image. A tap on its close button then
 * removes the dialog and calls the dismiss listener exactly once.
 */
package com.meituan.android.qcsc.business.operation.dialog;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;

import android.support.v4.app.FragmentActivity;

import com.meituan.android.qcsc.business.AppResources;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLooper;

@RunWith(RobolectricTestRunner.class)
public class LoginGuideDialogFragmentTest {

    @Test
    public void theGuideShowsTheImageAndTheCloseButtonDismissesIt() {
        FragmentActivity activity = Robolectric.buildActivity(FragmentActivity.class).setup().get();
        LoginGuideDialogFragment fragment = LoginGuideDialogFragment.newInstance("https://example.com/guide.png", 7, "");
        // A one-element array, because the lambda can only capture effectively final locals but
        // must still count dismissals.
        final int[] dismissed = {0};
        fragment.show(activity.getSupportFragmentManager(), "login_guide");
        fragment.setOnDismissListener(dialog -> dismissed[0]++);
        // Executing pending transactions and idling the main looper finishes the show and runs
        // posted view work before anything is looked up.
        activity.getSupportFragmentManager().executePendingTransactions();
        ShadowLooper.idleMainLooper();

        assertNotNull(activity.getSupportFragmentManager().findFragmentByTag("login_guide"));
        android.view.ViewGroup container = fragment.getView().findViewById(AppResources.IdRes2.fl_dy_container);
        assertEquals(1, container.getChildCount());

        fragment.getView().findViewById(AppResources.IdRes2.operation_btn_close).performClick();
        activity.getSupportFragmentManager().executePendingTransactions();
        ShadowLooper.idleMainLooper();

        assertEquals(1, dismissed[0]);
        assertNull(activity.getSupportFragmentManager().findFragmentByTag("login_guide"));
    }
}
