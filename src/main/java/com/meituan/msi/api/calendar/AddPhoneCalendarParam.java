package com.meituan.msi.api.calendar;

import com.meituan.msi.annotations.MsiParamChecker;
import com.meituan.msi.annotations.MsiSupport;
import com.meituan.msi.api.common.MtPrivacyParam;

/**
 * An event to add to the phone's calendar; times are Unix seconds.
 */
@MsiSupport
public class AddPhoneCalendarParam {
    @MsiParamChecker(required = true)
    public String title;
    public long startTime;
    public long endTime;
    public String description;
    public String location;
    public String url;
    public boolean allDay;
    /** Add a reminder alarmOffset seconds before the start. */
    public boolean alarm = true;
    public int alarmOffset;
    public MtPrivacyParam _mt;
    /** true: let the system calendar app add the event. */
    public boolean switchToCalendar = true;
}
