/*
 * Shows a translucent rectangle with an outline, a "+" button at its top end corner and an "x" at
 * its top start corner. Touches on its body either drag it, reporting each new position to a
 * listener, or count as a tap that calls the drag click listener. Sizes are kept in pixels and
 * converted to and from dp for the editor; onSizeChanged keeps the current size fields in step
 * with layout.
 */
package com.meituan.android.uitool.plugin;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.meituan.android.uitool.utils.DisplayUtils;
import com.meituan.android.uitool.utils.StringUtils;

/**
 * A measuring rectangle laid over the page: drag it to move it, tap it to edit its size, "+" adds
 * another one and "x" removes this one. Sizes are edited in dp.
 */
public class RectView extends FrameLayout {

    public interface OnPositionChangeListener {
        void onOffsetChanged(float offsetX);

        void updateTopMargin(float offsetY);
    }

    /**
     * Stroke only, so onDraw outlines the box while the background supplies the fill.
     */
    public final Paint paint = new Paint();
    public final TextView addButton;
    public final TextView deleteButton;
    public OnPositionChangeListener positionChangeListener;
    public View.OnClickListener dragClickListener;
    public int index;
    /**
     * The first non-zero size laid out, kept even after later resizes.
     */
    public int initWidth;
    public int initHeight;
    /**
     * The current size in pixels, updated on every layout pass and by updateSize.
     */
    public int dragWidth;
    public int dragHeight;

    /**
     * Raw screen coordinates of the last touch point that moved the view.
     */
    private float lastX;
    private float lastY;
    private boolean dragged;
    /**
     * Distance a finger must travel from the down point before a move counts as a drag.
     */
    private final int touchSlop;

    public RectView(Context context) {
        super(context);
        // A ViewGroup may skip onDraw by default; this makes sure the outline is drawn.
        setWillNotDraw(false);
        paint.setColor(Color.argb(0x99, 0xFF, 0x66, 0x33));
        paint.setStyle(Paint.Style.STROKE);
        paint.setStrokeWidth(2);
        setBackgroundColor(Color.argb(0x33, 0xFF, 0x66, 0x33));
        touchSlop = ViewConfiguration.get(context).getScaledTouchSlop();

        addButton = new TextView(context);
        addButton.setText("+");
        addView(addButton, new LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT, Gravity.END | Gravity.TOP));
        deleteButton = new TextView(context);
        deleteButton.setText("x");
        addView(deleteButton, new LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT, Gravity.START | Gravity.TOP));
    }

    public void setIndex(int index) {
        this.index = index;
    }

    public void setOnAddClickListener(View.OnClickListener listener) {
        addButton.setOnClickListener(listener);
    }

    /**
     * The listener runs after this view has left its parent.
     */
    public void setOnDeleteClickListener(final View.OnClickListener listener) {
        deleteButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The view takes itself out of its parent first, then the listener gets this
                // RectView rather than the button.
                if (getParent() instanceof ViewGroup) {
                    ((ViewGroup) getParent()).removeView(RectView.this);
                }
                if (listener != null) {
                    listener.onClick(RectView.this);
                }
            }
        });
    }

    public void setOnDragClickListener(View.OnClickListener listener) {
        dragClickListener = listener;
    }

    public void setOnPositionChangeListener(OnPositionChangeListener listener) {
        positionChangeListener = listener;
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        // Both zero means no size is recorded yet, so a first 0 by 0 pass leaves room for the next
        // real size to be kept.
        if (initWidth == 0 && initHeight == 0) {
            initWidth = w;
            initHeight = h;
        }
        dragWidth = w;
        dragHeight = h;
    }

    public int getInitWidth() {
        return initWidth;
    }

    public int getInitHeight() {
        return initHeight;
    }

    /**
     * The current width in dp, as text for the editor.
     */
    public String getDragWidth() {
        // DisplayUtils.px2dp turns the pixel width into dp before it is made text.
        return String.valueOf(DisplayUtils.px2dp(dragWidth));
    }

    public String getDragHeight() {
        return String.valueOf(DisplayUtils.px2dp(dragHeight));
    }

    /**
     * Sets the size from dp text; an empty or unreadable value keeps that side as it is.
     */
    public void updateSize(String widthDp, String heightDp) {
        ViewGroup.LayoutParams params = getLayoutParams();
        // Without layout params, as before the view is added to a parent, nothing changes.
        if (params == null) {
            return;
        }
        // Empty or unreadable text parses to -1; with "120" and "abc" only the width becomes
        // dp2px(120) and the height stays.
        int width = StringUtils.parseInt(widthDp, -1);
        int height = StringUtils.parseInt(heightDp, -1);
        // Zero is skipped as well as -1, so a side is never set to an empty size.
        if (width > 0) {
            params.width = DisplayUtils.dp2px(width);
            dragWidth = params.width;
        }
        if (height > 0) {
            params.height = DisplayUtils.dp2px(height);
            dragHeight = params.height;
        }
        // Applying the params triggers a new layout, after which onSizeChanged updates the current
        // size again.
        setLayoutParams(params);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                // Raw screen coordinates keep the deltas correct while the view itself moves under
                // the finger.
                lastX = event.getRawX();
                lastY = event.getRawY();
                dragged = false;
                return true;
            case MotionEvent.ACTION_MOVE:
                float dx = event.getRawX() - lastX;
                float dy = event.getRawY() - lastY;
                // Below the slop on both axes nothing moves and lastX and lastY stay at the down
                // point, so small moves add up: with a slop of 8, moves of 5 and then 9 pixels
                // start a drag on the second.
                if (!dragged && Math.abs(dx) < touchSlop && Math.abs(dy) < touchSlop) {
                    return true;
                }
                dragged = true;
                lastX = event.getRawX();
                lastY = event.getRawY();
                // Moves by the delta since the last applied point, then reports the new x and y.
                setX(getX() + dx);
                setY(getY() + dy);
                if (positionChangeListener != null) {
                    positionChangeListener.onOffsetChanged(getX());
                    positionChangeListener.updateTopMargin(getY());
                }
                return true;
            case MotionEvent.ACTION_UP:
                // A release without a drag counts as a tap and opens the size editor through the
                // listener.
                if (!dragged && dragClickListener != null) {
                    dragClickListener.onClick(this);
                }
                return true;
            default:
                return super.onTouchEvent(event);
        }
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        canvas.drawRect(0, 0, getWidth(), getHeight(), paint);
    }
}
