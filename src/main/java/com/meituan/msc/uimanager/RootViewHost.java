/*
 * Contract for the container of a root view: its tag, measure specs, stage changes and ViewGroup.
 */
package com.meituan.msc.uimanager;

import android.view.ViewGroup;

public interface RootViewHost {
    int getRootViewTag();

    void setRootViewTag(int tag);

    int getWidthMeasureSpec();

    int getHeightMeasureSpec();

    void onStage(int previousStage);

    ViewGroup getRootViewGroup();
}
