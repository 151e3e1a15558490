/*
 * Tracks one touch gesture on a RecyclerView so that a mostly horizontal drag over a chosen child
 * view can be taken over and replayed to that child. A single lazily created instance holds the
 * gesture state: followed pointer id, down point, move count and intercept flag. The nested
 * OnItemTouchListener updates that state through the static helpers. A down records the point and
 * asks handleDown whether it landed in the child, later moves ask handleMove whether the drag is
 * mostly horizontal, and up or cancel forward short gestures and reset every field. handleMove
 * measures from downX and downY, so the down event of a gesture must come before its moves.
 */
package com.meituan.android.paybase.widgets.powerfulrecyclerview.utils;

import android.graphics.Rect;
import android.support.v4.view.MotionEventCompat;
import android.support.v7.widget.RecyclerView;
import android.view.MotionEvent;
import android.view.View;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

public class RecyclerViewUtils {
    public static ChangeQuickRedirect changeQuickRedirect;
    /**
     * Volatile, so the double-checked locking in getInstance never hands out a reference to a
     * partly built instance.
     */
    private static volatile RecyclerViewUtils instance = null;
    private int activePointerId;
    /**
     * Value returned by onInterceptTouchEvent; set by handleDown and handleMove and cleared at the
     * end of each gesture.
     */
    private boolean intercepting;
    /**
     * Down point in RecyclerView coordinates, used by handleMove as the origin of the drag.
     */
    private float downX;
    private float downY;
    /**
     * Moves handled since the last up or cancel; below 4, an intercepted gesture still has its
     * final event replayed to the child.
     */
    private int moveCount;

