package com.meituan.msc.mmpviews.moveable;

import android.content.Context;
import android.os.Build;
import android.os.Handler;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.ViewConfiguration;

@SuppressWarnings("unused")
public class MovableGestureDetector {
    /**
     * The listener to receive callbacks when the user performs a scale gesture.
     */
    public interface ScaleListener {

        /**
         * Responds to a scale event.
         *
         * @param detector the gesture detector issuing the event
         * @return whether the detector should take the current span and event time as the
         * previous ones for the next event
         */
        boolean onScale(MovableGestureDetector detector);

        /**
         * Responds to the beginning of a scaling gesture.
         *
         * @param detector the gesture detector issuing the event
         * @return true indicates you want to receive future events in this gesture
         */
        boolean onScaleBegin(MovableGestureDetector detector);

        /**
         * Responds to the end of a scale gesture.
         *
         * @param detector the gesture detector issuing the event
         */
        void onScaleEnd(MovableGestureDetector detector);
    }

    /**
     * Default listener for MovableGestureDetector.
     */
    public static class GestureListener implements ScaleListener {

        /**
         * Responds to a scale event.
         * Used for responding to a change of scale factor.
         * @param detector the gesture detector issuing the event
         * @return whether the detector should take the current span and event time as the
         * previous ones for the next event
         */
        @Override
        public boolean onScale(MovableGestureDetector detector) {
            return false;
        }

        /**
         * Responds to the beginning of a scaling gesture.
         *
         * @param detector the gesture detector issuing the event
         * @return true indicates you want to receive future events in this gesture
         */
        @Override
        public boolean onScaleBegin(MovableGestureDetector detector) {
            return true;
        }

        /**
         * Responds to the end of a scale gesture.
         *
         * @param detector the gesture detector issuing the event
         */
        @Override
        public void onScaleEnd(MovableGestureDetector detector) {
        }
    }

    /**
     * The tag value is the name of the platform class this detector follows.
     */
    public static final String TAG = "ScaleGestureDetector";

    /**
     * Damping applied to the relative span change when scaling in anchored mode.
     */
    public static final float SCALE_DAMPING = 0.5f;

    public static final long TIME_DELTA = 128;

    /**
     * A double tap sets STATE_PENDING and a stylus press sets STATE_ACTIVE. Any state other than
     * STATE_IDLE switches to anchored scaling around anchorX/anchorY.
     */
    public static final int STATE_IDLE = 0;
    public static final int STATE_PENDING = 1;
    public static final int STATE_ACTIVE = 2;

    public int state = STATE_IDLE;



    public Context mContext;
    public ScaleListener listener;


    public Handler handler;

    public float spanX;
    public float spanY;


    // span in each direction on the previous accepted event
    public float prevSpanX;
    public float prevSpanY;

    public float currentSpan;
    public float initialSpan;

    public float spanOnStart;

    public float focusX;
    public float focusY;

    // The point at which an anchored scale gesture started.
    public float anchorX;
    public float anchorY;

    // whether focus is moved up or down
    public boolean focusMovedUp;

    public int minSpan;
    public int touchSlop;

    public long prevEventTime;

    public long eventTime;

    public boolean doubleTapEnabled;

    public boolean scaleEnabled;


    public boolean inProgress;



    public GestureDetector doubleTapDetector;

    public MovableGestureDetector(Context context, ScaleListener listener) {
        this(context, listener, null);
    }

    public MovableGestureDetector(Context context, ScaleListener listener, Handler handler) {
        mContext = context;
        this.listener = listener;

        ViewConfiguration viewConfiguration = ViewConfiguration.get(context);
        // Twice the platform slop. It is both the span change needed to begin scaling and the
        // minimum span in anchored mode.
        touchSlop = viewConfiguration.getScaledTouchSlop() * 2;

        this.handler = handler;

        int targetSdkVersion = context.getApplicationInfo().targetSdkVersion;
        if (targetSdkVersion > Build.VERSION_CODES.JELLY_BEAN_MR2) {
            setDoubleTapEnabled(true);
        }
        if (targetSdkVersion > Build.VERSION_CODES.LOLLIPOP_MR1) {
            setScaleEnabled(true);
        }

    }

