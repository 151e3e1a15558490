package com.meituan.msi.api.component.picker.bean;

import com.meituan.msi.annotations.MsiSupport;

/**
 * A date picker: its chosen date (current), the range it can pick in, and its fields: "year"
 * (yyyy), "month" (yyyy-MM) or "day" (yyyy-MM-dd).
 */
@MsiSupport
public class DatePickerParam {
    public String current;
    public String fields;
    public Range range;

    @MsiSupport
    public static class Range {
        public String start;
        public String end;
    }
}