    public RecyclerViewUtils() {
        // When PatchProxy.isSupport reports a redirect for this call, accessDispatch runs instead
        // and the rest of the body is skipped; the same guard opens most methods here.
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, "60f17eab09f58795eaf79b60b183defe", 4611686018427387904L, new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, "60f17eab09f58795eaf79b60b183defe", new Class[0], Void.TYPE);
            return;
        }
        this.activePointerId = -1;
        this.intercepting = false;
        this.moveCount = 0;
    }

    public static RecyclerViewUtils getInstance() {
        if (PatchProxy.isSupport(new Object[0], null, changeQuickRedirect, true, "3e331dcc0a49331c89c8ca7ae3b24080", 4611686018427387904L, new Class[0], RecyclerViewUtils.class)) {
            return (RecyclerViewUtils) PatchProxy.accessDispatch(new Object[0], null, changeQuickRedirect, true, "3e331dcc0a49331c89c8ca7ae3b24080", new Class[0], RecyclerViewUtils.class);
        }
        // Checked once without the lock and again inside it, so two threads racing here still
        // create only one instance.
        if (instance == null) {

            synchronized (RecyclerViewUtils.class) {
                if (instance == null) {
                    instance = new RecyclerViewUtils();
                }
            }
        }
        return instance;
    }

    /**
     * Feeds RecyclerView touch events into the shared state; childView is the view events are
     * replayed to, and utils is the state holder whose fields it reads directly.
     */
    private final class MyOnItemTouchListener implements RecyclerView.OnItemTouchListener {
        public static ChangeQuickRedirect changeQuickRedirect;
        //外部类
        public RecyclerViewUtils utils;
        private View childView;

        @Override
        public final void onTouchEvent(RecyclerView recyclerView, MotionEvent e) {
            if (PatchProxy.isSupport(new Object[]{recyclerView, e}, this, changeQuickRedirect, false, "268f64b6e7f490787e25daf9a40242db", 4611686018427387904L, new Class[]{RecyclerView.class, MotionEvent.class}, Void.TYPE)) {
                PatchProxy.accessDispatch(new Object[]{recyclerView, e}, this, changeQuickRedirect, false, "268f64b6e7f490787e25daf9a40242db", new Class[]{RecyclerView.class, MotionEvent.class}, Void.TYPE);
                return;
            }
            // The id of pointer index 0 replaces the followed id on every event, so the first
            // pointer in each event is the one tracked.
            this.utils.activePointerId = MotionEventCompat.getPointerId(e, 0);
            if (this.utils.activePointerId != -1) {
                int action = MotionEventCompat.getActionMasked(e);
                // Negative when this event does not contain the followed pointer, which blocks
                // forwarding below.
                int findPointerIndex = MotionEventCompat.findPointerIndex(e, this.utils.activePointerId);
                switch (action) {
                    // Action 1 is ACTION_UP and 3 is ACTION_CANCEL: the final event reaches the
                    // child if it holds the followed pointer, then all gesture state is reset for
                    // the next down.
                    case 1:
                    case 3:
                        if (findPointerIndex >= 0) {
                            this.childView.dispatchTouchEvent(e);
                        }
                        resetMoveCount(this.utils, 0);
                        setActivePointerId(this.utils, -1);
                        resetIntercepting(this.utils, false);
                        return;
                    // Action 2 is ACTION_MOVE: each move is replayed to the child while the
                    // followed pointer is present.
                    case 2:
                        if (findPointerIndex >= 0) {
                            this.childView.dispatchTouchEvent(e);
                            return;
                        } else {
                            return;
                        }
                    case 6:
                        // A pointer went up: if it was the active one, follow another pointer
                        int actionIndex = MotionEventCompat.getActionIndex(e);
                        if (MotionEventCompat.getPointerId(e, actionIndex) == this.utils.activePointerId) {
                            // With two pointers, lifting index 0 switches to index 1 and lifting
                            // any other index switches to index 0; e.g. a pointer up at index 1
                            // makes index 0 the followed one.
                            findPointerIndex = actionIndex == 0 ? 1 : 0;
                            setActivePointerId(this.utils, MotionEventCompat.getPointerId(e, findPointerIndex));
                            return;
                        }
                        return;
                    default:
                        return;
                }
            }
        }

        @Override
        public final void onRequestDisallowInterceptTouchEvent(boolean disallowIntercept) {
        }

        @Override
        public final boolean onInterceptTouchEvent(RecyclerView recyclerView, MotionEvent motionEvent) {
            if (PatchProxy.isSupport(new Object[]{recyclerView, motionEvent}, this, changeQuickRedirect, false, "193a529f3a197f8bbe09223388faaa50", 4611686018427387904L, new Class[]{RecyclerView.class, MotionEvent.class}, Boolean.TYPE)) {
                return ((Boolean) PatchProxy.accessDispatch(new Object[]{recyclerView, motionEvent}, this, changeQuickRedirect, false, "193a529f3a197f8bbe09223388faaa50", new Class[]{RecyclerView.class, MotionEvent.class}, Boolean.TYPE)).booleanValue();
            }
            setActivePointerId(this.utils, MotionEventCompat.getPointerId(motionEvent, 0));
            int action = MotionEventCompat.getActionMasked(motionEvent);
            int pointerIndex = MotionEventCompat.findPointerIndex(motionEvent, this.utils.activePointerId);
            switch (action) {
                // Action 0 is ACTION_DOWN: the down point is stored first because handleMove later
                // measures from it, then handleDown decides whether this gesture is taken over.
                case 0:
                    setDownX(this.utils, motionEvent.getX());
                    setDownY(this.utils, motionEvent.getY());
                    handleDown(this.utils, this.childView, motionEvent, pointerIndex);
                    return isIntercepting(this.utils);
                case 1:
                case 3:
                    // A short gesture that was intercepted is passed on to the child
                    if (getMoveCount(this.utils) < 4 && isIntercepting(this.utils)) {
                        this.childView.dispatchTouchEvent(motionEvent);
                    }
                    // After this reset the flag is false, so up and cancel always return false.
                    resetMoveCount(this.utils, 0);
                    setActivePointerId(this.utils, -1);
                    resetIntercepting(this.utils, false);
                    return isIntercepting(this.utils);
                default:
                    // Any other action, chiefly ACTION_MOVE, is counted and re-judged only while
                    // the followed pointer is in the event.
                    if (this.utils.activePointerId == -1 || pointerIndex < 0) {
                        return isIntercepting(this.utils);
                    }
                    incrementMoveCount(this.utils);
                    handleMove(this.utils, this.childView, motionEvent, pointerIndex);
                    return isIntercepting(this.utils);
            }
        }
    }

    public static float setDownX(RecyclerViewUtils utils, float x) {
        utils.downX = x;
        return x;
    }

    public static float setDownY(RecyclerViewUtils utils, float y) {
        utils.downY = y;
        return y;
    }

    /**
     * Returns the count from before the increment, like count++.
     */
    public static int incrementMoveCount(RecyclerViewUtils utils) {
        int count = utils.moveCount;
        utils.moveCount = count + 1;
        return count;
    }

    /**
     * Sets zero whatever count is passed and returns 0.
     */
    public static int resetMoveCount(RecyclerViewUtils utils, int count) {
        utils.moveCount = 0;
        return 0;
    }

    public static boolean isIntercepting(RecyclerViewUtils utils) {
        return utils.intercepting;
    }

    public static int setActivePointerId(RecyclerViewUtils utils, int pointerId) {
        utils.activePointerId = pointerId;
        return pointerId;
    }

    public static int getMoveCount(RecyclerViewUtils utils) {
        return utils.moveCount;
    }

    /**
     * Clears the flag and returns false whatever value is passed.
     */
    public static boolean resetIntercepting(RecyclerViewUtils utils, boolean intercepting) {
        utils.intercepting = false;
        return false;
    }

    public static int getActivePointerId(RecyclerViewUtils utils) {
        return utils.activePointerId;
    }

    // Passes the down event to the view when it lands inside it
    public static void handleDown(RecyclerViewUtils utils, View view, MotionEvent motionEvent, int pointerIndex) {
        if (PatchProxy.isSupport(new Object[]{view, motionEvent, new Integer(pointerIndex)}, utils, changeQuickRedirect, false, "3520447d71744d1ef3597a680c83d638", 4611686018427387904L, new Class[]{View.class, MotionEvent.class, Integer.TYPE}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{view, motionEvent, new Integer(pointerIndex)}, utils, changeQuickRedirect, false, "3520447d71744d1ef3597a680c83d638", new Class[]{View.class, MotionEvent.class, Integer.TYPE}, Void.TYPE);
            return;
        }
        // Pointer position in RecyclerView coordinates, while getHitRect gives the view's bounds
        // in its parent's coordinates; the two compare directly when the view is a direct child of
        // the RecyclerView.
        float x = MotionEventCompat.getX(motionEvent, pointerIndex);
        float y = MotionEventCompat.getY(motionEvent, pointerIndex);
        Rect rect = new Rect();
        view.getHitRect(rect);
        // Coordinates are truncated to int for the test; a hit forwards the down to the view and
        // marks the gesture intercepted, and a miss clears the flag.
        if (rect.contains((int) x, (int) y)) {
            view.dispatchTouchEvent(motionEvent);
            utils.intercepting = true;
        } else {
            utils.intercepting = false;
        }
    }

    // Intercepts while the move is more horizontal than vertical and stays inside the view
    public static void handleMove(RecyclerViewUtils utils, View view, MotionEvent motionEvent, int pointerIndex) {
        if (PatchProxy.isSupport(new Object[]{view, motionEvent, new Integer(pointerIndex)}, utils, changeQuickRedirect, false, "1de66c178ca7053f9b5c20ab59a20848", 4611686018427387904L, new Class[]{View.class, MotionEvent.class, Integer.TYPE}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{view, motionEvent, new Integer(pointerIndex)}, utils, changeQuickRedirect, false, "1de66c178ca7053f9b5c20ab59a20848", new Class[]{View.class, MotionEvent.class, Integer.TYPE}, Void.TYPE);
            return;
        }
        float x = MotionEventCompat.getX(motionEvent, pointerIndex);
        float y = MotionEventCompat.getY(motionEvent, pointerIndex);
        // Example: a down at (10, 10) and a move to (40, 20) give |dx| 30 and |dy| 10, so the
        // gesture is intercepted if (40, 20) lies in the view; a move to (15, 50) gives 5 and 40
        // and clears the flag.
        float dx = x - utils.downX;
        float dy = y - utils.downY;
        float absDx = Math.abs(dx);
        float absDy = Math.abs(dy);
        Rect rect = new Rect();
        view.getHitRect(rect);
        if (absDx > absDy && rect.contains((int) x, (int) y)) {
            utils.intercepting = true;
        } else {
            utils.intercepting = false;
        }

    }
}
