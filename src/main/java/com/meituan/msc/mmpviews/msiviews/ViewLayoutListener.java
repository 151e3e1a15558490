/*
 * Callback receiving a view and its left and top layout position.
 */
package com.meituan.msc.mmpviews.msiviews;

import android.view.View;

public interface ViewLayoutListener {
    void onViewLayout(View view, int left, int top);
}
