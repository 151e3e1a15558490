package com.meituan.msc.uimanager;

import android.view.View;

import java.util.List;

/**
 * How a manager of view groups adds, finds and removes the children of its views.
 */
public interface TraceAnalyzer<T extends View> {
    void addView(T parent, View child, int index);

    void addViews(T parent, List<View> views);

    int getChildCount(T parent);

    View getChildAt(T parent, int index);

    void removeViewAt(T parent, int index);

    void removeView(T parent, View view);

    void removeAllViews(T parent);

    boolean shouldRetainChildren();
}
