package com.meituan.android.qcsc.business.bizmodule.home.datapicker;

/**
 * The reserve-time picker as the script pages see it: they are told the picked start time or
 * that the picker was closed.
 */
public class DatePickerDialog {

    public interface OnTimePickListener {
        /**
         * The picked start time in milliseconds; 0 means to leave now.
         */
        void onTimePicked(long startTime);

        void onCancel();
    }
}
