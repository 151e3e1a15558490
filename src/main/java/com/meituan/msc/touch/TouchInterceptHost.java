/*
 * Implemented by a view that takes a listener deciding its touch interception.
 */
package com.meituan.msc.touch;

public interface TouchInterceptHost {
    void setOnInterceptTouchEventListener(OnInterceptTouchEventListener onInterceptTouchEventListener);
}
