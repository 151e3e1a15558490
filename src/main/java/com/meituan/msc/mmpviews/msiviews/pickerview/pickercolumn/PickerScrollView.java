/*
 * A vertical picker column that stacks fixed-height rows, lets the user drag them and, on release,
 * settles the row nearest the viewport center. onTouchEvent feeds a GestureDetector that scrolls
 * content while dragging; on up or cancel the measured Y velocity goes to snapToNearest, which
 * picks a row and starts the Scroller. computeScroll then advances that animation each frame and,
 * when it ends in SETTLING state, fires change and pick-end through ColumnNotifier. The state
 * field links these paths: touch-down turns IDLE into DRAGGING (firing pick start) or halts a
 * running animation, snapping sets SETTLING, and the end of settling restores IDLE.
 */
package com.meituan.msc.mmpviews.msiviews.pickerview.pickercolumn;

import android.content.Context;
import android.support.annotation.IntDef;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.util.AttributeSet;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.VelocityTracker;
import android.view.View;
import android.view.ViewTreeObserver;
import android.widget.LinearLayout;
import android.widget.Scroller;

import com.meituan.msc.modules.reporter.ReporterLogger;
import com.meituan.msc.uimanager.PixelUtil;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;
import java.util.List;

public class PickerScrollView extends LinearLayout implements PickerColumn {
    public static final String TAG = "PickerScrollView";
    /**
     * Index of the row last chosen by a snap or by setValue.
     */
    public int selectedIndex;
    /**
     * When true the change event fires as soon as the target row is chosen; otherwise it waits
     * until the settle animation ends.
     */
    public boolean immediateChange;
    @PickerState
    public int state = STATE_IDLE;
    public static final int STATE_IDLE = 0;
    public static final int STATE_DRAGGING = 1;
    public static final int STATE_SETTLING = 2;
    public static final int STATE_FLINGING = 3;
    public static final int STATE_STOPPING = 4;
    public Scroller scroller;
    public ColumnNotifier notifier;
    public GestureDetector gestureDetector;
    public VelocityTracker velocityTracker;

    public static final int DEFAULT_DURATION = 700;
    /**
     * Settle animation length in milliseconds, passed to Scroller.startScroll.
     */
    public int duration = DEFAULT_DURATION;

    /**
     * Computed once when the class loads from PixelUtil.dpToPx(34.0); every row gets exactly this
     * height.
     */
    public static final int ITEM_HEIGHT = PixelUtil.dpToPx(34.0);

    @Override
    public void computeScroll() {
        // While the Scroller runs, each frame jumps to its current Y and requests another frame.
        if (scroller.computeScrollOffset()) {
            scrollTo(0, scroller.getCurrY());
            postInvalidate();
        } else {
            // Only a snap puts the column in SETTLING, so animations started by setValue end here
            // without sending any event. In immediate mode the change was already sent by
            // snapToNearest.
            if (isInState(STATE_SETTLING)) {
                if (scroller.isFinished()) {
                    if (!immediateChange) {
                        notifier.dispatchChange(selectedIndex);
                    }
                    notifier.dispatchPickEnd();
                    setState(STATE_IDLE);
                }
            }
        }
    }

