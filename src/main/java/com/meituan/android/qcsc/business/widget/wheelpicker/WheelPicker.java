package com.meituan.android.qcsc.business.widget.wheelpicker;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.MotionEvent;
import android.view.View;

import java.util.ArrayList;
import java.util.List;

/**
 * Wheel of text items: the selected item sits in the middle row, dragging moves the wheel and
 * lifting the finger snaps to the nearest item and reports it.
 */
public class WheelPicker extends View {

    public static final int SCROLL_STATE_IDLE = 0;
    public static final int SCROLL_STATE_DRAGGING = 1;

    /** Rows shown above and below the selected row. */
    private static final int HALF_VISIBLE_ROWS = 2;

    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private List<?> data = new ArrayList<>();
    private int selectedPosition;
    private int itemHeight;
    private float downY;
    private float dragOffset;
    private OnWheelChangeListener listener;

    public WheelPicker(Context context) {
        this(context, null);
    }

    public WheelPicker(Context context, AttributeSet attrs) {
        super(context, attrs);
        float textSize = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP, 17, getResources().getDisplayMetrics());
        paint.setTextSize(textSize);
        paint.setTextAlign(Paint.Align.CENTER);
        itemHeight = (int) (textSize * 2.5f);
    }

    /** Shows these items (each drawn as its String.valueOf) and selects the first. */
    public void setData(List<?> data) {
        this.data = data == null ? new ArrayList<>() : data;
        selectedPosition = 0;
        dragOffset = 0;
        requestLayout();
        invalidate();
    }

    /** Selects the item at position; a position outside the data is clamped to it. */
    public void setSelectedItemPosition(int position) {
        selectedPosition = clamp(position);
        dragOffset = 0;
        invalidate();
    }

    public int getCurrentItemPosition() {
        return selectedPosition;
    }

    public void setOnWheelChangeListener(OnWheelChangeListener listener) {
        this.listener = listener;
    }

    private int clamp(int position) {
        if (data.isEmpty()) {
            return 0;
        }
        return Math.max(0, Math.min(position, data.size() - 1));
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int height = itemHeight * (HALF_VISIBLE_ROWS * 2 + 1) + getPaddingTop() + getPaddingBottom();
        setMeasuredDimension(getDefaultSize(getSuggestedMinimumWidth(), widthMeasureSpec),
                resolveSize(height, heightMeasureSpec));
    }

    @Override
    protected void onDraw(Canvas canvas) {
        float centerX = getWidth() / 2f;
        float centerY = getHeight() / 2f;
        Paint.FontMetrics metrics = paint.getFontMetrics();
        float baseline = -(metrics.ascent + metrics.descent) / 2f;
        for (int row = -HALF_VISIBLE_ROWS - 1; row <= HALF_VISIBLE_ROWS + 1; row++) {
            int position = selectedPosition + row;
            if (position < 0 || position >= data.size()) {
                continue;
            }
            float y = centerY + row * itemHeight + dragOffset;
            paint.setColor(row == 0 && dragOffset == 0 ? Color.BLACK : Color.GRAY);
            canvas.drawText(String.valueOf(data.get(position)), centerX, y + baseline, paint);
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (data.isEmpty()) {
            return super.onTouchEvent(event);
        }
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                downY = event.getY();
                if (listener != null) {
                    listener.onWheelScrollStateChanged(SCROLL_STATE_DRAGGING);
                }
                return true;
            case MotionEvent.ACTION_MOVE:
                dragOffset = event.getY() - downY;
                if (listener != null) {
                    listener.onWheelScrolled((int) dragOffset);
                }
                invalidate();
                return true;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                // Dragging down shows earlier items, so the offset moves the selection backwards.
                int moved = Math.round(-dragOffset / itemHeight);
                int position = clamp(selectedPosition + moved);
                dragOffset = 0;
                boolean changed = position != selectedPosition;
                selectedPosition = position;
                invalidate();
                if (listener != null) {
                    listener.onWheelScrollStateChanged(SCROLL_STATE_IDLE);
                    if (changed) {
                        listener.onWheelSelected(position);
                    }
                }
                return true;
            default:
                return super.onTouchEvent(event);
        }
    }

    /** Told when the wheel moves and when it settles on an item. */
    public interface OnWheelChangeListener {
        void onWheelSelected(int position);

        void onWheelScrolled(int offset);

        void onWheelScrollStateChanged(int state);
    }
}
