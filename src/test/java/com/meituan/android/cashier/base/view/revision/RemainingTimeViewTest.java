/*
 * Checks the countdown view by reading its digit, colon and layout fields directly after
 * updateTime or showNoRemainingTime. digits() joins the six digit fields as hh:mm:ss, so both hour
 * digits take part even when hidden.
 */
package com.meituan.android.cashier.base.view.revision;

import static org.junit.Assert.assertEquals;

import android.view.View;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/**
 * The cashier's pay-time counter: digits of the time left, the hours only from one hour on, and
 * the no-time text once the order has expired.
 */
@RunWith(RobolectricTestRunner.class)
public class RemainingTimeViewTest {

    private static String digits(RemainingTimeView view) {
        return "" + view.hourTensText.getText() + view.hourUnitsText.getText() + ":"
                + view.minTensText.getText() + view.minUnitsText.getText() + ":"
                + view.secTensText.getText() + view.secUnitsText.getText();
    }

    @Test
    public void showsHoursMinutesAndSecondsLeft() {
        RemainingTimeView view = new RemainingTimeView(RuntimeEnvironment.application, "Pay within ");

        // 3725000 ms is 3725 s: 3600 s make 1 hour, 120 s make 2 minutes, and 5 seconds remain,
        // giving "01:02:05".
        view.updateTime(3725000L);

        assertEquals("01:02:05", digits(view));
        assertEquals(View.VISIBLE, view.hourTensText.getVisibility());
        assertEquals("Pay within ", view.remainingTimeText.getText().toString());
    }

    @Test
    public void hidesTheHoursUnderAnHourAndSwapsToTheNoTimeText() {
        // Built without the prefix text, unlike the first test.
        RemainingTimeView view = new RemainingTimeView(RuntimeEnvironment.application);

        // 59000 ms is 59 s, under an hour, so both hour fields are GONE and the minutes read "00".
        view.updateTime(59000L);
        assertEquals(View.GONE, view.hourTensText.getVisibility());
        assertEquals(View.GONE, view.hourColonText.getVisibility());
        assertEquals("00", "" + view.minTensText.getText() + view.minUnitsText.getText());

        view.showNoRemainingTime();
        assertEquals(View.VISIBLE, view.noRemainingTimeText.getVisibility());
        assertEquals(View.GONE, view.remainingTimeLayout.getVisibility());
    }
}
