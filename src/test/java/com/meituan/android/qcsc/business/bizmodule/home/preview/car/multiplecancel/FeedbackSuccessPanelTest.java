/*
 * Shows a FeedbackSuccessPanel on a bare FragmentActivity and checks that the message passed to
 * showPanel appears in its tip view.
 */
package com.meituan.android.qcsc.business.bizmodule.home.preview.car.multiplecancel;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;

import android.support.v4.app.FragmentActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLooper;

@RunWith(RobolectricTestRunner.class)
public class FeedbackSuccessPanelTest {

    @Test
    public void theCancelPanelOpensItWithTheSuccessMessage() {
        FragmentActivity activity = Robolectric.buildActivity(FragmentActivity.class).setup().get();

        // The multiple-cancel panel opens it this way once the feedback is sent.
        new FeedbackSuccessPanel().showPanel("feedback received", activity.getSupportFragmentManager());
        // Pending fragment transactions are run and the looper is idled so the panel is added and
        // its view is built before it is looked up by TAG.
        activity.getSupportFragmentManager().executePendingTransactions();
        ShadowLooper.idleMainLooper();

        FeedbackSuccessPanel panel = (FeedbackSuccessPanel) activity.getSupportFragmentManager()
                .findFragmentByTag(FeedbackSuccessPanel.TAG);
        assertNotNull(panel);
        assertEquals("feedback received", panel.tipView.getText().toString());
    }
}
