/*
 * Splits its height into equal slots, one per title, draws each title centred in its slot, and
 * maps a touch's y back to a slot. setData copies the titles, so later changes to the caller's
 * list do not show until setData is called again. The selected field holds the slot under the
 * finger, so the listener hears only when the finger enters a new slot, and it is cleared when the
 * gesture ends.
 */
package com.meituan.android.yoda.widget.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

import com.meituan.android.yoda.util.DensityUtils;

import java.util.ArrayList;
import java.util.List;

/**
 * The index bar beside a sectioned list: the section titles one under another; touching one
 * tells the listener which.
 */
public class SlideBarView extends View {

    /** Hears the title the user touched. */
    public interface OnItemSelectedListener {
        void onItemSelected(String title);
    }

    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private List<String> items = new ArrayList<>();
    private OnItemSelectedListener listener;
    private int selected = -1;

    public SlideBarView(Context context) {
        this(context, null);
    }

    public SlideBarView(Context context, AttributeSet attrs) {
        super(context, attrs);
        paint.setColor(Color.parseColor("#666666"));
        paint.setTextSize(DensityUtils.sp2px(11f));
        paint.setTextAlign(Paint.Align.CENTER);
    }

    public void setData(List<String> titles) {
        items = titles == null ? new ArrayList<>() : new ArrayList<>(titles);
        invalidate();
    }

    public void setOnItemSelectedListener(OnItemSelectedListener listener) {
        this.listener = listener;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        if (items.isEmpty()) {
            return;
        }
        // Each title gets an equal share of the height; 20 titles in 400 px give 20 px slots.
        float itemHeight = (float) getHeight() / items.size();
        for (int i = 0; i < items.size(); i++) {
            // Subtracting the mean of ascent (negative) and descent centres the glyphs on the
            // slot's middle instead of sitting them on it.
            canvas.drawText(items.get(i), getWidth() / 2f, itemHeight * i + itemHeight / 2f - (paint.ascent() + paint.descent()) / 2f, paint);
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // With no titles or before layout there is nothing to map a touch to, and returning false
        // lets the touch go elsewhere.
        if (items.isEmpty() || getHeight() == 0) {
            return false;
        }
        int action = event.getActionMasked();
        if (action == MotionEvent.ACTION_DOWN || action == MotionEvent.ACTION_MOVE) {
            // Y is scaled to a slot and clamped, so a finger dragged above or below the bar still
            // picks the first or last title: y 250 of 400 px with 20 titles gives 12, and y -10
            // gives 0.
            int index = Math.max(0, Math.min(items.size() - 1, (int) (event.getY() / getHeight() * items.size())));
            if (index != selected) {
                selected = index;
                if (listener != null) {
                    listener.onItemSelected(items.get(index));
                }
            }
            return true;
        }
        // Any other action clears the selection, so touching the same title in a new gesture
        // reports it again; only up and cancel count as handled.
        selected = -1;
        return action == MotionEvent.ACTION_UP || action == MotionEvent.ACTION_CANCEL;
    }
}
