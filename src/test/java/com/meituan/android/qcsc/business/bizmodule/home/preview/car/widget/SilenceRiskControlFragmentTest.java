package com.meituan.android.qcsc.business.bizmodule.home.preview.car.widget;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;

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
    public void theSubmitFlowOpensItWithTheTextsAndTheRemainingTime() {
        FragmentActivity activity = Robolectric.buildActivity(FragmentActivity.class).setup().get();

        // The submit presenter opens it when the server blocks ordering for a while.
        SilenceRiskControlFragment fragment = SilenceRiskControlFragment.newInstance(
                "Got it", "Ordering is paused", "Please wait", 3_725_000L, 0L);
        fragment.show(activity.getSupportFragmentManager(), "silence");
        activity.getSupportFragmentManager().executePendingTransactions();
        ShadowLooper.idleMainLooper();

        assertNotNull(fragment.getView());
        assertEquals("Please wait", ((TextView) fragment.getView().findViewById(AppResources.IdRes2.tv_title)).getText().toString());
        assertEquals("Ordering is paused", ((TextView) fragment.getView().findViewById(AppResources.IdRes2.tv_tips)).getText().toString());
        assertEquals("Got it", ((TextView) fragment.getView().findViewById(AppResources.IdRes2.tv_known)).getText().toString());

        // 3725 s left, 5 s gone: 1 h 2 min 0 s.
        fragment.updateTimerText(5);
        assertEquals("01:02:00", fragment.timerView.getText().toString());
    }

    /** A lock of thirty days counts down from its whole time. */
    @Test
    public void aLockOfThirtyDaysShowsItsWholeTime() {
        FragmentActivity activity = Robolectric.buildActivity(FragmentActivity.class).setup().get();
        SilenceRiskControlFragment fragment = SilenceRiskControlFragment.newInstance(
                "Got it", "Ordering is paused", "Please wait", 30L * 24 * 3600 * 1000, 0L);
        fragment.show(activity.getSupportFragmentManager(), "silence");
        activity.getSupportFragmentManager().executePendingTransactions();
        ShadowLooper.idleMainLooper();

        fragment.updateTimerText(0);
        assertEquals("720:00:00", fragment.timerView.getText().toString());
    }
}
