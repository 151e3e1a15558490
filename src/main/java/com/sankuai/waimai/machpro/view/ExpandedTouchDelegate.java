package com.sankuai.waimai.machpro.view;

import android.graphics.Rect;
import android.support.annotation.NonNull;
import android.view.MotionEvent;
import android.view.TouchDelegate;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.ViewGroup;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.LinkedList;
import java.util.List;

import com.sankuai.waimai.machpro.util.CollectionUtils;

/**
 * Routes touches on hostView to registered target views whose hit area is enlarged by per-view
 * padding, so a small view can be tapped from outside its own bounds.
 */
public class ExpandedTouchDelegate extends TouchDelegate {
    public static class TouchTarget {
        public WeakReference<View> viewRef; // 使用弱引用 避免内存泄露
        public Rect viewBounds = new Rect();
        public Rect touchBounds = new Rect();
        public Rect padding; // 原始padding
        public int[] windowLocation = new int[2];

        public TouchTarget(View view, Rect padding) {
            viewRef = new WeakReference<>(view);
            this.padding = padding;
        }

        public void updateBounds(int[] windowOffset, int touchSlop) {
            if (viewRef != null && viewRef.get() != null) {
                View view = viewRef.get();
                // 获取x 和 y分别相对于 window 的左上角的坐标
                view.getLocationInWindow(windowLocation);
                // 更新view相对于ExpandedTouchDelegate设置的hostView转换坐标后的区域范围
                viewBounds.set(view.getLeft(), view.getTop(), view.getRight(), view.getBottom());
                // Moves the rect into hostView coordinates: window position of the view minus
                // window position of hostView, e.g. view at (300, 500) and host at (0, 200) gives
                // (300, 300).
                viewBounds.offsetTo(windowLocation[0] - windowOffset[0], windowLocation[1] - windowOffset[1]);
                // 更新touch增加padding后的区域范围
                viewBounds.left -= padding.left;
                viewBounds.right += padding.right;
                viewBounds.top -= padding.top;
                viewBounds.bottom += padding.bottom;
                // From here viewBounds holds the padded area, so isInsideView tests the expanded
                // hit area, not the raw view.
                touchBounds.set(viewBounds);
                // 上下左右再扩展touchSlop的区域范围
                touchBounds.inset(-touchSlop, -touchSlop);
            }
        }

        public boolean isInsideView(int x, int y) {
            return viewRef != null && viewRef.get() != null && viewBounds.contains(x, y);
        }

        public boolean isInsideTouchBounds(int x, int y) {
            return viewRef != null && viewRef.get() != null && touchBounds.contains(x, y);
        }
    }

    public int[] windowOffset = new int[2]; // hostView 相对于 window 的偏移量.
    public ViewGroup hostView; // 添加监听的容器view
    public List<TouchTarget> touchTargets; // 事件分发的目标view
    public int touchSlop; // 能够触发滑动的最小距离
    public TouchTarget currentTarget; // 当前分发的目标View
    
    public boolean enabled = true;

    /**
     * Constructor
     *
     * @param hostView 设置目标view的容器
     */
    public ExpandedTouchDelegate(ViewGroup hostView) {
        // super中的第一个参数会暂时用不到
        super(new Rect(), hostView);
        touchSlop = ViewConfiguration.get(hostView.getContext()).getScaledTouchSlop();
        this.hostView = hostView;
        hostView.setTouchDelegate(this);
    }

    /**
     * Add target view and expands the hit area for the target view.
     * The target view should be added to this delegate's hostView.
     *
     * @param view The view to expand touch area in Rect form.
     * @param left Sets the distance of the view's left border to its padding.
     * @param top Sets the distance of the view's top border to its padding.
     * @param right Sets the distance of the view's right border to its padding.
     * @param bottom Sets the distance of the view's bottom border to its padding.
     */
    public void addTouchArea(
            @NonNull final View view, final int left, final int top, final int right, final int bottom) {
        if (touchTargets == null) {
            touchTargets = new ArrayList<>();
        }

        // Re-adding a view reuses its target and moves it to the end of the list; since lookup
        // takes the first hit, later additions lose overlaps to earlier ones.
        TouchTarget target = removeTarget(view);
        if (target != null) {
            target.padding.set(left, top, right, bottom);
        } else {
            target = new TouchTarget(view, new Rect(left, top, right, bottom));
        }
        touchTargets.add(target);
    }

    /**
     * Find the target view at given coordinate.
     *
     * @param x x-coordinate of a touch event in pixel, relative to hostView's left border.
     * @param y y-coordinate of a touch event in pixel, relative to hostView's top border.
     * @param isDown Indicates whether the event is ACTION_DOWN or not; on ACTION_DOWN the
     *         bounds of each target are refreshed before the lookup.
     */

