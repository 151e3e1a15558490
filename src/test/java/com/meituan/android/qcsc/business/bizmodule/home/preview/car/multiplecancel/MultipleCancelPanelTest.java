package com.meituan.android.qcsc.business.bizmodule.home.preview.car.multiplecancel;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;

import android.support.v4.app.FragmentActivity;
import android.view.View;

import com.meituan.android.qcsc.business.model.trip.TripErrorInfo;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLooper;

import java.util.ArrayList;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class MultipleCancelPanelTest {

    private static MultipleCancelPanel open(FragmentActivity activity) {
        // The preview page opens the panel this way when several orders were cancelled.
        MultipleCancelPanel panel = new MultipleCancelPanel();
        panel.showPanel(activity.getSupportFragmentManager(), "Orders cancelled", "Tell us why", "Thanks", "order-1");
        activity.getSupportFragmentManager().executePendingTransactions();
        ShadowLooper.idleMainLooper();
        return panel;
    }

    private static TripErrorInfo reason(int code, String text) {
        TripErrorInfo info = new TripErrorInfo();
        info.code = code;
        info.reason = text;
        return info;
    }

    @Test
    public void itOpensOnTheTipWithTheSubTitle() {
        FragmentActivity activity = Robolectric.buildActivity(FragmentActivity.class).setup().get();
        MultipleCancelPanel panel = open(activity);

        assertEquals(View.VISIBLE, panel.tipViews.layout.getVisibility());
        assertEquals("Tell us why", panel.tipViews.contentText.getText().toString());
        // Nothing is selected yet, so the submit button is off.
        assertFalse(panel.feedbackHolder.submitButton.isClickable());
    }

    @Test
    public void theReasonsAreListedAfterTheTipIsHidden() {
        FragmentActivity activity = Robolectric.buildActivity(FragmentActivity.class).setup().get();
        MultipleCancelPanel panel = open(activity);
        List<TripErrorInfo> reasons = new ArrayList<>();
        reasons.add(reason(1, "Waited too long"));
        reasons.add(reason(2, "Plans changed"));

        panel.hideTip();
        panel.showReasons(reasons);

        assertEquals(View.GONE, panel.tipViews.layout.getVisibility());
        assertEquals(View.VISIBLE, panel.feedbackHolder.container.getVisibility());
        assertEquals(2, panel.feedbackHolder.recyclerView.getAdapter().getItemCount());
    }

    @Test
    public void aSentReasonClosesThePanelAndShowsTheSuccessPanel() {
        FragmentActivity activity = Robolectric.buildActivity(FragmentActivity.class).setup().get();
        MultipleCancelPanel panel = open(activity);

        panel.onCancelSuccess();
        activity.getSupportFragmentManager().executePendingTransactions();
        ShadowLooper.idleMainLooper();

        FeedbackSuccessPanel success = (FeedbackSuccessPanel) activity.getSupportFragmentManager()
                .findFragmentByTag(FeedbackSuccessPanel.TAG);
        assertNotNull(success);
        assertEquals("Thanks", success.tipView.getText().toString());
    }
}
