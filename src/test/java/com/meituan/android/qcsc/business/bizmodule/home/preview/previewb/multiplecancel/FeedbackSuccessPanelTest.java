/*
 * A single Robolectric test: FeedbackSuccessPanel, shown with a tip, puts that tip in its tip view
 * under the tag that MultipleCancelPanelTest also looks up, and it is not cancelable.
 */
package com.meituan.android.qcsc.business.bizmodule.home.preview.previewb.multiplecancel;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;

import android.support.v4.app.FragmentActivity;
import android.widget.TextView;

import com.meituan.android.qcsc.business.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLooper;

@RunWith(RobolectricTestRunner.class)
public class FeedbackSuccessPanelTest {

    @Test
    public void theCancelPanelOpensItWithTheTipAndItCannotBeCancelled() {
        FragmentActivity activity = Robolectric.buildActivity(FragmentActivity.class).setup().get();

        // The multiple-cancel panel of the preview opens it once the feedback is sent.
        new FeedbackSuccessPanel().showWithTip("feedback received", activity.getSupportFragmentManager());
        // Running the pending transactions and then idling attaches the dialog fragment and
        // inflates its view. Without both steps, the tag lookup or getView could come back empty.
        activity.getSupportFragmentManager().executePendingTransactions();
        ShadowLooper.idleMainLooper();

        FeedbackSuccessPanel panel = (FeedbackSuccessPanel) activity.getSupportFragmentManager()
                .findFragmentByTag("feedback_success_panel_tag");
        assertNotNull(panel);
        assertEquals("feedback received",
                ((TextView) panel.getView().findViewById(R.id.tv_apply_success_tip)).getText().toString());
        // A non-cancelable DialogFragment does not close on back or on a touch outside it.
        assertFalse(panel.isCancelable());
    }
}