    public final TouchTarget findTargetAt(int x, int y, boolean isDown) {
        // hostView's window offset is refreshed on every call, but target bounds only on
        // ACTION_DOWN, so later lookups use bounds from the last down.
        if (touchTargets != null && !touchTargets.isEmpty()) {
            // 计算对应点击区域 在hostView内的转换相对坐标
            hostView.getLocationInWindow(windowOffset);

            // 最先命中的为对应的touch事件的被分发目标
            int size = touchTargets.size();
            for (int i = 0; i < size; i++) {
                TouchTarget curTarget = touchTargets.get(i);
                if (isDown) {
                    curTarget.updateBounds(windowOffset, touchSlop);
                }
                if (curTarget.isInsideView(x, y)) {
                    return curTarget;
                }
            }
        }

        return null;
    }

    // 查找并移除view对应的目标，同时清理view已被回收的目标
    public TouchTarget removeTarget(View view) {
        if (touchTargets != null && !touchTargets.isEmpty()) {
            TouchTarget removeTarget = null;
            List<TouchTarget> temp = null;
            for (int i = 0; i < touchTargets.size(); i++) {
                TouchTarget target = touchTargets.get(i);
                // Targets whose view has been collected are dropped here, so every add also prunes
                // stale entries.
                if (target.viewRef.get() == null) {
                    if (temp == null) {
                        temp = new LinkedList<>();
                    }
                    temp.add(touchTargets.get(i));
                } else {
                    // Matches by identity, so at most one target per view exists after
                    // addTouchArea.
                    if (target.viewRef.get() == view) {
                        removeTarget = touchTargets.get(i);
                    }
                }
            }

            if (!CollectionUtils.isEmpty(temp)) {
                touchTargets.removeAll(temp);
            }

            if (removeTarget != null) {
                touchTargets.remove(removeTarget);
            }
            return removeTarget;
        }

        return null;
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // When disabled, events are not forwarded and the gesture in progress keeps its
        // currentTarget until the next down or up.
        if (!enabled) {
            return false;
        }
        boolean handled = false;
        int x = (int) event.getX();
        int y = (int) event.getY();

        TouchTarget target = null;
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                // Only ACTION_DOWN chooses a target; the following events in the gesture go to the
                // same view without another hit test.
                target = findTargetAt(x, y, true);
                currentTarget = target;
                break;
            case MotionEvent.ACTION_POINTER_UP:
                target = currentTarget;
                break;
            case MotionEvent.ACTION_CANCEL:
            case MotionEvent.ACTION_UP:
                // Ending actions read currentTarget and then clear it, so the last event of a
                // gesture still reaches the view chosen on down. Other actions, such as
                // ACTION_MOVE, leave target null and are not forwarded.
                target = currentTarget;
                currentTarget = null;
                break;
        }

        if (target != null && target.viewRef != null && target.viewRef.get() != null) {
            View currentView = target.viewRef.get();
            int dx = 0, dy = 0, viewLeft, viewRight, viewTop, viewBottom;

            int rawX = (int) event.getRawX();
            int rawY = (int) event.getRawY();

            //下面是即时获取，保持该处理逻辑不产生状态
            int[] windowsLocation = new int[2];
            currentView.getLocationOnScreen(windowsLocation);
            viewLeft = windowsLocation[0];
            viewTop = windowsLocation[1];
            viewBottom = viewTop + currentView.getHeight();
            viewRight = viewLeft + currentView.getWidth();

            // Tested in screen coordinates on both sides, so this holds however deeply the target
            // is nested under hostView.
            if (rawX >= viewLeft && rawX <= viewRight && rawY >= viewTop && rawY <= viewBottom) {
                // 点在目标view内，转换为相对目标view的坐标
                event.setLocation(x - currentView.getLeft(), y - currentView.getTop());
            } else {
                // 点击超过view的区域时 给一点偏移值，让事件保证在目标view区域内  2的偏移单位为px
                if (rawX < viewLeft) {
                    // Clamps a point outside the view to 2 px inside its edge, e.g. rawX 90 with
                    // viewLeft 100 gives dx 12 and lands at 102, so the view treats the touch as
                    // its own.
                    dx = viewLeft - rawX + 2;
                } else if (rawX > viewRight) {
                    dx = viewRight - rawX - 2;
                }

                if (rawY < viewTop) {
                    dy = viewTop - rawY + 2;
                } else if (rawY > viewBottom) {
                    dy = viewBottom - rawY - 2;
                }
                // The delta is added to the screen position, then made relative to the target view.
                event.setLocation(rawX + dx - viewLeft, rawY + dy - viewTop);
            }
            // The event object is changed in place, so the caller sees the moved location after
            // this returns.
            handled = currentView.dispatchTouchEvent(event);
        }

        return handled;
    }

    public void setEnabled(boolean enabled) {
        this.enabled = enabled;
    }
}