    public final void init(Context context) {
        setOrientation(VERTICAL);
        scroller = new Scroller(context);
        notifier = new ColumnNotifier();

        gestureDetector = new GestureDetector(context, new GestureDetector.SimpleOnGestureListener() {
            @Override
            public boolean onDown(@NonNull MotionEvent e) {
                // A touch during an animation halts it where it is; no pick start is sent, and the
                // release will snap from that spot.
                if (!scroller.isFinished()) {
                    scroller.forceFinished(true);
                    setState(STATE_STOPPING);
                } else if (isInState(STATE_IDLE)) {
                    setState(STATE_DRAGGING);
                    notifier.dispatchPickStart();
                }
                // SimpleOnGestureListener returns false here, so the down event is not reported as
                // handled.
                return super.onDown(e);
            }

            // Flings are not handled here; snapping happens when the touch ends.
            @Override
            public boolean onFling(MotionEvent e1, MotionEvent e2, float velocityX, float velocityY) {
                // Returning false keeps the up event unhandled by the detector, so onTouchEvent
                // reaches its snap branch.
                return false;
            }

            @Override
            public boolean onScroll(MotionEvent e1, MotionEvent e2, float distanceX, float distanceY) {
                // distanceY is the previous Y minus the current Y, so content follows the finger.
                scrollBy(0, (int) distanceY);
                return true;
            }
        });

        // Once laid out, scroll so that the first item sits in the vertical center
        getViewTreeObserver().addOnPreDrawListener(new ViewTreeObserver.OnPreDrawListener() {
            @Override
            public boolean onPreDraw() {
                // Removed on first call so the offset is applied once; returning false skips that
                // one frame, which is then redrawn with the new offset.
                getViewTreeObserver().removeOnPreDrawListener(this);
                // The unary minus applies before the division. Example: height 170 and ITEM_HEIGHT
                // 68 give -(102)/2 = -51, so row 0 spans 51..119 and centers on 85.
                int fakeScrollY = -(getHeight() - ITEM_HEIGHT) / 2;
                scrollBy(0, fakeScrollY);
                return false;
            }
        });
    }

    public PickerScrollView(@NonNull Context context) {
        super(context);
        init(context);
    }

