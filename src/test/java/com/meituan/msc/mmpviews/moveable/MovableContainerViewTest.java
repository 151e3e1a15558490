/*
 * Checks how the movable area handles two-finger gestures. setUp builds a bare application context
 * with a UI implementation whose view hierarchy manager maps tags 10, 11 and 12 to the container,
 * the movable view and a plain sibling view. It lays them out so the movable view covers the left
 * 200 by 200 square and the sibling the square to its right. Each test builds finger events by
 * hand and feeds them straight to the container's intercept or touch handler.
 */
package com.meituan.msc.mmpviews.moveable;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;

import com.meituan.msc.jse.bridge.ReactApplicationContext;
import com.meituan.msc.jse.bridge.RuntimeDelegates;
import com.meituan.msc.uimanager.NativeViewHierarchyManager;
import com.meituan.msc.uimanager.NodeFilter;
import com.meituan.msc.uimanager.UIImplementation;
import com.meituan.msc.uimanager.UIViewOperationQueue;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/**
 * A movable area with its scale area on takes a two-finger gesture that starts on its movable
 * view and scales that view by the pinch.
 */
@RunWith(RobolectricTestRunner.class)
public class MovableContainerViewTest {

    private MovableContainerView container;
    private MPMoveView movable;

    @Before
    public void setUp() {
        ReactApplicationContext context = new ReactApplicationContext(RuntimeEnvironment.getApplication(),
                RuntimeDelegates.answering((method, args) -> null));
        // Both constructor arguments are null; only its tagsToViews map is filled below.
        NativeViewHierarchyManager views = new NativeViewHierarchyManager(null, null);
        context.setUIImplementation(new UIImplementation(context, null, new NodeFilter(),
                new UIViewOperationQueue(context, views, 1, null, null), null, null));
        container = new MovableContainerView(context);
        container.setId(10);
        movable = new MPMoveView(context);
        movable.setId(11);
        View other = new View(context);
        other.setId(12);
        container.addView(movable);
        container.addView(other);
        // Each view is registered under the same number as its id.
        views.tagsToViews.put(10, container);
        views.tagsToViews.put(11, movable);
        views.tagsToViews.put(12, other);
        // layout gives real bounds without a measure pass: the container spans 0 to 400, the
        // movable view 0 to 200, and the sibling x 200 to 400, y 0 to 200. So (50, 50) lies on the
        // movable view and (250, 50) on the sibling.
        container.layout(0, 0, 400, 400);
        movable.layout(0, 0, 200, 200);
        other.layout(200, 0, 400, 200);
    }

    private static MotionEvent event(int action, float... xy) {
        // xy holds one x, y pair per pointer. Four floats make two pointers, and a trailing odd
        // value is dropped by the integer division.
        int count = xy.length / 2;
        MotionEvent.PointerProperties[] properties = new MotionEvent.PointerProperties[count];
        MotionEvent.PointerCoords[] coords = new MotionEvent.PointerCoords[count];
        for (int i = 0; i < count; i++) {
            properties[i] = new MotionEvent.PointerProperties();
            // Pointer ids equal their indices, 0 and 1.
            properties[i].id = i;
            properties[i].toolType = MotionEvent.TOOL_TYPE_FINGER;
            coords[i] = new MotionEvent.PointerCoords();
            coords[i].x = xy[2 * i];
            coords[i].y = xy[2 * i + 1];
        }
        long now = SystemClock.uptimeMillis();
        // Down time and event time are both now. The trailing arguments are meta state, button
        // state, x and y precision of 1, device id, edge flags, source and flags, all zero except
        // the precisions.
        return MotionEvent.obtain(now, now, action, count, properties, coords, 0, 0, 1, 1, 0, 0, 0, 0);
    }

    private static int pointerDown(int index) {
        // Packs the pointer index into the action: index 1 gives 5 | (1 << 8) = 261.
        return MotionEvent.ACTION_POINTER_DOWN | (index << MotionEvent.ACTION_POINTER_INDEX_SHIFT);
    }

    @Test
    public void twoFingersOnTheMovableViewAreTakenOnlyInAScaleArea() {
        MotionEvent onMovable = event(pointerDown(1), 50, 50, 150, 50);
        // Before setScaleArea(true), a second finger landing on the movable view is not
        // intercepted.
        assertFalse(container.onInterceptTouchEvent(onMovable));

        container.setScaleArea(true);
        assertTrue(container.onInterceptTouchEvent(onMovable));
        // Even in a scale area, two fingers on the sibling and a single-finger down on the movable
        // view are left to the children.
        assertFalse(container.onInterceptTouchEvent(event(pointerDown(1), 250, 50, 350, 50)));
        assertFalse(container.onInterceptTouchEvent(event(MotionEvent.ACTION_DOWN, 50, 50)));
    }

    /**
     * The span doubling twice scales the movable view to 2, then to its maximum 3.
     */
    @Test
    public void aPinchScalesTheMovableViewWithinItsMaximum() {
        container.setScaleArea(true);
        // The fields are set directly, so the limit of 3 and the scale switch hold without going
        // through props.
        movable.maxScale = 3f;
        movable.scaleEnable = true;
        container.onTouchEvent(event(MotionEvent.ACTION_DOWN, 100, 100));
        container.onTouchEvent(event(pointerDown(1), 100, 100, 150, 100));
        container.onTouchEvent(event(MotionEvent.ACTION_MOVE, 100, 100, 250, 100));
        container.onTouchEvent(event(MotionEvent.ACTION_MOVE, 100, 100, 400, 100));
        // The span is 50 when the second finger lands, then 150 and 300 on the moves. A scale of 2
        // is 300 / 150, the ratio against the span at the first move, not against 50, which would
        // give 6.
        assertEquals(2f, movable.getScaleX(), 0.001f);
        assertEquals(2f, movable.getScaleY(), 0.001f);
        // A span of 600 is four times 150, which is above maxScale, so the scale stops at 3.
        container.onTouchEvent(event(MotionEvent.ACTION_MOVE, 100, 100, 700, 100));
        assertEquals(3f, movable.getScaleX(), 0.001f);
    }
}
