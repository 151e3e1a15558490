package com.meituan.android.paybase.widgets.tabView;

/**
 * A tab of TabRecycleView; the list tells it whether it is the selected one.
 */
public interface TabItem {
    void setTabSelected(boolean selected);
}
