package com.meituan.android.uitool.base.behavior;

import android.graphics.Canvas;
import android.view.MotionEvent;

/**
 * What a function view hands its touches and drawing to.
 */
public interface ViewBehavior {

    void onAttach();

    void onDetach();

    void onTouchDown(MotionEvent event);

    void onTouchMove(MotionEvent event);

    void onTouchUp(MotionEvent event);

    void onDraw(Canvas canvas);
}
