/*
 * Callback for horizontal scroll progress and scroll state changes on a view, with the states
 * limited to idle, dragging and settling.
 */
package com.meituan.android.dynamiclayout.controller;

import android.support.annotation.IntDef;
import android.view.View;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

public interface OnHorizontalScrollListener {

    public static final int STATE_IDLE = 0;

    public static final int STATE_DRAGGING = 1;

    public static final int STATE_SETTLING = 2;

    /**
     * Checks the state values only at source level, because the annotation is not kept at runtime.
     */
    @IntDef({STATE_IDLE, STATE_DRAGGING, STATE_SETTLING})
    @Retention(RetentionPolicy.SOURCE)
    @interface ScrollState {}

    /**
     * Gets both the change since the last call (dx, dy) and the absolute offsets (scrollX,
     * scrollY).
     */
    void onScrolled(View recyclerView, int dx, int dy, int scrollX, int scrollY);

    void onScrollStateChanged(View recyclerView, @ScrollState int newState);
}
