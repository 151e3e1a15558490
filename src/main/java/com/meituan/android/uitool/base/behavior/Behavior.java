/*
 * Base for the tool's behaviors. A function view passes its touches and drawing in through
 * ViewBehavior. Only a finger lift does work here: it hit-tests the current activity's window and
 * hands the found view, wrapped in a Mode, to the subclass's onSelected. The callback lets a
 * subclass ask its view to redraw through refresh. The listener is kept for subclasses, and host
 * is the view that toHost converts coordinates into.
 */
package com.meituan.android.uitool.base.behavior;

import android.app.Activity;
import android.graphics.Canvas;
import android.graphics.Rect;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;

import com.meituan.android.uitool.helper.mode.Mode;
import com.meituan.android.uitool.utils.ActivityUtils;

/**
 * A behavior that picks elements of the page under the tool: a tap selects the deepest visible
 * view of the current activity under the finger.
 */
public abstract class Behavior implements ViewBehavior {

    public interface Callback {
        void refresh();
    }

    public interface BehaviorListener {
        void onModeSelected(Mode mode);
    }

    public Callback callback;
    public BehaviorListener listener;
    public View host;

    public void setCallback(Callback callback) {
        this.callback = callback;
    }

    public void setListener(BehaviorListener listener) {
        this.listener = listener;
    }

    public void attachTo(View host) {
        this.host = host;
    }

    @Override
    public void onAttach() {
    }

    @Override
    public void onDetach() {
        // Dropping the callback makes any later refresh call do nothing.
        callback = null;
    }

    @Override
    public void onTouchDown(MotionEvent event) {
    }

    @Override
    public void onTouchMove(MotionEvent event) {
    }

    @Override
    public void onTouchUp(MotionEvent event) {
        // With no tracked activity, the tap selects nothing.
        Activity activity = ActivityUtils.getCurrentActivity();
        if (activity == null) {
            return;
        }
        // Raw coordinates are screen coordinates, the same space as the rectangles that contains
        // builds, so no offset is applied; the float values are truncated to int.
        View target = findViewAt(activity.getWindow().getDecorView(), (int) event.getRawX(), (int) event.getRawY());
        if (target != null) {
            onSelected(new Mode(target));
        }
    }

    /**
     * Called with each element picked.
     */
    protected abstract void onSelected(Mode mode);

    @Override
    public void onDraw(Canvas canvas) {
    }

    protected void refresh() {
        if (callback != null) {
            callback.refresh();
        }
    }

    /**
     * The deepest visible view whose screen rectangle holds the point, the last child drawn first.
     */
    public static View findViewAt(View root, int x, int y) {
        // An invisible or gone view hides its whole subtree, and a miss on a parent skips its
        // children even where a child draws outside the parent.
        if (root == null || root.getVisibility() != View.VISIBLE || !contains(root, x, y)) {
            return null;
        }
        if (root instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) root;
            // Children are tried from last to first because later children draw on top; two
            // overlapping siblings at index 0 and 1 yield index 1.
            for (int i = group.getChildCount() - 1; i >= 0; i--) {
                View found = findViewAt(group.getChildAt(i), x, y);
                if (found != null) {
                    return found;
                }
            }
        }
        // No child holds the point, so the group itself, or a leaf view, is the hit.
        return root;
    }

    /** A rect on the screen, moved into the host's coordinates. */
    protected Rect toHost(Rect screenRect) {
        // Works on a copy, so the caller's rect is left unchanged by offset.
        Rect rect = new Rect(screenRect);
        if (host != null) {
            int[] location = new int[2];
            host.getLocationOnScreen(location);
            // For example, with the host at screen (0, 75), a screen rect whose top is 200 gets a
            // top of 125.
            rect.offset(-location[0], -location[1]);
        }
        return rect;
    }

    private static boolean contains(View view, int x, int y) {
        int[] location = new int[2];
        view.getLocationOnScreen(location);
        Rect rect = new Rect(location[0], location[1], location[0] + view.getWidth(), location[1] + view.getHeight());
        return rect.contains(x, y);
    }
}
