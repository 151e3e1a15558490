package com.meituan.msi.api.calendar;

import com.meituan.msi.annotations.MsiParamChecker;
import com.meituan.msi.annotations.MsiSupport;

/**
 * A repeating event: every day, week, month or year until repeatEndTime (Unix seconds).
 */
@MsiSupport
public class AddPhoneRepeatCalendarParam extends AddPhoneCalendarParam {
    @MsiParamChecker(in = {"day", "week", "month", "year"})
    public String repeatInterval;
    public Long repeatEndTime;
}
