package com.meituan.android.neohybrid.core.listener;

import android.view.View;

/**
 * Callback for a named event raised by a view.
 */
public interface ViewEventListener {
    /**
     * View的事件监听
     *
     * @param view  事件来源View
     * @param event 事件
     */
    void onViewEvent(View view, String event);
}
