/*
 * Callback contract through which MPHorizontalScrollView reports scroll changes, touch state, the
 * end of a drag with velocity and target offset, and the end of scrolling.
 */
package com.sankuai.waimai.machpro.component.scroll;

import android.view.View;

public interface ScrollListener {

    /**
     * 滚动结束(checkScrollFinished方法判断完成会回调)
     */
    void onScrollFinished();

    /**
     * 拖拽结束后回调，带有速度和最终滚动位置
     */
    void onScrollEndDrag(int velocityX, int velocityY, int velocityOffsetX, int velocityOffsetY);

    /**
     * 触摸状态变化
     */
    void onTouchStateChanged(boolean istouch);

    /**
     * 发生滚动的回调
     */
    void onScrollChange(View view, int newX, int newY, int oldX, int oldY);
}
