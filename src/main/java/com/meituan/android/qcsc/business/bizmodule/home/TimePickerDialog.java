package com.meituan.android.qcsc.business.bizmodule.home;

import android.app.Activity;

import com.meituan.android.qcsc.business.bizmodule.home.datapicker.DatePickerHelper;
import com.meituan.android.qcsc.business.bizmodule.home.datapicker.DatePickerLauncher;
import com.meituan.android.qcsc.business.bizmodule.home.datapicker.DatePickerPresenter;
import com.meituan.android.time.SntpClock;

/**
 * The use-car time picker of the script pages: the home's reserve-time picker opened over an
 * activity, telling its listener the picked time or that it was closed.
 */
public class TimePickerDialog {
    public Activity activity;
    public DatePickerHelper.OnTimeSelectListener listener;

    public TimePickerDialog(Activity activity) {
        this.activity = activity;
    }

    public void setOnTimeSelectListener(DatePickerHelper.OnTimeSelectListener listener) {
        this.listener = listener;
    }

    /**
     * Opens the picker on the given time. A picked time before now counts only when allowPastTime
     * is set; otherwise the picker counts as closed. Without an activity nothing opens.
     */
    public void show(long timestamp, final boolean allowPastTime) {
        if (activity == null) {
            return;
        }
        DatePickerLauncher.show(activity, false, 0, timestamp, false, false, null,
                new DatePickerPresenter.DateSelectListener() {
                    @Override
                    public void onSelected(long time) {
                        if (listener == null) {
                            return;
                        }
                        if (!allowPastTime && time > 0 && time < SntpClock.currentTimeMillis()) {
                            listener.onCancel();
                        } else {
                            listener.onTimeSelected(time);
                        }
                    }

                    @Override
                    public void onClose() {
                        if (listener != null) {
                            listener.onCancel();
                        }
                    }
                });
    }
}
