package com.meituan.msc.mmpviews.radio;

import android.view.MotionEvent;

import com.meituan.msc.uimanager.PixelUtil;

/**
 * 用于判断 MotionEvent 是不是 Tap
 */
public class TapDetector {
    /**
     * Both limits are exclusive. A tap needs a movement of less than 3dp and a duration under
     * 251ms.
     */
    public static final int MAX_TAP_DISTANCE = 3;//最大距离，dp
    public static final int MAX_TAP_DURATION = 251;//最大时长，ms

    public long downTime;
    public float downX;
    public float downY;

    /**
     * 判断是否为 Tap
     *
     * @return 是不是点击
     */
    public boolean isTap(MotionEvent event) {
        // Only the down and up pair is compared. A MOVE or CANCEL falls to the default case and
        // returns false.
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                downTime = System.currentTimeMillis();
                // Coordinates are converted to dp so that the distance limit is independent of
                // screen density.
                downX = PixelUtil.pxToDp(event.getX());
                downY = PixelUtil.pxToDp(event.getY());
                return false;
            case MotionEvent.ACTION_UP:
                long duration = System.currentTimeMillis() - downTime;
                float upX = PixelUtil.pxToDp(event.getX());
                float upY = PixelUtil.pxToDp(event.getY());
                double distance = Math.sqrt(Math.pow(Math.abs(upX - downX), 2) + Math.pow(Math.abs(upY - downY), 2));
                if (distance < MAX_TAP_DISTANCE && duration < MAX_TAP_DURATION) {
                    return true;
                }
            // The UP case falls through to here when the gesture is not a tap.
            default:
                return false;
        }
    }
}
