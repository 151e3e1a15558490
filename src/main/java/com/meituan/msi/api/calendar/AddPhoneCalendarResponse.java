package com.meituan.msi.api.calendar;

import com.meituan.msi.annotations.MsiSupport;

/**
 * The id of the added event; none when the system calendar app added it.
 */
@MsiSupport
public class AddPhoneCalendarResponse {
    public String eventId;

    public AddPhoneCalendarResponse() {
    }

    public AddPhoneCalendarResponse(String eventId) {
        this.eventId = eventId;
    }
}