    public final boolean isGestureActive() {
        return state != STATE_IDLE;
    }

    /**
     * Returns the scale factor of the current gesture.
     *
     * @return The scale factor.
     */
    public float getScaleFactor() {
        // In anchored mode the factor is damped. Example: initialSpan 200, currentSpan 150, focus
        // moved up gives |1 - 0.75| * 0.5 = 0.125, so the factor is 1.125.
        if (isGestureActive()) {
            // in anchored mode the direction of the focus move decides the scale direction
            boolean scaleUp =
                    (focusMovedUp && currentSpan < initialSpan)
                            || (!focusMovedUp && currentSpan > initialSpan);
            float spanDiff = (Math.abs(1 - (currentSpan / initialSpan))) * SCALE_DAMPING;
            // An initial span within touchSlop yields 1. This keeps a tiny or zero baseline from
            // producing an extreme factor.
            return initialSpan <= touchSlop ? 1 : (scaleUp ? 1 + spanDiff : 1 - spanDiff);
        }
        // A zero initial span gives 1 instead of dividing by zero.
        return initialSpan > 0 ? currentSpan / initialSpan : 1;
    }

    public boolean onTouchEvent(MotionEvent event) {
        eventTime = event.getEventTime();

        final int action = event.getActionMasked();
        // Fed before any state handling. onDoubleTap can then set STATE_PENDING on this same
        // event, before the checks below read the state.
        if (doubleTapEnabled) {
            doubleTapDetector.onTouchEvent(event);
        }

        final int count = event.getPointerCount();
        final boolean isStylusButtonDown = (event.getButtonState() & MotionEvent.BUTTON_STYLUS_PRIMARY) != 0;
        // An active stylus gesture ends on the first event after the stylus button is released.
        final boolean anchoredScaleMode = state == STATE_ACTIVE && !isStylusButtonDown;
        final boolean streamComplete = action == MotionEvent.ACTION_UP ||
                action == MotionEvent.ACTION_CANCEL || anchoredScaleMode;

        if (action == MotionEvent.ACTION_DOWN || streamComplete) {
            if (inProgress) {
                listener.onScaleEnd(this);
                inProgress = false;
                spanOnStart = 0;
                state = STATE_IDLE;
            } else if (isGestureActive() && streamComplete) {
                inProgress = false;
                spanOnStart = 0;
                state = STATE_IDLE;
            }
            if (streamComplete) {
                return true;
            }
        }
        if (!inProgress && scaleEnabled && !isGestureActive() && !streamComplete && isStylusButtonDown) {
            // Start anchored scaling at the point where the stylus button is pressed.
            anchorX = event.getX();
            anchorY = event.getY();
            state = STATE_ACTIVE;
            spanOnStart = 0;
        }

        final boolean configChange = action == MotionEvent.ACTION_DOWN
                || action == MotionEvent.ACTION_POINTER_DOWN
                || action == MotionEvent.ACTION_POINTER_UP || anchoredScaleMode;
        final boolean pointerUp = action == MotionEvent.ACTION_POINTER_UP;
        // On ACTION_POINTER_UP the lifted pointer is left out, so ignoreCount stays at least 1 and
        // the divisions below are safe.
        final int skipIndex = pointerUp ? event.getActionIndex() : -1;

        final int ignoreCount = pointerUp ? count - 1 : count;

        final float px;
        final float py;
        if (isGestureActive()) {
            // anchored focus point
            px = anchorX;
            py = anchorY;
            // Screen Y grows downward, so a smaller Y means the pointer is above the anchor.
            focusMovedUp = event.getY() < py;
        } else {
            // the detector state is idle
            // calculate whole focus point
            float sumX = 0, sumY = 0;
            for (int i = 0; i < count; i++) {
                if (skipIndex == i) continue;
                sumX += event.getX(i);
                sumY += event.getY(i);
            }
            // Example: pointers at (100,200) and (300,400) give focus (200,300).
            px = sumX / ignoreCount;
            py = sumY / ignoreCount;
        }

        //calculate average span when multi pressure
        float devSumX = 0, devSumY = 0;
        for (int i = 0; i < count; i++) {
            if (skipIndex == i) continue;

            devSumX += Math.abs(event.getX(i) - px);
            devSumY += Math.abs(event.getY(i) - py);
        }

        // Twice the mean distance from the focus. For the pointers above, devX = devY = 200 and
        // the two-finger span is hypot(200, 200) ≈ 283.
        final float devX = devSumX / ignoreCount * 2;
        final float devY = devSumY / ignoreCount * 2;


        // gesture active get delta Y, otherwise get span distance
        final float spanX = devX;
        final float spanY = devY;
        final float span;
        if (isGestureActive()) {
            // In anchored mode only vertical distance from the anchor counts.
            span = spanY;
        } else {
            span = (float) Math.hypot(spanX, spanY);
        }

        // Captured before a pointer change can end the gesture. An interrupted scale then restarts
        // at once without crossing the slop again.
        final boolean wasInProgress = inProgress;
        focusX = px;
        focusY = py;

        // End the gesture when the span drops below the minimum or the pointers change.
        if (!isGestureActive() && inProgress && (span < minSpan ||
                configChange)) {
            listener.onScaleEnd(this);
            inProgress = false;

            spanOnStart = span;
        }
        // The baselines are reset to the new pointer set so adding or lifting a finger causes no
        // jump in the factor.
        if (configChange) {
            prevSpanX = this.spanX = spanX;
            prevSpanY = this.spanY = spanY;
            initialSpan = currentSpan = span;
            spanOnStart = span;
        }

        // minimum span required to begin scaling
        final int minSpan = isGestureActive() ? touchSlop : this.minSpan;

        // Begin to zoom
        if (!inProgress && span >= minSpan &&
                (wasInProgress || Math.abs(span - spanOnStart) > touchSlop)) {
            prevSpanX = devX;
            this.spanX = devX;

            prevSpanY = devY;
            this.spanY = devY;

            initialSpan = currentSpan = span;
            prevEventTime = eventTime;
            inProgress = listener.onScaleBegin(this);
        }

        // Handle move scaling, once the gesture is activated, ignore horizontal movements and only
        // consider vertical ones for now
        if (action == MotionEvent.ACTION_MOVE) {
            this.spanX = spanX;
            this.spanY = spanY;
            currentSpan = span;

            boolean updatePrevious = true;

            if (inProgress) {
                updatePrevious = listener.onScale(this);
            }

            // The baseline only advances when the listener accepts. getScaleFactor is therefore
            // relative to the last accepted event, and refused changes accumulate.
            if (updatePrevious) {
                prevSpanX = this.spanX;
                prevSpanY = this.spanY;
                initialSpan = currentSpan;
                prevEventTime = eventTime;
            }
        }
        return true;
    }

    /**
     * Return whether the detector has enabled the double tap gesture.
     */
    public boolean isDoubleTapEnabled() {
        return doubleTapEnabled;
    }

    /**
     * Enables double-tap detection, which starts an anchored scale gesture.
     */
    public void setDoubleTapEnabled(boolean enabled) {
        doubleTapEnabled = enabled;
        // The detector is built once and kept. Disabling only stops feeding events to it.
        if (enabled && doubleTapDetector == null) {
            GestureDetector.SimpleOnGestureListener listener =
                    new GestureDetector.SimpleOnGestureListener() {
                        @Override
                        public boolean onDoubleTap(MotionEvent e) {
                            // The second tap's position becomes the anchor for the following
                            // moves.
                            anchorX = e.getX();
                            anchorY = e.getY();
                            state = STATE_PENDING;
                            return true;
                        }
                    };
            doubleTapDetector = new GestureDetector(mContext, listener, handler);
        }
    }

    public void setScaleEnabled(boolean scaleEnabled) {
        this.scaleEnabled = scaleEnabled;
    }
}
