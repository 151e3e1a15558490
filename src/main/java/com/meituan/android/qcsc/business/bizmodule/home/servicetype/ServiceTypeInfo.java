/*
 * Contract for a mutable home-page service type record holding title, subtitle, link, start and
 * end times, type and style, with resetDefaults() for a partial reset and clear() for a wider one.
 */
package com.meituan.android.qcsc.business.bizmodule.home.servicetype;

public interface ServiceTypeInfo {
    int getType();

    String getTitle();

    long getStartTime();

    String getSubtitle();

    void setTitle(String serviceTypeText);

    void setStyle(int serviceTypeStyle);

    void setSubtitle(String typeDesc);

    void setLink(String link);

    long getEndTime();

    int getStyle();

    void setEndTime(long endTime);

    String getLink();

    void setStartTime(long startTime);

    void setType(int type);

    void resetDefaults();

    void clear();
}
