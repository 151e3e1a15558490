/*
 * Contract for a refresh-capable view: trigger and enable flags, background color, default style,
 * pull threshold and finishing a refresh.
 */
package com.meituan.msc.mmpviews.refresh;

public interface RefresherView {
    void setRefresherTriggered(boolean triggered);

    void setRefresherEnable(boolean enabled);

    void setRefresherBackground(String color);

    void setRefresherDefaultStyle(String style);

    void setRefresherThreshold(double threshold);

    void finishRefresh();
}
