package com.sankuai.meituan.mapsdk.maps.interfaces;

/**
 * Told of the touch gestures on the map, in view pixels. Answering true consumes the gesture.
 */
public interface MapGestureListener {

    boolean onDown(float x, float y);

    boolean onUp(float x, float y);

    boolean onScroll(float distanceX, float distanceY);

    boolean onFling(float velocityX, float velocityY);
}