    public PickerScrollView(@NonNull Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    public PickerScrollView(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(context);
    }

    /**
     * Obtained lazily on the first event of a gesture and released when the gesture ends, so each
     * gesture measures its own velocity.
     */
    public final void obtainVelocityTracker() {
        if (velocityTracker == null) {
            velocityTracker = VelocityTracker.obtain();
        }
    }

    public final void recycleVelocityTracker() {
        if (velocityTracker != null) {
            velocityTracker.recycle();
            velocityTracker = null;
        }
    }

    /**
     * Projects where a fling at this velocity would end and picks the row whose center is nearest
     * to the viewport center at that point. The column then settles on that row rather than
     * flinging. With no children the pick ends at once and the column returns to idle.
     */
    public final void snapToNearest(float velocityY) {
        setState(STATE_SETTLING);
        int itemCount = getChildCount();
        if (itemCount == 0) {
            notifier.dispatchPickEnd();
            setState(STATE_IDLE);
            return;
        }
        FlingCalculator flingCalculator = new FlingCalculator(getContext());
        // This distance moves the target point past the current viewport center before rows are
        // compared.
        int flingDistance = (int) flingCalculator.getSplineFlingDistance(velocityY);
        int closestItem = 0;
        int closestDistance = Integer.MAX_VALUE;
        // Rows are stacked top-down, so a row's center in content coordinates is its top plus half
        // its height. Example: scrollY 49, height 170, fling 0 give target 134; row 1 (center 102)
        // is 32 away and row 2 (center 170) is 36, so row 1 wins. Ties keep the lower index
        // because the comparison is strict.
        for (int itemIndex = 0; itemIndex < itemCount; ++itemIndex) {
            final View child = getChildAt(itemIndex);
            int childCenter = child.getTop() + child.getHeight() / 2;
            int distanceFromCenter = Math.abs(childCenter - (getScrollY() + getHeight() / 2 + flingDistance));
            if (distanceFromCenter < closestDistance) {
                closestItem = itemIndex;
                closestDistance = distanceFromCenter;
            }
        }
        selectedIndex = closestItem;
        if (immediateChange) {
            notifier.dispatchChange(selectedIndex);
        }
        smoothScrollToItem(selectedIndex);
    }

    public final void smoothScrollToItem(int itemIndex) {
        int scrollY = getScrollY();
        View item = getChildAt(itemIndex);
        // Scrolls by the gap between the row's center and the viewport center. Continuing the
        // example, row 1 gives 102 - (85 + 49) = -32. itemIndex must name an existing child, since
        // getChildAt returns null for any other index.
        int dy = item.getTop() + item.getHeight() / 2 - (getHeight() / 2 + scrollY);
        scroller.startScroll(0, scrollY, 0, dy, duration);
        invalidate();
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        obtainVelocityTracker();
        velocityTracker.addMovement(event);
        if (gestureDetector.onTouchEvent(event)) {
            return true;
        }
        if (event.getAction() == MotionEvent.ACTION_UP
                || event.getAction() == MotionEvent.ACTION_CANCEL
                || event.getAction() == MotionEvent.ACTION_OUTSIDE) {
            // Units of 1000 give pixels per second; the tracker is recycled before snapping
            // because the next gesture obtains a new one.
            velocityTracker.computeCurrentVelocity(1000);
            float velocity = velocityTracker.getYVelocity();
            recycleVelocityTracker();
            snapToNearest(velocity);
        }
        // Every event is consumed so the column keeps receiving the whole gesture.
        return true;
    }

    @Override
    public void setColumnItems(List<View> items) {
        // One LayoutParams object is passed to every added row: full width, ITEM_HEIGHT tall.
        LayoutParams layoutParams = getDefaultLayoutParams();
        for (View item : items) {
            addView(item, layoutParams);
        }
    }

    @Override
    public void insertItem(int index, View item) {
        addView(item, index, getDefaultLayoutParams());
    }

    @Override
    public void removeItem(int index) {
        removeViewAt(index);
    }

    @Override
    public void setMaskOpacity(float opacity) {
        return; // ignored by this column
    }

    @Override
    public void setValue(int item) {
        // Animates the column and records the value. No state change or event is sent here.
        selectedIndex = item;
        // Setting the notifier's value as well means a later snap onto this same row fires no
        // change event.
        notifier.value = item;
        smoothScrollToItem(item);
    }

    public LayoutParams getDefaultLayoutParams() {
        return new LayoutParams(LayoutParams.MATCH_PARENT, ITEM_HEIGHT);
    }

    public final boolean isInState(@PickerState int s) {
        return state == s;
    }

    public final void setState(@PickerState int s) {
        state = s;
    }

    public void setDuration(int duration) {
        this.duration = duration;
    }

    @Override
    public void setColumnEventListener(ColumnEventListener columnEventListener) {
        notifier.setListener(columnEventListener);
    }

    @Override
    public void setImmediateChange(boolean immediate) {
        this.immediateChange = immediate;
    }

    @Retention(RetentionPolicy.SOURCE)
    @Target({ElementType.FIELD, ElementType.PARAMETER})
    @IntDef({STATE_IDLE, STATE_DRAGGING, STATE_SETTLING, STATE_FLINGING, STATE_STOPPING})
    public @interface PickerState {
    }

    /**
     * Receives pick start, value change and pick end events of a picker column.
     */
    public interface ColumnEventListener {
        void onValueChanged(int index);

        void onPickEnd();

        void onPickStart();
    }

    public static class ColumnNotifier {
        public int value;
        public ColumnEventListener listener;

        public ColumnNotifier() {

        }

        public final void setListener(ColumnEventListener listener) {
            this.listener = listener;
        }

        public final void dispatchChange(int newValue) {
            ColumnEventListener currentListener = listener;
            // Fires only when the index differs from the last recorded one, yet the value is
            // stored even with no listener, so a change made while unlisted is not reported later.
            if (currentListener != null && value != newValue) {
                currentListener.onValueChanged(newValue);
                ReporterLogger.log(TAG, "onPickerColumnChanged");
            }
            value = newValue;
        }

        public final void dispatchPickEnd() {
            ColumnEventListener currentListener = listener;
            if (currentListener != null) {
                currentListener.onPickEnd();
                ReporterLogger.log(TAG, "onPickerColumnPickEnd");
            }
        }

        public final void dispatchPickStart() {
            ColumnEventListener currentListener = listener;
            if (currentListener != null) {
                currentListener.onPickStart();
                ReporterLogger.log(TAG, "onPickerColumnPickStart");
            }
        }
    }
}
