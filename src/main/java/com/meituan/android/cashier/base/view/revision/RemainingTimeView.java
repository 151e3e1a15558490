/*
 * Shows a remaining-time label next to an HH:MM:SS display, with each digit in its own TextView,
 * and swaps to a no-remaining-time message when the countdown ends. Every constructor inflates the
 * cashier timer layout into this layout and caches its child views. After that, updateTime and
 * showNoRemainingTime only set text and toggle visibility on those cached views. As a
 * RemainingTimeListener it is normally driven by RemainingTimeCountDown, which calls updateTime on
 * each tick and showNoRemainingTime once at the end.
 */
package com.meituan.android.cashier.base.view.revision;

import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.meituan.android.cashier.R;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

/**
 * Desc: 文字和计数器构成的剩余时间
 */
public class RemainingTimeView extends LinearLayout implements RemainingTimeListener {
    /**
     * Patch hook checked at the top of every method; when a patch is present, the method body is
     * skipped.
     */
    public static ChangeQuickRedirect changeQuickRedirect;

    public TextView hourTensText;
    public TextView hourUnitsText;
    public TextView hourColonText;
    public TextView minTensText;
    public TextView minUnitsText;
    public TextView secTensText;
    public TextView secUnitsText;
    public TextView noRemainingTimeText;
    public TextView remainingTimeText;
    public LinearLayout remainingTimeLayout;

    public RemainingTimeView(Context context) {
        super(context);
        if (PatchProxy.isSupport(new Object[]{context}, this, changeQuickRedirect, 701067)) {
            PatchProxy.accessDispatch(new Object[]{context}, this, changeQuickRedirect, 701067);
            return;
        }
        initViews();
    }

    public RemainingTimeView(Context context, AttributeSet attrs) {
        super(context, attrs);
        if (PatchProxy.isSupport(new Object[]{context, attrs}, this, changeQuickRedirect, 13071656)) {
            PatchProxy.accessDispatch(new Object[]{context, attrs}, this, changeQuickRedirect, 13071656);
            return;
        }
        initViews();
    }

    /**
     * Does the same inflation as the other constructors, plus an optional label text; a null or
     * empty time keeps the layout's default label.
     */
    public RemainingTimeView(Context context, String time) {
        super(context);
        if (PatchProxy.isSupport(new Object[]{context, time}, this, changeQuickRedirect, 11027597)) {
            PatchProxy.accessDispatch(new Object[]{context, time}, this, changeQuickRedirect, 11027597);
            return;
        }
        showRemainingText(time);
    }

    /**
     * Must run before updateTime or showNoRemainingTime, since those dereference the fields set
     * here; a second call would inflate the layout again into this view.
     */
    public final void initViews() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, 10853103)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, 10853103);
            return;
        }
        // Attaches the inflated children to this view, so the IDs below are looked up among them.
        LayoutInflater.from(getContext()).inflate(R.layout.cashier__timer, this);

        hourTensText = (TextView) findViewById(R.id.remain_time_hour1);
        hourUnitsText = (TextView) findViewById(R.id.remain_time_hour2);
        hourColonText = (TextView) findViewById(R.id.colon_between_hour_and_min);
        minTensText = (TextView) findViewById(R.id.remain_time_min1);
        minUnitsText = (TextView) findViewById(R.id.remain_time_min2);
        secTensText = (TextView) findViewById(R.id.remain_time_sec1);
        secUnitsText = (TextView) findViewById(R.id.remain_time_sec2);

        noRemainingTimeText = (TextView) findViewById(R.id.cashier_no_remaining_time);
        remainingTimeText = (TextView) findViewById(R.id.cashier_remaining_time_txt);
        remainingTimeLayout = (LinearLayout) findViewById(R.id.cashier_remaining_time_value);
    }

    // Inflates the views and sets the label text when one is given
    public final void showRemainingText(String time) {
        if (PatchProxy.isSupport(new Object[]{time}, this, changeQuickRedirect, 5281419)) {
            PatchProxy.accessDispatch(new Object[]{time}, this, changeQuickRedirect, 5281419);
            return;
        }
        initViews();
        if (!TextUtils.isEmpty(time)) {
            remainingTimeText.setText(time);
        }
    }

    @Override
    public void updateTime(long millisUntilFinished) {
        if (PatchProxy.isSupport(new Object[]{new Long(millisUntilFinished)}, this, changeQuickRedirect, 15088317)) {
            PatchProxy.accessDispatch(new Object[]{new Long(millisUntilFinished)}, this, changeQuickRedirect, 15088317);
            return;
        }
        // Seconds are truncated: 3,725,999 ms gives 3725 s, so hour 1, min 2, sec 5, shown as
        // 01:02:05.
        int time = (int) millisUntilFinished / 1000;
        int hour = time / 3600;
        int min = time % 3600 / 60;
        int sec = time % 3600 % 60;
        // Under an hour, the hour digits and their colon are hidden, so 59,000 ms reads 00:59.
        // Hours are not capped: 123 hours puts 12 in the tens view.
        if (hour > 0) {
            hourTensText.setVisibility(VISIBLE);
            hourUnitsText.setVisibility(VISIBLE);
            hourColonText.setVisibility(VISIBLE);
            hourTensText.setText(String.valueOf(hour / 10));
            hourUnitsText.setText(String.valueOf(hour % 10));
        } else {
            hourTensText.setVisibility(GONE);
            hourUnitsText.setVisibility(GONE);
            hourColonText.setVisibility(GONE);

        }
        // Each field is split into tens and units digits, giving a fixed two-digit width; for
        // example, 7 minutes shows 0 and 7.
        minTensText.setText(String.valueOf(min / 10));
        minUnitsText.setText(String.valueOf(min % 10));
        secTensText.setText(String.valueOf(sec / 10));
        secUnitsText.setText(String.valueOf(sec % 10));

        // Restores the running state, undoing an earlier showNoRemainingTime.
        noRemainingTimeText.setVisibility(GONE);
        remainingTimeText.setVisibility(VISIBLE);
        remainingTimeLayout.setVisibility(VISIBLE);
    }

    @Override
    public void showNoRemainingTime() {
        if (PatchProxy.isSupport(new Object[]{}, this, changeQuickRedirect, 13181072)) {
            PatchProxy.accessDispatch(new Object[]{}, this, changeQuickRedirect, 13181072);
            return;
        }
        // Hides the label and digits instead of zeroing them; a later updateTime call switches the
        // display back.
        noRemainingTimeText.setVisibility(VISIBLE);
        remainingTimeText.setVisibility(GONE);
        remainingTimeLayout.setVisibility(GONE);
    }

}
