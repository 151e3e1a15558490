package com.meituan.android.qcsc.business.bizmodule.home.preview.previewb.widget;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.support.v4.app.FragmentActivity;
import android.widget.TextView;

import com.meituan.android.qcsc.business.AppResources;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLooper;

@RunWith(RobolectricTestRunner.class)
public class SilenceRiskControlFragmentTest {

    @Test
    public void thePreviewOpensItWithTheTextsAndItClosesOnConfirm() {
        FragmentActivity activity = Robolectric.buildActivity(FragmentActivity.class).setup().get();

        // The preview presenter opens it when the server pauses ordering until endTime.
        SilenceRiskControlFragment fragment = SilenceRiskControlFragment.newInstance(
                "Got it", "Ordering is paused", "Please wait", 125_000L, 0L);
        fragment.show(activity.getSupportFragmentManager(), "silence");
        activity.getSupportFragmentManager().executePendingTransactions();
        ShadowLooper.idleMainLooper();

        assertNotNull(fragment.getView());
        assertEquals("Please wait", ((TextView) fragment.getView().findViewById(AppResources.IdRes.tv_title)).getText().toString());
        assertEquals("Ordering is paused", ((TextView) fragment.getView().findViewById(AppResources.IdRes.tv_tips)).getText().toString());

        // 125 s left, 5 s gone: 2 min 0 s.
        SilenceRiskControlFragment.updateTimerText(fragment, 5);
        assertEquals("00:02:00", ((TextView) fragment.getView().findViewById(AppResources.IdRes.tv_timer)).getText().toString());

        TextView confirm = (TextView) fragment.getView().findViewById(AppResources.IdRes.tv_known);
        assertEquals("Got it", confirm.getText().toString());
        assertTrue(fragment.isAdded());
        confirm.performClick();
        activity.getSupportFragmentManager().executePendingTransactions();
        assertFalse(fragment.isAdded());
    }

    /** A pause of thirty days counts down from its whole time. */
    @Test
    public void aPauseOfThirtyDaysShowsItsWholeTime() {
        FragmentActivity activity = Robolectric.buildActivity(FragmentActivity.class).setup().get();
        SilenceRiskControlFragment fragment = SilenceRiskControlFragment.newInstance(
                "Got it", "Ordering is paused", "Please wait", 30L * 24 * 3600 * 1000, 0L);
        fragment.show(activity.getSupportFragmentManager(), "silence");
        activity.getSupportFragmentManager().executePendingTransactions();
        ShadowLooper.idleMainLooper();

        SilenceRiskControlFragment.updateTimerText(fragment, 0);
        assertEquals("720:00:00", ((TextView) fragment.getView().findViewById(AppResources.IdRes.tv_timer)).getText().toString());
    }
}
