/*
 * Carries a title with start and end times as plain public fields.
 */
package com.sankuai.meituan.model;

import com.meituan.robust.ChangeQuickRedirect;

public class RecordBean {

    public static ChangeQuickRedirect changeQuickRedirect;

    public String title;
    public long startTime;
    public long endTime;
}
