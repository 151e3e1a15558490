/*
 * Request for removing a calendar entry: eventId drives direct deletion, startTime drives the
 * system calendar view, and switchToCalendar picks the route.
 */
package com.meituan.msi.api.calendar;

import com.meituan.msi.annotations.MsiSupport;
import com.meituan.msi.api.common.MtPrivacyParam;

@MsiSupport
public class RemovePhoneCalendarParam {
    //日历事件id，根据eventId删除
    public String eventId;
    //标题
    public String title;
    //开始时间
    public long startTime;
    //结束时间,  暂不支持
    public long endTime;

    public MtPrivacyParam _mt;

    //true: 跳转到系统日历完成操作
    public boolean switchToCalendar = true;
}
