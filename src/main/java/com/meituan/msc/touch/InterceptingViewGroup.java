package com.meituan.msc.touch;

/**
 * A view group whose touch interception can be handed to a listener, which the group asks before
 * its own interception.
 */
public interface InterceptingViewGroup {
    void setOnInterceptTouchEventListener(OnInterceptTouchEventListener listener);
}
