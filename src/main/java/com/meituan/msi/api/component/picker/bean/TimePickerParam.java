/*
 * Carries a time picker's arguments as plain strings: the current value and a nested Range with
 * start and end, none of which is parsed or checked here.
 */
package com.meituan.msi.api.component.picker.bean;

import com.meituan.msi.annotations.MsiSupport;
import com.meituan.robust.ChangeQuickRedirect;

@MsiSupport
public class TimePickerParam {
    public static ChangeQuickRedirect changeQuickRedirect;

    public String current;
    public Range range;

    @MsiSupport
    public static class Range {
        public static ChangeQuickRedirect changeQuickRedirect;

        public String start;
        public String end;
    }
}
